/*
 * Drives TaskUtil through Robolectric's ActivityManager shadow, with the memory figures and
 * running process list set by hand.
 */
package com.welrovan.macbookpro2018.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TaskUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    private void setMemory(long total, long available) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = total;
        mi.availMem = available;
        shadowOf(am).setMemoryInfo(mi);
    }

    @Test
    public void usageFollowsTheSystemFigure() {
        // (4000 - 1000) * 100 / 4000 = 75 percent in use, and each getInstance call reads the new
        // figures.
        setMemory(4000, 1000);
        assertEquals(75, TaskUtil.getInstance().usagePercent);
        setMemory(4000, 3000);
        assertEquals(25, TaskUtil.getInstance().usagePercent);
        // A zero total takes the guard and gives 0 rather than dividing by zero.
        setMemory(0, 0);
        assertEquals(0, TaskUtil.getInstance().usagePercent);
    }

    @Test
    public void boostKillsOtherPackagesOnce() {
        setMemory(4000, 1000);
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(
                "own", 1, new String[] {context.getPackageName()});
        ActivityManager.RunningAppProcessInfo a = new ActivityManager.RunningAppProcessInfo(
                "a", 2, new String[] {"com.example.a", "com.example.shared"});
        ActivityManager.RunningAppProcessInfo b = new ActivityManager.RunningAppProcessInfo(
                "b", 3, new String[] {"com.example.shared"});
        // The app's own package is skipped, and com.example.shared appears in two processes but is
        // killed once, so two packages are killed.
        shadowOf(am).setProcesses(Arrays.asList(own, a, b));

        CountRecord record = TaskUtil.boost(context);
        assertEquals(2, record.count);
        // The shadow keeps the last package killed, which is the shared one from process a.
        assertEquals("com.example.shared", shadowOf(am).getBackgroundPackage());
        // The memory figures do not change between the two reads, so nothing is freed.
        assertEquals(0, record.freedMb);
    }
}
