/*
 * Relays notification events to this app as package-scoped broadcasts carrying the notification id
 * and source package, and checks secure settings for whether this app holds listener access. Posts
 * and removals are relayed only when the notification has ticker text. Losing the listener
 * connection sends one remove-all broadcast instead.
 */
package com.welrovan.macbookpro2018.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

public class NotificationListenService extends NotificationListenerService{
  public static String ACTION_REMOVE_ALL = "com.appvv.launcher.notification.action.remove.all";
  public static String ACTION_POST = "com.appvv.launcher.notification.action.post";
  public static String ACTION_REMOVE = "com.appvv.launcher.notification.action.remove";
  public static String EXTRA_NOTIFICATION_ID = "notification_id";
  public static String EXTRA_NOTIFICATION_PACKAGE = "notification_package";

  private String tag = getClass().getSimpleName();

  /**
   * Splits the colon-separated list of enabled listener components and returns true when any entry
   * that parses belongs to this package; an empty or null setting, or no match, gives false. E.g.
   * "com.other/.L:com.self/.N" with package com.self matches on the second entry.
   */
  public static boolean isListenerEnabled(Context context)
  {
    String pkgName = context.getPackageName();
    String flat = Settings.Secure.getString(context.getContentResolver(),
        "enabled_notification_listeners");
    if (!TextUtils.isEmpty(flat)) {
      final String[] nls = flat.split(":");
      for (int i = 0; i < nls.length; i++) {
        // Entries that cannot be parsed give null and are skipped, so one bad entry does not end
        // the scan.
        final ComponentName cn = ComponentName.unflattenFromString(nls[i]);
        if (cn != null) {
          if (TextUtils.equals(pkgName, cn.getPackageName()))
            return true;
        }
      }
    }
    return false;
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Without access the counts can no longer follow the notifications, so every badge goes.
   */
  @Override
  public void onListenerDisconnected() {
    sendBroadcast(new Intent(ACTION_REMOVE_ALL).setPackage(getPackageName()));
  }

  @Override
  public void onNotificationPosted(StatusBarNotification sbn) {
    Log.e(tag, "onNotificationPosted id=" + sbn.getId()
        + ", pkg=" + sbn.getPackageName()
        + ", text=" + sbn.getNotification().tickerText);
    // Notifications without ticker text produce no broadcast, so receivers only see those that
    // have it.
    if (sbn.getNotification().tickerText != null) {
      // Only this app's own receiver hears which package notified.
      Intent intent = new Intent(ACTION_POST).setPackage(getPackageName());
      intent.putExtra(EXTRA_NOTIFICATION_ID, sbn.getId());
      intent.putExtra(EXTRA_NOTIFICATION_PACKAGE, sbn.getPackageName());
      sendBroadcast(intent);
    }
  }

  @Override
  public void onNotificationRemoved(StatusBarNotification sbn) {
    Log.e(tag, "onNotificationRemoved id=" + sbn.getId()
        + ", pkg=" + sbn.getPackageName()
        + ", text=" + sbn.getNotification().tickerText);
    // The same ticker-text filter as onNotificationPosted decides whether a removal is relayed.
    if (sbn.getNotification().tickerText != null) {
      // Receivers tell notifications apart by the id and package extras, the same pair sent on
      // post.
      Intent intent = new Intent(ACTION_REMOVE).setPackage(getPackageName());
      intent.putExtra(EXTRA_NOTIFICATION_ID, sbn.getId());
      intent.putExtra(EXTRA_NOTIFICATION_PACKAGE, sbn.getPackageName());
      sendBroadcast(intent);
    }
  }
}
