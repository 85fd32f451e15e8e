/*
 * Negative-button handler for the update dialog; it only dismisses, without touching the checker.
 */
package com.welrovan.macbookpro2018.utils;

import android.content.DialogInterface;

class DismissClickListener
    implements DialogInterface.OnClickListener
{
  final UpdateChecker checker;

  DismissClickListener(UpdateChecker checker)
  {
    this.checker = checker;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
