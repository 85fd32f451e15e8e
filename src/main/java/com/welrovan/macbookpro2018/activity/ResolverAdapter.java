package com.welrovan.macbookpro2018.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.saaddev.ilauncher.macbook.pro2018.R;

/**
 * One cell per home screen; icons are loaded in the background the first time a cell shows.
 */
class ResolverAdapter extends BaseAdapter {
    final ResolverActivity activity;

    ResolverAdapter(ResolverActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.targets.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.targets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.resolver_grid_item, parent, false);
            convertView.setTag(new ResolverViewHolder(convertView));
        }
        ResolverViewHolder holder = (ResolverViewHolder) convertView.getTag();
        ResolveTarget target = activity.targets.get(position);
        holder.text1.setText(target.label);
        holder.text2.setText(target.extendedInfo);
        if (target.icon == null) {
            new LoadIconTask(activity).execute(target);
        }
        holder.icon.setImageDrawable(target.icon);
        return convertView;
    }
}
