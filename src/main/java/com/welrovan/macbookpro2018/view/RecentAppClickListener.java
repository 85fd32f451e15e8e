/*
 * Launches the app behind a clicked recent-app view, taken from the view's tag, after recording a
 * click event.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Intent;
import android.view.View;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.utils.Statistics;

class RecentAppClickListener implements View.OnClickListener {
    final SearchPage searchPage;

    RecentAppClickListener(SearchPage searchPage) {
        this.searchPage = searchPage;
    }

    @Override
    public void onClick(View v) {
        AppInfo appInfo = (AppInfo) v.getTag();
        // Views whose tag holds no AppInfo are ignored, and no event is recorded.
        if (appInfo == null) {
            return;
        }

        Statistics.recordEvent("RECENT_APP_CLICK");

        Intent intent = new Intent();
        intent.setClassName(appInfo.packageName, appInfo.activityName);
        // NEW_TASK lets the intent start from the page's context even when that context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent != null) {
            searchPage.getContext().startActivity(intent);
        }
    }
}
