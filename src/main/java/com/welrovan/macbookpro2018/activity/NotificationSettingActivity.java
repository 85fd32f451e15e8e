package com.welrovan.macbookpro2018.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.AppLoader;
import com.welrovan.macbookpro2018.model.EnableNotificationManager;
import com.welrovan.macbookpro2018.service.NotificationListenService;
import com.saaddev.ilauncher.macbook.pro2018.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Badge settings: one switch per app for its notification badge, and the switch for the
 * notification access the badges need. The choices are saved when the screen is left.
 */
public class NotificationSettingActivity extends BaseActivity implements View.OnClickListener {
	final String tag = NotificationSettingActivity.class.getSimpleName();
	LayoutInflater inflater;
	List<AppInfo> appList = new ArrayList<AppInfo>();
	/**
	 * False while the access switch is set from code, so only a user's tap opens the settings.
	 */
	boolean handleAccessChange;
	Handler refreshHandler = new Handler();
	CompoundButton.OnCheckedChangeListener rowCheckListener = new NotificationToggleListener(this);
	private CheckBox accessCheckBox;

	final void openNotificationSettings() {
		startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notification_setting_activity);
		inflater = LayoutInflater.from(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		accessCheckBox = (CheckBox) findViewById(R.id.access_checkbox);
		accessCheckBox.setOnCheckedChangeListener(new NotificationSettingCheckListener(this));
		// The launcher's own tiles have no package that could post notifications.
		for (AppInfo app : (ArrayList<AppInfo>) AppLoader.getInstance().getAllApps()) {
			if (app.type != AppInfo.TYPE_BOOST && app.type != AppInfo.TYPE_HOME_SETTING) {
				appList.add(app);
			}
		}
		((ListView) findViewById(R.id.list)).setAdapter(new NotificationSettingAdapter(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		EnableNotificationManager.getInstance().save();
	}

	@Override
	public void onResume() {
		super.onResume();
		handleAccessChange = false;
		accessCheckBox.setChecked(NotificationListenService.isListenerEnabled(this));
		handleAccessChange = true;
	}
}
