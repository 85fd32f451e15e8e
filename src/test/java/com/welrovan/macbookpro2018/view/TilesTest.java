/*
 * Checks the live tiles on the first page: the memory boost ring and its tap, the smart boost on
 * resume, the clock and calendar, and the Settings tile. setUp arranges the shadow
 * ActivityManager's memory figures and one other running process before OnHome's setUp starts the
 * launcher. second lets the tiles' one-second refresh and its background work finish. The boost
 * tests then read the ring's progress and which package the shadow recorded as sent to the
 * background.
 */
package com.welrovan.macbookpro2018.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.welrovan.macbookpro2018.activity.PreferenceActivity;
import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.DeviceUtils;
import com.saaddev.ilauncher.macbook.pro2018.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TilesTest extends OnHome {
    /** Memory in use and another app running, as the boost tile reads them at the start. */
    @Override
    @Before
    public void setUp() throws Exception {
        // 4000 total and 1000 free leaves 3000 in use, which is 75%, the ring's first value.
        memory(4000, 1000);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                "notes", 2, new String[] {"com.example.notes"});
        // The notes package is the only other running process, so it is the one a boost must push
        // to the background.
        am().setProcesses(Arrays.asList(other));
        super.setUp();
    }

    private static org.robolectric.shadows.ShadowActivityManager am() {
        return shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
    }

    private static void memory(long total, long available) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = total;
        mi.availMem = available;
        am().setMemoryInfo(mi);
    }

    /** Lets the tiles' one-second refresh run, with the work it hands to other threads. */
    private static void second() throws Exception {
        Home.idle(1000);
        Home.settle();
        Home.idle(100);
    }

    @Test
    public void boostRingFollowsMemoryAndATapFreesItAndSaysSo() throws Exception {
        second();
        assertEquals(75, ws.boostView.progress);
        // 2000 of 4000 free gives 50% in use.
        memory(4000, 2000);
        second();
        assertEquals(50, ws.boostView.progress);

        Home.tap(launcher, Home.center(ws.boostView));
        // The long idles around settle give the boost and its follow-up work time to finish.
        Home.idle(3000);
        Home.settle();
        Home.idle(3000);
        assertEquals("com.example.notes", am().getBackgroundPackage());
        assertEquals(launcher.getString(com.istore.aids.R.dimen.abc_dialog_min_width_minor), ShadowToast.getTextOfLatestToast());
        // The ring stays at 50 because the shadow's memory figures only change when memory() sets
        // them.
        assertEquals(50, ws.boostView.progress);
    }

    @Test
    public void smartBoostRunsOnResumeAboveTheChosenLevel() throws Exception {
        // With the smart boost preference at 4, a resume at this setup's 75% use starts no boost
        // within six seconds; at 1, a resume does.
        PreferenceUtil.putInt(launcher, AppConfig.smartBoostKey, 4);
        controller.pause().resume();
        Home.idle(6000);
        assertNull(am().getBackgroundPackage());

        PreferenceUtil.putInt(launcher, AppConfig.smartBoostKey, 1);
        controller.pause().resume();
        Home.idle(3000);
        Home.settle();
        Home.idle(3000);
        assertEquals("com.example.notes", am().getBackgroundPackage());
    }

    @Test
    public void clockAndCalendarFollowTheTimeAndTheDay() throws Exception {
        // A time zone in which it is now 23:59:58.5, so that midnight comes two seconds later.
        TimeZone zone = TimeZone.getDefault();
        long day = 24 * 3600 * 1000L;
        // Chooses the offset so that local time equals day minus 1500 ms modulo a day. For
        // example, now % day = 36,000,000 (10:00 UTC) gives 50,398,500. The outer "+ day) % day"
        // keeps the result non-negative when now % day is above day - 1500.
        long offset = ((day - 1500 - System.currentTimeMillis() % day) % day + day) % day;
        // Offsets above half a day are folded negative. The example's 50,398,500 becomes
        // -36,001,500, which is UTC-10:00:01.5, and 10:00 minus that is 23:59:58.5.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Eve"));
        try {
            // Read in the shifted zone before waiting, so it names the day that is about to end.
            Calendar today = Calendar.getInstance();
            second();
            assertEquals(59, (int) ReflectionHelpers.getField(ws.clockView, "minutes"));
            assertEquals(String.valueOf(today.get(Calendar.DATE)), ReflectionHelpers.getField(ws.calendarView, "dayNumber"));
            // Sleeps through the two seconds to midnight, then lets a refresh run, so both tiles
            // must show the new day.
            Thread.sleep(2000);
            second();
            Calendar tomorrow = Calendar.getInstance();
            assertEquals(0, (int) ReflectionHelpers.getField(ws.clockView, "minutes"));
            assertEquals(String.valueOf(tomorrow.get(Calendar.DATE)), ReflectionHelpers.getField(ws.calendarView, "dayNumber"));
            assertEquals(DeviceUtils.getWeekdayName(tomorrow.get(Calendar.DAY_OF_WEEK)), ReflectionHelpers.getField(ws.calendarView, "weekdayName"));
        } finally {
            // Restores the default zone even if an assertion fails, so later tests run in the
            // host's zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void settingsTileOpensSettingsButNotInEditMode() throws Exception {
        Home.tap(launcher, Home.center(Home.cell(ws, "Settings")));
        assertEquals(PreferenceActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        int[] notes = Home.center(Home.cell(ws, "Notes"));
        // Holding Notes and dragging it 60 pixels down puts the home into edit mode, as the test's
        // name states; a Settings tap then starts nothing.
        Home.hold(launcher, notes);
        Home.move(launcher, notes, new int[] {notes[0], notes[1] + 60});
        Home.release(launcher, notes);
        Home.tap(launcher, Home.center(Home.cell(ws, "Settings")));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
