/*
 * Keeps the launcher in step with installs and removals once bootFlag is set; broadcasts that
 * arrive before then are ignored. For an added package, its apps are loaded, appended to the
 * workspace and registered with AppLoader. A removed package is dropped from both.
 */
package com.welrovan.macbookpro2018.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.AppLoader;

import java.util.List;

class PackageChangeReceiver extends BroadcastReceiver {
    final Launcher activity;

    PackageChangeReceiver(Launcher activity)
    {
        this.activity=activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(activity.bootFlag)
        {
            String action = intent.getAction();

            // The data URI looks like "package:com.x"; the scheme is stripped, leaving "com.x".
            String pkgName = intent.getData().toString();
            pkgName = pkgName.replace("package:", "");

            // An empty name, such as one from a bare "package:" URI, stops here.
            if(pkgName==null|| pkgName.length()==0)
                return;

            if(action.equals(Intent.ACTION_PACKAGE_INSTALL) ||
                    action.equals(Intent.ACTION_PACKAGE_ADDED))
            {
                // Each returned entry is both placed on the workspace and added to AppLoader's
                // list.
                List<AppInfo> items = AppLoader.getInstance().loadAppsForPackage(activity, pkgName);
                for(AppInfo  i : items)
                {
                    activity.workspace.appendItem(i);
                    AppLoader.getInstance().addApp(i);
                }

                // Reloading is skipped when the package has no entries to show.
                if(items.size()>0)
                {
                    activity.workspace.reloadItems();
                }

            }else if(action.equals(Intent.ACTION_PACKAGE_REMOVED))
            {
                AppLoader.getInstance().removePackage(pkgName);
                activity.workspace.updatePackage(pkgName);
                activity.workspace.reloadItems();
            }
        }
    }
}
