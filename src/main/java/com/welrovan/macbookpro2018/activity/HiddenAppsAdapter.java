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
 * Adapter over pendingApps; a null list shows as empty.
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

        return activity.pendingApps != null ? activity.pendingApps.size(): 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        HiddenAppViewHolder holder;

        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.hidden_app_list_item, null);
            holder = new HiddenAppViewHolder(activity);
            holder.title = (TextView) convertView.findViewById(R.id.app_title);
            holder.icon = (SafeImageView) convertView.findViewById(R.id.app_icon);
            holder.cancelButton = convertView.findViewById(R.id.cancel_btn);
            // The cancel button runs addListener and the whole row runs backListener; both are
            // wired once per inflated view.
            holder.cancelButton.setOnClickListener(activity.addListener);
            convertView.setTag(holder);
            convertView.setOnClickListener(activity.backListener);
        } else {
            holder = (HiddenAppViewHolder) convertView.getTag();
        }

        AppInfo app = (AppInfo) activity.pendingApps.get(arg0);

        holder.app = app;
        holder.title.setText(app.title);
        // The tag is refreshed on every bind so the cancel listener sees the holder's current app.
        holder.cancelButton.setTag(holder);

        // Icon fallback order: memory, then stored copy, then a generated icon.
        Bitmap iconBmp = app.icon;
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
