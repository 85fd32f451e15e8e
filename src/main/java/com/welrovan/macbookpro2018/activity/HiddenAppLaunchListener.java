/*
 * Launches the app behind a tapped hidden-app row, using an explicit ACTION_MAIN intent built from
 * the app's package and activity names.
 */
package com.welrovan.macbookpro2018.activity;

import android.content.Intent;
import android.view.View;

import com.welrovan.macbookpro2018.model.AppInfo;

class HiddenAppLaunchListener implements View.OnClickListener {
    final HiddenAppsActivity activity;

    HiddenAppLaunchListener(HiddenAppsActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        HiddenAppViewHolder holder = (HiddenAppViewHolder) v.getTag();
        AppInfo info = holder.app;
        // Entries of TYPE_BOOST are skipped and start nothing.
        if (info.type != AppInfo.TYPE_BOOST)
        {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName(holder.app.packageName, holder.app.activityName);
            // FLAG_ACTIVITY_NEW_TASK starts the app in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
