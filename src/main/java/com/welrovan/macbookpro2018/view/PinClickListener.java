package com.welrovan.macbookpro2018.view;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.welrovan.macbookpro2018.model.AppInfo;

/**
 * Opens the system details screen of the result's app. The tag must be an AppInfo, or null.
 */
class PinClickListener implements View.OnClickListener {
    final SearchPage page;

    PinClickListener(SearchPage searchPage) {
        page = searchPage;
    }

    public void onClick(View view) {
        AppInfo appInfo = (AppInfo) view.getTag();
        if (appInfo != null) {
            // A "package" uri built from packageName opens that app's details page. A null tag
            // does nothing.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", appInfo.packageName, null));
            // Required because the page's context may not be an Activity. Starting an activity
            // from a non-Activity context without NEW_TASK throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            page.getContext().startActivity(intent);
        }
    }
}
