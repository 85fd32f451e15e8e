/*
 * Feeds the notification access list: each row shows one app from the activity's appList with its
 * title, its icon and a check box for whether notifications are enabled for its package. Rows
 * reuse views through NotificationViewHolder, and the shared check listener finds its row through
 * the holder set as the check box tag.
 */
package com.welrovan.macbookpro2018.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.AppLoader;
import com.welrovan.macbookpro2018.model.EnableNotificationManager;
import com.welrovan.macbookpro2018.view.SafeImageView;
import com.saaddev.ilauncher.macbook.pro2018.R;

/**
 * 通知使用权设置列表Adapter
 */
class NotificationSettingAdapter extends BaseAdapter {
    final NotificationSettingActivity activity;

    NotificationSettingAdapter(NotificationSettingActivity notificationSettingActivity) {
        super();
        activity = notificationSettingActivity;
    }

    @Override
    public int getCount() {
        // A null appList counts as an empty list rather than failing.
        return activity.appList != null ? activity.appList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder notificationViewHolder;
        // A row is inflated only when no recycled view is given; the holder is then built once and
        // tagged on both the row and its check box.
        if (null == convertView) {
            convertView = activity.inflater.inflate(R.layout.notification_setting_list_item, null);
            notificationViewHolder = new NotificationViewHolder(activity);
            notificationViewHolder.title = (TextView) convertView.findViewById(R.id.app_title);
            notificationViewHolder.icon = (SafeImageView) convertView.findViewById(R.id.app_icon);
            notificationViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            notificationViewHolder.checkBox.setOnCheckedChangeListener(activity.rowCheckListener);
            notificationViewHolder.checkBox.setTag(notificationViewHolder);
            convertView.setTag(notificationViewHolder);
        } else {
            notificationViewHolder = (NotificationViewHolder) convertView.getTag();
        }
        AppInfo appInfo = activity.appList.get(position);
        // The item is reassigned on every bind, since a recycled row may still point at the app it
        // showed before.
        notificationViewHolder.item = appInfo;
        notificationViewHolder.title.setText(appInfo.title);
        // The icon is resolved in up to three steps: the bitmap already on AppInfo, then
        // AppInfo.loadIcon, then AppLoader generating one, each step running only if the previous
        // one gave null.
        Bitmap iconBitmap = appInfo.icon;
        if (null == iconBitmap) {
            Log.e(activity.tag, "getView  get stored icon");
            iconBitmap = AppInfo.loadIcon(activity, appInfo);

        }
        if (null == iconBitmap) {
            Log.e(activity.tag, "getView  generate new icon");
            iconBitmap = AppLoader.getInstance().getAppIcon(appInfo);
        }
        notificationViewHolder.icon.setImageBitmap(iconBitmap);
        // Setting the checked state can fire the shared check listener, so the holder's item is
        // already updated before this point.
        boolean isChecked = EnableNotificationManager.getInstance().isEnabled(appInfo.packageName);
        if (isChecked) {
            notificationViewHolder.checkBox.setChecked(true);
        } else {
            notificationViewHolder.checkBox.setChecked(false);
        }
        return convertView;
    }
}
