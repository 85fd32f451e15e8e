/*
 * Lists hidden apps and lets the user add more. Each resume fetches the list from HiddenAppManager
 * into hiddenApps and posts refreshWhat to the handler, so returning from SelectHiddenAppActivity
 * reloads it. When appsChanged is true, destroying the activity broadcasts Launcher.resetAction.
 */
package com.welrovan.macbookpro2018.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.macbookpro2018.model.HiddenAppManager;
import com.welrovan.macbookpro2018.utils.Statistics;
import com.syrorel.ilauncher.AnalyticsHelper;
import com.saaddev.ilauncher.macbook.pro2018.R;

import java.util.ArrayList;

public class HiddenAppsActivity extends BaseActivity implements View.OnClickListener {
	final String TAG = HiddenAppsActivity.class.getSimpleName();
	LayoutInflater inflater;
	private ListView listView;
	HiddenAppsAdapter adapter;
	TextView emptyText;
	/**
	 * Read only in onDestroy, where true triggers the reset broadcast.
	 */
	boolean appsChanged;
	/**
	 * The apps the list shows; the handler copies hiddenApps into it.
	 */
	ArrayList shownApps = new ArrayList<>();
	ArrayList hiddenApps;
	/**
	 * Taken from the "from3dtouch" extra, false when absent; when true, opening the add screen
	 * skips the slide-in animation.
	 */
	private boolean from3dTouch;
	private final int refreshWhat = 1;

	private Handler handler = new HiddenAppsHandler(this);

	private void initViews() {
		inflater = LayoutInflater.from(this);
		listView = (ListView) findViewById(R.id.list);
		adapter = new HiddenAppsAdapter(this);
		listView.setAdapter(adapter);
		listView.setDividerHeight(1);
		emptyText = (TextView) findViewById(R.id.empty_text);
		findViewById(R.id.add_btn).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
	}

	final void loadHiddenApps() {
		hiddenApps = HiddenAppManager.getInstance().getHiddenApps();
		// The list view is not touched here; the refresh reaches the handler as a message whose
		// what is 1.
		handler.sendEmptyMessage(refreshWhat);
	}

	View.OnClickListener unhideListener = new HiddenAppUnhideListener(this);
	View.OnClickListener launchListener = new HiddenAppLaunchListener(this);

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		int vi = v.getId();
		if (vi == R.id.back_btn) {
			finish();
			overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
		} else if (vi == R.id.add_btn) {
			Statistics.recordEvent("SETTING_SETTING_HIDDEN_APPS_ADD");
			Intent i = new Intent(this, SelectHiddenAppActivity.class);

			startActivity(i);
			if (!from3dTouch) {
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hidden_apps_activity);
		initViews();
		from3dTouch = getIntent().getBooleanExtra("from3dtouch", false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (appsChanged) {
			sendBroadcast(new Intent(Launcher.resetAction));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsHelper.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsHelper.onResume(this);
		// Loading here rather than in onCreate picks up apps hidden in SelectHiddenAppActivity
		// once the user comes back.
		loadHiddenApps();
	}
}
