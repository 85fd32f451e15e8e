package com.welrovan.macbookpro2018.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Closes the chooser and asks the gallery for a picture; the result comes back to
 * onActivityResult.
 */
class LocalPicListener implements View.OnClickListener {
    final EditIconActivity activity;

    LocalPicListener(EditIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooserDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }
}
