/*
 * A Robolectric test that the launcher lays out the installed test apps on its first start, writes
 * each cell's place to the provider, and shows the same layout after a restart. setUp resets state
 * and installs the test app set before each test, and tearDown lets pending work settle.
 */
package com.welrovan.macbookpro2018.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.HiddenAppManager;
import com.welrovan.macbookpro2018.model.LauncherData;
import com.welrovan.macbookpro2018.view.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() throws Exception {
        Home.reset();
        Home.install(Home.APPS);
    }

    @After
    public void tearDown() throws Exception {
        Home.settle();
    }

    @Test
    public void bindsAppsAndRestoresThemOnTheNextStart() throws Exception {
        AppInfo weather = new AppInfo();
        weather.activityName = "com.example.weather.Forecast";
        // The weather app is hidden and saved before the launcher starts, so it has no cell in the
        // expected layout.
        HiddenAppManager.getInstance().addHiddenApp(weather);
        HiddenAppManager.getInstance().save();

        ActivityController<Launcher> first = Home.start();
        String home = Home.describe(Home.workspace(first.get()));
        // Each line gives the page and position, then the title, then the view type or folder size
        // in brackets when the cell is not a plain app.
        assertEquals("0:0 Calculator\n0:1 Contacts\n0:2 Calendar [CalendarWidgetView]\n0:3 Clock [ClockWidget]\n"
                + "0:4 Boost [ShortcutItemView]\n0:5 Settings [PreferenceMenuItem]\n0:6 Social [folder of 2]\n"
                + "0:7 Notes\nD:0 Phone\nD:1 Messages\nD:2 Browser\nD:3 Camera\n", home);

        Cursor c = first.get().getContentResolver().query(LauncherData.APP_INFO_URI, null,
                "activity=?", new String[] {"com.example.notes.NotesActivity"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(0, c.getInt(c.getColumnIndex("page")));
        // The stored row must match the Notes line of the layout, page 0 position 7.
        assertEquals(7, c.getInt(c.getColumnIndex("position")));
        c.close();

        first.pause().stop().destroy();
        // The second start follows a reset, and its layout string must equal the first one
        // exactly.
        Home.reset();
        assertEquals(home, Home.describe(Home.workspace(Home.start().get())));
    }
}
