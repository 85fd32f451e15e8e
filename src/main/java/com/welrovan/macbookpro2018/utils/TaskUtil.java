package com.welrovan.macbookpro2018.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.welrovan.macbookpro2018.app.LaucherApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Memory use of the device and the boost that frees it. usagePercent is read again from the
 * ActivityManager on every getInstance, so it always holds the current figure.
 */
public class TaskUtil {
  private static TaskUtil instance;
  public int usagePercent;

  public static TaskUtil getInstance() {
    if (instance == null) {
      instance = new TaskUtil();
    }
    instance.usagePercent = readMemory(LaucherApplication.getInstance()).level;
    return instance;
  }

  /**
   * level is the share of memory in use, 0 to 100. A total of 0 (no figure from the system) gives
   * level 0.
   */
  static MemoryInfo readMemory(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    am.getMemoryInfo(mi);
    MemoryInfo info = new MemoryInfo();
    info.total = mi.totalMem;
    info.available = mi.availMem;
    // Multiplying before dividing keeps the percent from truncating to 0. For example, total 4000
    // MB and available 1000 MB give 3000 * 100 / 4000 = 75.
    info.level = info.total <= 0 ? 0 : (int) ((info.total - info.available) * 100 / info.total);
    return info;
  }

  /**
   * Kills the background processes of every other running package. count is the number of
   * packages killed and freedMb the memory freed in MB (0 when nothing was freed).
   */
  public static CountRecord boost(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    MemoryInfo before = readMemory(context);
    Set<String> killed = new HashSet<String>();
    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
    if (processes != null) {
      for (ActivityManager.RunningAppProcessInfo process : processes) {
        if (process.pkgList == null) {
          continue;
        }
        for (String pkg : process.pkgList) {
          // killed.add removes duplicates across processes that share a package, so each package
          // is killed and counted once. This app's own package is never killed.
          if (!pkg.equals(context.getPackageName()) && killed.add(pkg)) {
            am.killBackgroundProcesses(pkg);
          }
        }
      }
    }
    MemoryInfo after = readMemory(context);
    CountRecord record = new CountRecord();
    record.count = killed.size();
    // Available memory can drop between the two reads, and max keeps freedMb at 0 then. Integer
    // division drops partial megabytes, so 3.5 MB freed gives 3.
    record.freedMb = Math.max(0, (after.available - before.available) / (1024 * 1024));
    return record;
  }
}
