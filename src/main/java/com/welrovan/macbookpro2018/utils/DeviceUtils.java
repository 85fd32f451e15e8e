package com.welrovan.macbookpro2018.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.welrovan.macbookpro2018.app.LaucherApplication;

public class DeviceUtils {
  /**
   * True when the system's own chooser can be opened for the home category.
   */
  public static boolean isHomeChooserSupported() {
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
    return LaucherApplication.getInstance().getPackageManager()
        .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
  }
}
