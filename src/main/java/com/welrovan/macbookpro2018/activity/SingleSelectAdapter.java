/*
 * Builds the rows of a single-choice list from the static items, subtitles and icons arrays of
 * SingleSelectActivity, caching the row views in a SingleSelectViewHolder tag. Each bind writes
 * the row's position into the holder and marks the row at selectedIndex, storing its holder as the
 * activity's selectedHolder. SingleSelectClickListener compares the tapped holder with
 * selectedHolder to tell a repeat tap from a new choice.
 */
package com.welrovan.macbookpro2018.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.saaddev.ilauncher.macbook.pro2018.R;

/**
 * Adapter over the static items array; subtitles and icons are optional parallel arrays indexed
 * the same way.
 */
class SingleSelectAdapter extends BaseAdapter {
    final SingleSelectActivity activity;

    SingleSelectAdapter(SingleSelectActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public int getCount() {
        // A null items array shows as an empty list. When subtitles or icons are present, they
        // must be at least as long as items.
        return SingleSelectActivity.items != null ? SingleSelectActivity.items.length : 0;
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
        if (convertView == null) {
            convertView = activity.layoutInflater.inflate(R.layout.single_select_list_item, null);
            TextView title = (TextView) convertView.findViewById(com.istore.aids.R.bool.abc_allow_stacked_button_bar);
            View selectedIcon = convertView.findViewById(R.id.selected_icon);
            SingleSelectViewHolder holder = new SingleSelectViewHolder(activity);
            holder.title = title;
            holder.description = (TextView)convertView.findViewById(R.id.description);
            holder.selectedIcon = selectedIcon;
            holder.icon=(ImageView)convertView.findViewById(com.istore.aids.R.bool.abc_action_bar_embed_tabs);
            convertView.setTag(holder);
        }

        SingleSelectViewHolder holder = (SingleSelectViewHolder) convertView.getTag();
        if (holder != null)
        {
            holder.title.setText(SingleSelectActivity.items[position]);

            // A null array or a null entry hides the description with GONE, so it takes no space.
            if (SingleSelectActivity.subtitles != null && SingleSelectActivity.subtitles[position] != null)
            {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(SingleSelectActivity.subtitles[position]);
            }else
            {
                holder.description.setVisibility(View.GONE);
            }

            // An icon id of 0 means the row has no icon, and the icon view is then GONE.
            if (SingleSelectActivity.icons != null && SingleSelectActivity.icons[position] != 0)
            {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(SingleSelectActivity.icons[position]);

            }else
            {
                holder.icon.setVisibility(View.GONE);
            }
            // Binding the row at selectedIndex also records its holder as selectedHolder, which the
            // click listener relies on.
            if (position == SingleSelectActivity.selectedIndex)
            {

                holder.selectedIcon.setVisibility(View.VISIBLE);
                activity.selectedHolder = holder;
            } else
            {
                // INVISIBLE resets a recycled view that earlier showed the mark, without shifting
                // the title.
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
            // position is stored boxed as an Integer, which the click listener unboxes.
            holder.position = position;
        }
        // The listener is set on every bind, for reused and new views alike.
        convertView.setOnClickListener(activity.clickListener);

        return convertView;
    }

}
