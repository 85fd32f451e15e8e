/*
 * Static helpers that report facts about the device and the installed app: OS version, weekday
 * label, local IPv4 address, memory size, screen size, language, Wi-Fi state, package version and
 * the current home app. getDeviceId joins the Android ID with the Wi-Fi MAC text and hashes the
 * result through md5Hex. md5Hex turns each digest byte into two upper-case hex digits through
 * hexChar. getVersionName and getVersionCode also store their results in the public static fields,
 * so those fields hold real values only after the matching method has run.
 */
package com.welrovan.macbookpro2018.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.app.LaucherApplication;
import com.welrovan.macbookpro2018.model.PreferenceUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceUtils {
    private static String firstStartKey = "first_start";
  public static Map cache=new HashMap();
  /**
   * These are null and -1 until getVersionName or getVersionCode runs, and each call overwrites
   * them.
   */
  public static String versionName = null;
  public static int versionCode = -1;

  private static int cachedVersionCode = -1;

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  /**
   * Calendar.DAY_OF_WEEK values 1 to 7 map to resource strings. Any other value returns "".
   */
  public static String getWeekdayName(int dayOfWeek) {
    String value = "";
    Resources res = LaucherApplication.getInstance().getResources();

    switch (dayOfWeek) {
      case 4:
          value = res.getString(R.dimen.notification_main_column_padding_top);
          break;
      case 3:
          value = res.getString(R.dimen.notification_content_margin_start);
          break;
      case 2:
          value = res.getString(R.dimen.abc_switch_padding);
          break;
      case 1:
          value = res.getString(R.dimen.notification_right_side_padding_top);
          break;
      case 5:
          value = res.getString(R.dimen.notification_media_narrow_margin);
          break;
      case 6:
          value = res.getString(R.dimen.activity_horizontal_margin);
          break;
      case 7:
          value = res.getString(R.dimen.abc_action_bar_elevation_material);
          break;
    }
    return value;
  }



  public static void setFirstStart(Context context,boolean isFirstStart){
    PreferenceUtil.putBoolean(context, firstStartKey, isFirstStart);
  }

  public static boolean isFirstStart(Context context){
    return  PreferenceUtil.getBoolean2(context, firstStartKey, true);
  }

  public static final char[] md5Hex(String src) {
    try {
      int k = 0;
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(src.getBytes());
      byte[] hash = digest.digest();
      // MD5 yields 16 bytes, so the buffer holds 32 chars, two per byte.
      char[] hex = new char[hash.length << 1];
      // The byte index i advances once per pass while k advances by two, so the loop ends when the
      // last byte has filled the last two chars.
      for (byte i = 0; k < hex.length; ++i) {
        int b = hash[i] & 255;
        // Values below 16 get a leading '0', so byte 0x0A gives "0A". Byte 0xAB (171) gives
        // hexChar(10) and hexChar(11), which is "AB".
        if (b < 16) {
          hex[k++] = 48;
          hex[k++] = hexChar(b);
        } else {
          hex[k++] = hexChar(b >> 4);
          hex[k++] = hexChar(b & 15);
        }
      }

      return hex;
    } catch (Exception ex) {
      // Any failure returns null instead of throwing, including a null src failing at getBytes.
      return null;
    }
  }

  // Upper-case hex digit for a value 0..15
  private static final char hexChar(int b) {
    // Adding 48 lifts 0..9 to '0'..'9', and adding 55 lifts 10..15 to 'A'..'F'; for example, 11 +
    // 55 = 66, which is 'B'.
    b += b < 10 ? 48 : 55;
    return (char) b;
  }




  public static String getLocalIp() {
    try {
      // Walks the interfaces and their addresses in the order the system lists them, and returns
      // the first IPv4 address that is not loopback. The result is null when there is no such
      // address or the interface list cannot be read.
      Enumeration en = NetworkInterface.getNetworkInterfaces();

      while (en.hasMoreElements()) {
        NetworkInterface intf = (NetworkInterface) en.nextElement();
        Enumeration enumIpAddr = intf.getInetAddresses();

        while (enumIpAddr.hasMoreElements()) {
          InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
            return inetAddress.getHostAddress().toString();
          }
        }
      }
    } catch (SocketException ex) {
      System.err.print("error");
    }

    return null;
  }

  public static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public static long getTotalMemoryMb() {
    long total = 0L;

    try {
      FileReader fileReader = new FileReader("/proc/meminfo");
      BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
      // The first line of /proc/meminfo gives total memory in kB as its second whitespace token.
      // The int is widened to long before the multiply by 1024, so large totals do not overflow.
      // For "MemTotal: 3891200 kB" this gives 3984588800 bytes.
      total = (long) Integer.valueOf(bufferedReader.readLine().split("\\s+")[1]).intValue() * 1024;
      bufferedReader.close();
    } catch (IOException ex) {
      ;
    }

    // Converts bytes to MB: 3984588800 / 1048576 = 3800. An IOException leaves total at 0, so the
    // result is 0.
    return total / 1048576L;
  }

  public static String getScreenResolution(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    int w = dm.widthPixels;
    int h = dm.heightPixels;
    return w + "x" + h;
  }

  public static int getZero() {
    return 0;
  }

    public static String getVersionName(Context context) {
        String version;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            // If the package info is missing, the version falls back to "0.0", and that value is
            // also stored in versionName.
            version = "0.0";
        }

        versionName = version;
        return version;
    }

  public static int getVersionCode(Context context) {
    int version;
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = info.versionCode;
    } catch (PackageManager.NameNotFoundException ex) {
      // If the package info cannot be found, the code falls back to 1 and stores that in
      // versionCode too.
      version = 1;
    }

    versionCode = version;
    return version;
  }

  public static boolean isWifiConnected(Context ctx) {
    ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    return wifiInfo != null && wifiInfo.isConnected();
  }

  public static String getDeviceId(Context ctx) {
    String androidId = getAndroidId(ctx);

    WifiManager wifiMan = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiMan.getConnectionInfo();
    String macAddr = wifiInfo.getMacAddress();
    // The two parts are joined with no separator before hashing, and the result is 32 upper-case
    // hex digits.
    String str = androidId + macAddr;
    return new String(md5Hex(str));
  }

  public static String getLanguage(Context ctx) {
    Locale locale = Locale.getDefault();
    String language = locale.getLanguage();

    // Keeps only the text before the first underscore, so "pt_BR" becomes "pt"; a plain "en"
    // passes through unchanged.
    String[] splited = language.split("_");
    if (splited.length > 1) {
      language = splited[0];
    }
    return language;
  }


  /**
   * True when the system's own chooser can be opened for the home category.
   */
  public static boolean isHomeChooserSupported() {
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
    return LaucherApplication.getInstance().getPackageManager()
        .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
  }

  public static String getLauncherPackageName(Context context) {
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
    // Returns the package of the activity the system resolves for the home intent, or null when
    // that match has no activity info.
    if (resolveInfo.activityInfo == null)
      return null;
    else
      return resolveInfo.activityInfo.packageName;
  }
}
