/*
 * Uses the IconSlot tagged on the tapped view. selectShape runs first so that composeIcon then
 * draws sourceBitmap into resultBitmap with the newly chosen shape.
 */
package com.welrovan.macbookpro2018.activity;

import android.view.View;

/**
 * Applies the tapped shape to the preview icon and recomposes it.
 */
class EditIconItemClickListener implements View.OnClickListener {

    final EditIconActivity activity;

    EditIconItemClickListener(EditIconActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        IconSlot holder = ((IconSlot)v.getTag());

        // A view with no IconSlot tag does nothing.
        if (holder != null)
        {
            activity.selectShape(holder.index);

            activity.composeIcon(activity.sourceBitmap, activity.resultBitmap);
            activity.iconPreview.setImageBitmap(activity.resultBitmap);
            activity.iconPreview.invalidate();
        }
    }
}
