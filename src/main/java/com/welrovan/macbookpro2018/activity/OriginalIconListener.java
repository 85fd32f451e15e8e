package com.welrovan.macbookpro2018.activity;

import android.view.View;

import com.welrovan.macbookpro2018.model.AppLoader;

/**
 * Closes the chooser, reloads the source icon for the selected item, and redraws the preview.
 */
class OriginalIconListener implements View.OnClickListener {
    final EditIconActivity activity;

    OriginalIconListener(EditIconActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooserDialog.dismiss();

        // The source bitmap must be replaced before composeIcon runs, or the preview keeps the old
        // icon.
        activity.sourceBitmap = AppLoader.getInstance().getAppIcon(EditIconActivity.selectedItem.getAppInfo());

        activity.composeIcon(activity.sourceBitmap, activity.resultBitmap);
        activity.iconPreview.setImageBitmap(activity.resultBitmap);
        activity.iconPreview.invalidate();
    }
}
