/*
 * Unhides the app of a tapped cancel button. It removes the app from HiddenAppManager, saves,
 * reloads the list and marks appsChanged.
 */
package com.welrovan.macbookpro2018.activity;

import android.view.View;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.HiddenAppManager;

class HiddenAppUnhideListener implements View.OnClickListener {
    final HiddenAppsActivity activity;

    HiddenAppUnhideListener(HiddenAppsActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        HiddenAppViewHolder holderHidden = ((HiddenAppViewHolder)v.getTag());
        AppInfo appToDelete = holderHidden.app;
        HiddenAppManager.getInstance().removeHiddenApp(appToDelete);
        // Saving persists the removal before the list is reloaded.
        HiddenAppManager.getInstance().save();

        activity.loadHiddenApps();
        // appsChanged flags that the hidden set was edited on this screen.
        activity.appsChanged = true;
    }
}
