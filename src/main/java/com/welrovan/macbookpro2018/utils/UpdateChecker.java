/*
 * Asks a remote endpoint whether a newer version exists and, if so, shows a dialog offering the
 * download. checkUpdate stores the listener in a shared field and starts an UpdateThread, which
 * runs requestUpdate off the caller's thread. The parsed apk URL and upgrade text are kept in
 * fields that showUpdateDialog and openDownloadPage read later. The dialog is posted through a
 * Handler created with the single instance, so getInstance must first be called on a thread with a
 * Looper, normally the main one.
 */
package com.welrovan.macbookpro2018.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.model.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
  private static UpdateChecker instance;

  private static String lastCheckKey = "check_update_time";
  public static int RESULT_LATEST = 1;
  public static int RESULT_FAILED = 2;
  public static int RESULT_ERROR = 3;

  private String versionName;
  private String apkUrl;
  private String upgradeInfo;

  private Handler handler = new Handler();
  /**
   * Shared by all checks: a later checkUpdate replaces it, and null means results are dropped.
   */
  UpdateListener listener;

  public static UpdateChecker getInstance() {
    if (UpdateChecker.instance == null) {
      instance = new UpdateChecker();
    }
    return instance;
  }

  final void requestUpdate(Context context) {
    // Runs on the UpdateThread; the installed version code is sent as a query parameter.
    String url = AppConfig.getUpgradeUrl() + "?version_code=" + DeviceUtils.getVersionCode(context);
    String response = HttpHelper.httpGet(url);
    // A null body is reported as RESULT_FAILED; malformed or incomplete JSON below is reported as
    // RESULT_ERROR instead.
    if (response == null) {
      if (listener!=null){
        listener.onResult(RESULT_FAILED);
      }
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(response);
      if (jsonObject == null) {
        if (listener!=null){
          listener.onResult(RESULT_ERROR);
        }
        return;
      }

      if (!jsonObject.has("data")) {
        if (listener!=null){
          listener.onResult(RESULT_ERROR);
        }
        return;
      }

      // The data field holds a JSON string that is parsed a second time below, not a nested
      // object.
      String data = jsonObject.getString("data");
      if (data == null) {
        if (listener!=null){
          listener.onResult(RESULT_ERROR);
        }
        return;
      }

      JSONObject dataJson = new JSONObject(data);
      if (dataJson == null) {
        if (listener!=null){
          listener.onResult(RESULT_ERROR);
        }
        return;
      }

      if (!dataJson.has("is_latest")) {
        if (listener!=null){
          listener.onResult(RESULT_ERROR);
        }
        return;
      }

      // version_name, apk and upgrade_info are required only when is_latest is false.
      if (dataJson.getBoolean("is_latest")) {
        if (listener!=null){
          listener.onResult(RESULT_LATEST);
        }
        return;
      }

      if (!dataJson.has("version_name")) {
        if (listener!=null){
          listener.onResult(RESULT_ERROR);
        }
        return;
      }

      versionName = dataJson.getString("version_name");

      if (!dataJson.has("apk")) {
        if (listener!=null){
          listener.onResult(RESULT_ERROR);
        }
        return;
      }

      apkUrl = dataJson.getString("apk");

      if (!dataJson.has("upgrade_info")) {
        if (listener!=null){
          listener.onResult(RESULT_ERROR);
        }
        return;
      }

      upgradeInfo = dataJson.getString("upgrade_info");

      // The listener gets no result on this path; the dialog is shown on the Handler's thread.
      handler.post(new ShowDialogTask(this, context));
    } catch (JSONException e) {
      e.printStackTrace();
      if (listener!=null){
        listener.onResult(RESULT_ERROR);
      }
    }
  }


  final void showUpdateDialog(Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.dimen.abc_action_bar_progress_bar_size);
    builder.setMessage(upgradeInfo);
    builder.setPositiveButton(R.dimen.abc_text_size_subtitle_material_toolbar, new DownloadClickListener(this, context));
    builder.setNegativeButton(R.dimen.abc_text_size_title_material_toolbar, new DismissClickListener(this));
    builder.show();
  }

  final void openDownloadPage(Context ctx) {
    Intent i = new Intent();
    i.setData(Uri.parse(apkUrl));
    i.setAction(Intent.ACTION_VIEW);
    ctx.startActivity(i);
  }

  public void checkUpdateOncePerDay(Context context) {
    String today = getToday();
    String lastCheckDate = PreferenceUtil.getString2(context, lastCheckKey, "");
    // The date is saved right after the thread starts, not after it finishes, so a failed check is
    // not retried until the date changes; the null listener means no callback.
    if (!today.equals(lastCheckDate)) {
      checkUpdate(context, null);
      PreferenceUtil.putString(context, lastCheckKey, today);
    }
  }

  public void checkUpdate(Context context, UpdateListener listener) {
    this.listener = listener;
    new UpdateThread(this, context).start();
  }


  public String getToday() {
    // Formatted in the default time zone, so the daily boundary follows local midnight.
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    Date today = new Date(System.currentTimeMillis());
    return df.format(today);
  }

}
