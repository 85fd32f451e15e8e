/*
 * Builds the app's external-storage paths from the package name and creates the folders on demand.
 * The img, cache, temp and file folders sit under Android/data/<package> beneath the storage root.
 * The theme folder sits directly under <package> at that root. Every getter recomputes its path on
 * each call. When storage is not mounted the root is an empty string, so paths start at the
 * filesystem root, e.g. "/Android/data/<package>/img".
 */
package com.welrovan.macbookpro2018.utils;

import android.os.Environment;

import com.welrovan.macbookpro2018.app.LaucherApplication;

import java.io.File;

public class AppStorage {
  public static String androidDataDir = "Android/data";

  /**
   * mkdirs results are ignored, so a folder that cannot be created goes unreported here.
   */
  public static void createDirs() {
    new File(getAppDataDir()).mkdirs();
    new File(getCacheDir()).mkdirs();
    new File(getImgDir()).mkdirs();
    new File(getThemeDir()).mkdirs();
    new File(getTempDir()).mkdirs();
    new File(getFileDir()).mkdirs();
  }

  public static String getAppDataDir() {
    String pkgName = LaucherApplication.getInstance().getPackageName();
    return getExternalStorageRoot() + File.separator + androidDataDir + File.separator + pkgName;
  }

  public static String getPackageRootDir(){
    String pkgName = LaucherApplication.getInstance().getPackageName();
    return getExternalStorageRoot() + File.separator + pkgName;
  }

  public static String getImgDir() {
    return getAppDataDir() + File.separator + "img";
  }

  public static String getCacheDir() {
    return getAppDataDir() + File.separator + "cache";
  }

  public static String getThemeDir() {
    return getPackageRootDir() + File.separator + ".theme";
  }

  public static String getTempDir() {
    return getAppDataDir() + File.separator + "temp";
  }

  public static String getFileDir() {
    return getAppDataDir() + File.separator + "file";
  }

  private static String getExternalStorageRoot() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().toString() : "";
  }
}
