/*
 * Holds one hidden-app row's views and its AppInfo. HiddenAppsAdapter stores it as the row tag,
 * and the listeners read it back.
 */
package com.welrovan.macbookpro2018.activity;

import android.view.View;
import android.widget.TextView;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.view.SafeImageView;

class HiddenAppViewHolder {
    public TextView title;

    public SafeImageView icon;

    public View cancelButton;

    public AppInfo app;

    final HiddenAppsActivity activity;

    HiddenAppViewHolder(HiddenAppsActivity activity)
    {
        this.activity=activity;
    }
}
