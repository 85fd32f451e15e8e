/*
 * Caches the views of one notification setting row together with the AppInfo it currently shows,
 * so getView and the check box listener can reach both without searching the layout again.
 */
package com.welrovan.macbookpro2018.activity;

import android.widget.CheckBox;
import android.widget.TextView;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.view.SafeImageView;

/**
 * 应用列表项
 */
class NotificationViewHolder {
  final NotificationSettingActivity activity;

  NotificationViewHolder(NotificationSettingActivity notificationSettingActivity) {
    activity = notificationSettingActivity;
  }

  public TextView title;
  public SafeImageView icon;
  public CheckBox checkBox;
  public AppInfo item;
}
