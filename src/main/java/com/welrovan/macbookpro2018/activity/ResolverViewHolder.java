/*
 * Finds the two text views and the icon of one chooser cell once, so the adapter can reuse them.
 */
package com.welrovan.macbookpro2018.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 每一格的UI
 */
class ResolverViewHolder {
    public TextView text1;
    public TextView text2;
    public ImageView icon;

    public ResolverViewHolder(View view) {
        // The icon id is resolved at runtime by name from the android package through
        // ResolverActivity.resources, unlike the two text ids.
        int iconId = ResolverActivity.resources.getIdentifier("icon", "id", "android");
        text1 = (TextView) view.findViewById(android.R.id.text1);
        text2 = (TextView) view.findViewById(android.R.id.text2);
        icon = (ImageView) view.findViewById(iconId);
    }
}
