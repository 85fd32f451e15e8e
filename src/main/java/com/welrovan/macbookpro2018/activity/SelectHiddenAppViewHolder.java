/*
 * Holds one picker row's title, icon, check mark and AppInfo. SelectHiddenAppAdapter stores it as
 * the row tag for reuse and for clicks.
 */
package com.welrovan.macbookpro2018.activity;

import android.view.View;
import android.widget.TextView;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.view.SafeImageView;

class SelectHiddenAppViewHolder {
    public TextView title;

    public SafeImageView icon;

    public View selectedIcon;

    public AppInfo app;

    final SelectHiddenAppActivity activity;

    SelectHiddenAppViewHolder(SelectHiddenAppActivity activity)
    {
        this.activity=activity;
    }
}
