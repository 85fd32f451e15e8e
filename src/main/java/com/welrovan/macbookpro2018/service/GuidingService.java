/*
 * Watches, once a second on a Timer thread, whether a home screen app is in the foreground, and
 * signals the service's handler with message 1 for each hit. onStartCommand fills a static list of
 * home packages and starts the timer. Each tick runs a GuidingTask, which calls isHomeForeground.
 * onDestroy clears the list and cancels the timer, so the list is shared between the main thread
 * and the timer thread.
 */
package com.welrovan.macbookpro2018.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class GuidingService extends Service {
  static String TAG = "GuidingService";
  /**
   * Period in milliseconds between checks; the first check runs with no delay.
   */
  private int checkInterval = 1000;
  private final int state = 1;
  private Timer timer;
  Handler handler;

  /**
   * Package names of activities that answer the home intent, without this app; null before the
   * first start and again after onDestroy.
   */
  private static List homePackages;

  /**
   * 判断当前界面是否是桌面
   */
  static boolean isHomeForeground(Context context) {
    ActivityManager am = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
        .getRunningAppProcesses();
    // Read once: onDestroy may null the field on the main thread while this runs on the timer's.
    List packages = homePackages;
    // Only processes at foreground importance are tested, and only by the first entry of their
    // pkgList; if the list is null, the first foreground process found makes the method return
    // false.
    for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
      if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
        if (packages == null){
          return false;
        }
        if (packages.contains(processInfo.pkgList[0])) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Resolves every default-matching activity for MAIN with the HOME category and keeps its
   * package, leaving out this app so that its own screen is not counted as home; a package with
   * several home activities is added once per activity.
   */
  private static List queryHomePackages(Context context) {
    List packages = new ArrayList();
    final PackageManager packageManager = context.getPackageManager();
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    final List<ResolveInfo> apps = packageManager
        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    for (ResolveInfo ri : apps) {
      if (!ri.activityInfo.packageName.equals(context.getPackageName())) {
        packages.add(ri.activityInfo.packageName);
      }
    }
    return packages;
  }

  public GuidingService() {
    handler = new GuidingHandler(this);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    Log.e(TAG, "onDestroy");
    super.onDestroy();
    homePackages = null;
    // Stops further ticks; the field is reset so a later onStartCommand builds a new timer.
    timer.cancel();
    timer = null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.e(TAG, "onStartCommand");
    // The query runs once for the life of the static list; later starts reuse it.
    if (homePackages == null){
      homePackages = queryHomePackages(this);
    }
    // Repeated start commands do not stack timers: a new one is made only while the field is null.
    if (timer == null) {
      timer = new Timer();
      timer.scheduleAtFixedRate(new GuidingTask(this), 0, checkInterval);
    }
    return super.onStartCommand(intent, flags, startId);
  }
}
