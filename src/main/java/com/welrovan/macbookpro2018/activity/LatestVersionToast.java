package com.welrovan.macbookpro2018.activity;

import android.widget.Toast;

import com.istore.aids.R;

/**
 * Shows the update-check message; it reads the text from the owning listener's activity.
 */
class LatestVersionToast implements Runnable {
    final UpdateCheckListener listener;

    LatestVersionToast(UpdateCheckListener updateCheckListener) {
        listener = updateCheckListener;
    }

    @Override
    public void run() {
        String message = listener.activity.getString(R.dimen.abc_edit_text_inset_bottom_material);
        Toast.makeText(listener.activity, message, 2000).show();
    }
}
