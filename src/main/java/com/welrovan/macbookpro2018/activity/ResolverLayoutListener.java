/*
 * On every global layout pass, re-runs ResolverActivity.adjustLayout with the grid view and column
 * count read from owner, applying them to the second activity passed in.
 */
package com.welrovan.macbookpro2018.activity;

import android.view.ViewTreeObserver;

/**
 * 布局变化监听器
 */
class ResolverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final ResolverActivity owner;
  ResolverActivity activity;

  ResolverLayoutListener(ResolverActivity resolverActivity,
                         ResolverActivity resolverActivity2) {
    super();
    owner = resolverActivity;
    this.activity = resolverActivity2;
  }

  @Override
  public void onGlobalLayout() {
    ResolverActivity.adjustLayout(activity, owner.gridView, owner.gridColumns);
  }
}
