/*
 * Runnable posted to UpdateChecker's Handler so that showUpdateDialog runs on the Handler's thread
 * rather than the network thread.
 */
package com.welrovan.macbookpro2018.utils;

import android.content.Context;

class ShowDialogTask
    implements Runnable
{
  final UpdateChecker checker;
  private final Context context;

  ShowDialogTask(UpdateChecker checker, Context context)
  {
    this.checker = checker;
    this.context = context;
  }

  public void run()
  {
    this.checker.showUpdateDialog(this.context);
  }
}
