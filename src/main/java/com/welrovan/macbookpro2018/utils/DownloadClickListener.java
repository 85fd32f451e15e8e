/*
 * Positive-button handler for the update dialog; it opens the stored apk URL through
 * UpdateChecker.openDownloadPage, using the context the dialog was built with.
 */
package com.welrovan.macbookpro2018.utils;

import android.content.Context;
import android.content.DialogInterface;

class DownloadClickListener
    implements DialogInterface.OnClickListener
{
  final UpdateChecker checker;
  private final Context context;

  DownloadClickListener(UpdateChecker checker, Context context)
  {
    this.checker = checker;
    this.context = context;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.checker.openDownloadPage(this.context);
  }
}
