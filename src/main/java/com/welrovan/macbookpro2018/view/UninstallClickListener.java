/*
 * Asks the system to uninstall the app whose AppInfo is tagged on the clicked view. Views with no
 * tag are ignored.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welrovan.macbookpro2018.model.AppInfo;

class UninstallClickListener implements View.OnClickListener {
    final SearchPage page;

    UninstallClickListener(SearchPage searchPage) {
        page = searchPage;
    }

    public void onClick(View view) {
        AppInfo appInfo = (AppInfo) view.getTag();
        if (appInfo != null) {
            // The "package:" URI names the app to remove for the DELETE action.
            Uri packageUri = Uri.parse("package:" + appInfo.packageName);
            Intent intent = new Intent("android.intent.action.DELETE", packageUri);
            page.getContext().startActivity(intent);
        }
    }
}
