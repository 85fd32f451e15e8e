/*
 * Forwards named events to AnalyticsHelper with the application context, so callers need no
 * Context.
 */
package com.welrovan.macbookpro2018.utils;

import com.welrovan.macbookpro2018.app.LaucherApplication;
import com.syrorel.ilauncher.AnalyticsHelper;

public class Statistics {
  private static String tag = "Statistic";

  public static void recordEvent(String id) {
    AnalyticsHelper.onEvent(LaucherApplication.getInstance().getApplicationContext(), id);
  }
}
