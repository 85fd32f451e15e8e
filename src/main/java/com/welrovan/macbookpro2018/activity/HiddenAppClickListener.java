/*
 * Toggles an app in or out of the hidden-app selection when its row is clicked, updating the row's
 * check mark and showing the done button only while at least one app is selected.
 */
package com.welrovan.macbookpro2018.activity;

import android.view.View;

import com.welrovan.macbookpro2018.model.AppInfo;

class HiddenAppClickListener implements View.OnClickListener {
  final SelectHiddenAppActivity activity;

  HiddenAppClickListener(SelectHiddenAppActivity selectHiddenAppActivity) {
    activity = selectHiddenAppActivity;
  }

  @Override
  public void onClick(View v) {
    // The clicked view carries its SelectHiddenAppViewHolder as its tag, which gives the AppInfo
    // for this row.
    SelectHiddenAppViewHolder hiddenHolder = (SelectHiddenAppViewHolder) v.getTag();

    AppInfo appInfo = hiddenHolder.app;

    if (activity.selectedApps.contains(appInfo)) {
      activity.selectedApps.remove(appInfo);
      hiddenHolder.selectedIcon.setVisibility(View.INVISIBLE);
    } else {
      activity.selectedApps.add(appInfo);
      hiddenHolder.selectedIcon.setVisibility(View.VISIBLE);
    }

    if (activity.selectedApps.size() > 0) {
      activity.doneButton.setVisibility(View.VISIBLE);
    } else {
      activity.doneButton.setVisibility(View.INVISIBLE);
    }
  }
}
