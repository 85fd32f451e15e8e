/*
 * Caches one single-select row's views. position holds the bound index, boxed as an Integer, for
 * the click listener to read.
 */
package com.welrovan.macbookpro2018.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SingleSelectViewHolder {
    public TextView title;
    public TextView description;

    public View selectedIcon;
    public ImageView icon;

    public Object position;

    final SingleSelectActivity activity;
    SingleSelectViewHolder(SingleSelectActivity activity)
    {
        this.activity=activity;
    }
}
