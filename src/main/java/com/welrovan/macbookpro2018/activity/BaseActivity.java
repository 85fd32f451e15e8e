/*
 * Base for the app's screens: after the platform's own pause and resume handling, it reports each
 * event to the analytics helper.
 */
package com.welrovan.macbookpro2018.activity;

import android.app.Activity;

import com.syrorel.ilauncher.AnalyticsHelper;

public class BaseActivity extends Activity {

	@Override
	    public void onPause() {
	        super.onPause();
	        AnalyticsHelper.onPause(this);
	    }
	
	    @Override
	    public void onResume() {
	        super.onResume();
	        AnalyticsHelper.onResume(this);
	    }
}
