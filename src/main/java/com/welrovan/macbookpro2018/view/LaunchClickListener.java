/*
 * Handles clicks on search results by reading the clicked view's AppInfo tag. The home-settings
 * item opens PreferenceActivity. Other items, except boost items, are counted as a statistics
 * event and launched by explicit package and activity name.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Intent;
import android.view.View;

import com.welrovan.macbookpro2018.activity.PreferenceActivity;
import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.utils.Statistics;

class LaunchClickListener implements View.OnClickListener {
    final SearchPage page;

    LaunchClickListener(SearchPage searchPage) {
        page = searchPage;
    }

    @Override
    public void onClick(View view) {
    	
        // The tag must be an AppInfo, or null. A null tag, or an item of type TYPE_BOOST,
        // ignores the click.
        AppInfo appInfo = (AppInfo) view.getTag();

        if (appInfo != null) {
        	if (appInfo.type != AppInfo.TYPE_BOOST) {
	            if (appInfo.type == AppInfo.TYPE_HOME_SETTING) {
	                Intent intent = new Intent(page.getContext(), PreferenceActivity.class);
	                page.getContext().startActivity(intent);
	            } else {
	            	Statistics.recordEvent("APP_SEARCH");
	            	Intent intent = new Intent();
	                intent.setClassName(appInfo.packageName, appInfo.activityName);
	                // NEW_TASK lets the target app start in its own task from the page's context.
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                
	                if (intent != null) {
						page.getContext().startActivity(intent);
	                }
	            }
        	}
        }
    }
}
