/*
 * Handles a tap on a single-select row. The tapped holder becomes the selection, the callback
 * receives its position, and the activity closes.
 */
package com.welrovan.macbookpro2018.activity;

import android.view.View;

import com.saaddev.ilauncher.macbook.pro2018.R;

class SingleSelectClickListener implements View.OnClickListener {
    final SingleSelectActivity activity;

    SingleSelectClickListener(SingleSelectActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        SingleSelectViewHolder newSelected=(SingleSelectViewHolder)v.getTag();
        // A tap on the already selected row only reports it again and finishes, without the slide
        // transition.
        if(activity.selectedHolder== newSelected)
        {

            if(SingleSelectActivity.callback!=null)
            {
                int position=(Integer) activity.selectedHolder.position;
                SingleSelectActivity.callback.onItemSelected(position);
            }
            activity.finish();


        }else
        {

            // selectedHolder is null until the adapter has bound the row matching selectedIndex.
            if(activity.selectedHolder !=null)
            {
                // The old row's mark is hidden before the new one is shown, so at most one mark is
                // visible.
                activity.selectedHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }
            activity.selectedHolder =newSelected;
            activity.selectedHolder.selectedIcon.setVisibility(View.VISIBLE);

            if(SingleSelectActivity.callback!=null)
            {
                int position=(Integer) activity.selectedHolder.position;
                SingleSelectActivity.callback.onItemSelected(position);
            }
            activity.finish();
            // overridePendingTransition follows finish so that the closing uses the slide
            // animations.
            activity.overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
        }
    }
}
