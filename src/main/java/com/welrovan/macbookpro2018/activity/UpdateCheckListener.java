/*
 * Receives the update check result and, only when it reports the latest version, posts a
 * LatestVersionToast to the activity's handler so the toast runs on that handler's thread.
 */
package com.welrovan.macbookpro2018.activity;

import com.welrovan.macbookpro2018.utils.UpdateChecker;
import com.welrovan.macbookpro2018.utils.UpdateListener;

class UpdateCheckListener implements UpdateListener {
    final PreferenceActivity activity;

    UpdateCheckListener(PreferenceActivity preferenceActivity) {
        activity = preferenceActivity;
    }

    @Override
    public void onResult(int updateCode) {
        if (updateCode == UpdateChecker.RESULT_LATEST) {
            activity.handler.post(new LatestVersionToast(this));
        }
    }
}
