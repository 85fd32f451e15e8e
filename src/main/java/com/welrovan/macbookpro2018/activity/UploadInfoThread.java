/*
 * On a background thread, reports screen resolution, total memory in MB and the default home
 * package to the configured API with a GET. It calls saveReportDate only when the JSON reply has
 * message "OK".
 */
package com.welrovan.macbookpro2018.activity;

import android.util.Log;

import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.DeviceUtils;
import com.welrovan.macbookpro2018.utils.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

class UploadInfoThread extends Thread {
	final Launcher activity;

	UploadInfoThread(Launcher activity)
	{
		this.activity=activity;
	}

	@Override
	public void run() {
		String url = AppConfig.getApiUrl() + "?screen="
				+ DeviceUtils.getScreenResolution(activity.getApplicationContext()) ;

		url += "&ram="+DeviceUtils.getTotalMemoryMb();
		url += "&default_home="+DeviceUtils.getLauncherPackageName(activity);

		Log.e(activity.tag, "uploadInfo url="+url);
		String result = HttpHelper.httpGet(url);

		Log.e(activity.tag, "uploadInfo result="+result);

		// A null reply leaves the report date unsaved, as does a reply that is not JSON or lacks
		// "OK".
		if (result != null) {
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.has("message")) {
					String message = obj.getString("message");
					if ("OK".equals(message)) {
						activity.saveReportDate();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
