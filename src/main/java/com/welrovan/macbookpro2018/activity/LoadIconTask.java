/*
 * Loads a row's icon off the main thread: doInBackground fills ResolveTarget.icon through the
 * activity when it is still null, and onPostExecute runs on the UI thread to refresh the adapter.
 */
package com.welrovan.macbookpro2018.activity;

import android.os.AsyncTask;

/**
 * 异步加载比较耗时的Icon
 */
class LoadIconTask extends AsyncTask<ResolveTarget, Void, ResolveTarget> {
  final ResolverActivity activity;

  LoadIconTask(ResolverActivity resolverActivity) {
    activity = resolverActivity;
  }

  protected ResolveTarget loadIcon(ResolveTarget... target) {
    // Only the first target passed to execute is handled.
    ResolveTarget rti = target[0];
    if (null == rti.icon) {
      rti.icon = activity.getIcon(rti.resolveInfo);
    }
    return rti;
  }

  protected void onIconLoaded(ResolveTarget rti) {
    activity.adapter.notifyDataSetChanged();
  }

  @Override
  protected ResolveTarget doInBackground(ResolveTarget... params) {
    return loadIcon(params);
  }

  @Override
  protected void onPostExecute(ResolveTarget result) {
    onIconLoaded(result);
  }
}
