/*
 * Background thread whose only job is to run UpdateChecker.requestUpdate with the given context,
 * keeping the network call off the caller's thread.
 */
package com.welrovan.macbookpro2018.utils;

import android.content.Context;

class UpdateThread
    extends Thread
{
  final UpdateChecker checker;
  private final Context context;

  UpdateThread(UpdateChecker checker, Context context)
  {
    this.checker = checker;
    this.context = context;
  }

  public void run()
  {
    this.checker.requestUpdate(this.context);
  }
}
