/*
 * Builds the rows of the hidden-apps list from the activity's shownApps, reusing inflated views
 * through a HiddenAppViewHolder kept in each view's tag. Each bind points the holder at the row's
 * AppInfo, so the launch and unhide listeners act on whichever app the recycled view now shows.
 * Icons come from the AppInfo itself, then from AppInfo.loadIcon, then from AppLoader as a last
 * resort.
 */
package com.welrovan.macbookpro2018.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.AppLoader;
import com.welrovan.macbookpro2018.view.SafeImageView;
import com.saaddev.ilauncher.macbook.pro2018.R;

/**
 * Adapter over shownApps; a null list shows as empty.
 */
class HiddenAppsAdapter extends BaseAdapter {
    final HiddenAppsActivity activity;

    HiddenAppsAdapter(HiddenAppsActivity activity)
    {
        super();
        this.activity=activity;
    }

    @Override
    public int getCount() {

        return activity.shownApps != null ? activity.shownApps.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not looked up by item or id; the holder carries the AppInfo instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HiddenAppViewHolder holder;

        if (convertView == null) {
            // Inflating with a null parent means the parent's layout params are not applied.
            convertView = activity.inflater.inflate(R.layout.hidden_app_list_item, null);
            holder = new HiddenAppViewHolder(activity);
            holder.title = (TextView) convertView.findViewById(R.id.app_title);
            holder.icon = (SafeImageView) convertView.findViewById(R.id.app_icon);
            holder.cancelButton = convertView.findViewById(R.id.cancel_btn);
            // The cancel button runs unhideListener and the whole row runs launchListener; both are
            // wired once per inflated view.
            holder.cancelButton.setOnClickListener(activity.unhideListener);
            convertView.setTag(holder);
            convertView.setOnClickListener(activity.launchListener);
        } else {
            holder = (HiddenAppViewHolder) convertView.getTag();
        }

        AppInfo app = (AppInfo) activity.shownApps.get(position);

        holder.app = app;
        holder.title.setText(app.title);
        // The cancel button gets the same holder as its tag because a click on it reports the
        // button, not the row.
        holder.cancelButton.setTag(holder);

        Bitmap iconBmp = app.icon;
        // Each fallback runs only when the earlier source gave null.
        if (iconBmp == null) {
            Log.e(activity.TAG, "getView  get stored icon");
            iconBmp = AppInfo.loadIcon(activity,app);
        }
        if (iconBmp == null) {
            Log.e(activity.TAG, "getView  generate new icon");
            iconBmp = AppLoader.getInstance().getAppIcon(app);
        }
        holder.icon.setImageBitmap(iconBmp);

        return convertView;
    }

}
