/*
 * Builds the rows of the hidden-app picker from visibleApps, reusing inflated views through a
 * SelectHiddenAppViewHolder kept in each view's tag. The row click listener reads that holder's
 * AppInfo, so each bind updates the holder for recycled views. The check mark shows whether the
 * app is in selectedApps.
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

class SelectHiddenAppAdapter extends BaseAdapter {
    final SelectHiddenAppActivity activity;

    SelectHiddenAppAdapter(SelectHiddenAppActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public int getCount() {
        // A null visibleApps shows as an empty list.
        return activity.visibleApps != null ? activity.visibleApps.size() : 0;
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
        SelectHiddenAppViewHolder holder;
        if (convertView == null) {
            convertView = activity.layoutInflater.inflate(R.layout.select_app_list_item, null);
            holder = new SelectHiddenAppViewHolder(activity);
            holder.title = (TextView) convertView.findViewById(R.id.app_title);
            holder.icon = (SafeImageView) convertView.findViewById(R.id.app_icon);
            holder.selectedIcon = convertView.findViewById(R.id.selected_icon);
            // The listener is attached once per inflated view; the holder set as its tag carries
            // the current app.
            convertView.setOnClickListener(activity.itemClickListener);
            convertView.setTag(holder);
        } else {
            holder = (SelectHiddenAppViewHolder) convertView.getTag();
        }

        AppInfo app = (AppInfo) activity.visibleApps.get(position);
        holder.app = app;
        holder.title.setText(app.title);

        Bitmap iconBmp = app.icon;
        // Icons come from the AppInfo, then AppInfo.loadIcon, then AppLoader; each later source is
        // tried only when the earlier one gave null.
        if (iconBmp == null) {
            Log.e(activity.TAG, "getView  get stored icon");
            iconBmp = AppInfo.loadIcon(activity, app);
        }
        if (iconBmp == null) {
            Log.e(activity.TAG, "getView  generate new icon");
            iconBmp = AppLoader.getInstance().getAppIcon(app);
        }
        holder.icon.setImageBitmap(iconBmp);

        // Visibility is set in both cases because a recycled view may still show the previous
        // row's mark. INVISIBLE keeps the space the mark takes up.
        if (activity.selectedApps.contains(app)) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

}
