/*
 * Runs PreferenceActivity next to the launcher and checks two things: that each settings row leads
 * to the right screen or intent, and that choices reach the home screen. Each test builds settings
 * through its lifecycle after OnHome has the launcher up. started pops intents that settings
 * started. pick taps a row and builds SingleSelectActivity from that very intent to read its list,
 * and marked tells whether a choice shows the selected icon. Choices that change the layout or the
 * theme are followed by rebuilt(), which moves on to the new launcher. settings.pause().resume()
 * then checks that the row's value text is reread.
 */
package com.welrovan.macbookpro2018.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.macbookpro2018.activity.HiddenAppsActivity;
import com.welrovan.macbookpro2018.activity.Launcher;
import com.welrovan.macbookpro2018.activity.PreferenceActivity;
import com.welrovan.macbookpro2018.activity.SingleSelectActivity;
import com.welrovan.macbookpro2018.activity.WallpaperSettingActivity;
import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.model.ThemeManager;
import com.welrovan.macbookpro2018.model.ThemeInfo;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.AppStorage;
import com.saaddev.ilauncher.macbook.pro2018.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends OnHome {
    ActivityController<PreferenceActivity> settings;

    @Before
    public void openSettings() {
        // setup() takes the activity through create, start, resume and visible, so its rows can be
        // clicked straight away.
        settings = Robolectric.buildActivity(PreferenceActivity.class).setup();
    }

    private Intent started() {
        return shadowOf(settings.get()).getNextStartedActivity();
    }

    /** Taps the settings row and brings up the picker it starts. */
    private ListView pick(int row) {
        settings.get().findViewById(row).performClick();
        // The picker is started with exactly the intent the row produced, so it lists what that
        // intent asks for.
        SingleSelectActivity picker = Robolectric.buildActivity(SingleSelectActivity.class, started()).setup().get();
        return picker.findViewById(R.id.list);
    }

    private static boolean marked(ListView list, int i) {
        // Only VISIBLE counts as marked; GONE and INVISIBLE both mean not chosen.
        return list.getChildAt(i).findViewById(R.id.selected_icon).getVisibility() == View.VISIBLE;
    }

    private String value(int id) {
        return ((TextView) settings.get().findViewById(id)).getText().toString();
    }

    @Test
    public void pageRowsPickerMarksTheCurrentCountAndTheChoiceRebuildsTheGrid() throws Exception {
        // Measures the vertical gap between the Calculator and Boost cell centres before any
        // change; index 1 of center is the y coordinate.
        int rowGap = Home.center(Home.cell(Home.workspace(launcher), "Boost"))[1] - Home.center(Home.cell(Home.workspace(launcher), "Calculator"))[1];
        assertEquals("5", value(R.id.page_app_row_value));
        ListView list = pick(R.id.page_app_row);
        assertEquals(3, list.getChildCount());
        assertTrue(marked(list, 1));
        // Three choices with the second one marked for the current 5, so the first one stands for
        // 4, as the stored value then shows.
        assertFalse(marked(list, 0));

        list.getChildAt(0).performClick();
        // The default is 0, so a 0 here would mean the choice was never stored.
        assertEquals(4, PreferenceUtil.getInt2(settings.get(), AppConfig.pageAppRowKey, 0));
        rebuilt();
        int taller = Home.center(Home.cell(Home.workspace(launcher), "Boost"))[1] - Home.center(Home.cell(Home.workspace(launcher), "Calculator"))[1];
        // With 4 rows instead of 5 the cells spread further apart. The message shows both gaps if
        // they don't.
        assertTrue(rowGap + " -> " + taller, taller > rowGap);
        // Pausing and resuming must refresh the row's value from the stored preference.
        settings.pause().resume();
        assertEquals("4", value(R.id.page_app_row_value));
    }

    @Test
    public void iconStyleAppliesTheBundledThemesIconsAndWallpaper() throws Exception {
        // Before any choice is made, the theme row shows AppConfig.edition.
        assertEquals(AppConfig.edition, value(R.id.theme_value));
        ListView list = pick(R.id.icon_style_row);
        assertEquals(2, list.getChildCount());
        assertTrue(marked(list, 0));
        // Two styles with the first one marked. Tapping the second switches to the theme named
        // Flat, which the lines below check.
        list.getChildAt(1).performClick();
        rebuilt();

        ThemeInfo flat = ThemeManager.getInstance().getTheme(ThemeManager.getInstance().getCurrentThemeId());
        assertEquals("Flat", flat.name);
        // The unpacked Calculator icon of that theme, found as theme dir, then theme id, then
        // icons dir.
        Bitmap themed = BitmapFactory.decodeFile(AppStorage.getThemeDir() + File.separator + flat.themeId
                + File.separator + ThemeInfo.iconsDirName + File.separator + "app_calculator.png");
        Bitmap shown = Home.cell(Home.workspace(launcher), "Calculator").appInfo.icon;
        assertEquals(themed.getPixel(themed.getWidth() / 2, themed.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // Applying the theme also set a system wallpaper in the shadow WallpaperManager.
        assertNotEquals(null, shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        settings.pause().resume();
        assertEquals("Flat", value(R.id.theme_value));
    }

    @Test
    public void themeArchivesUnpackIntoSubfoldersAndAWallpaperThatDoesNotDecodeIsLeftAlone() throws Exception {
        File archive = new File(AppStorage.getTempDir(), "nested");
        // The archive holds an info JSON at the top level and an empty icon entry inside the icons
        // subfolder. unzipTheme must unpack into that subfolder and read the name from the info
        // file.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            out.putNextEntry(new ZipEntry(ThemeInfo.infoFileName));
            out.write("{\"name\":\"Nested\"}".getBytes());
            out.putNextEntry(new ZipEntry(ThemeInfo.iconsDirName + "/app_clock.png"));
        }
        assertEquals("Nested", ThemeInfo.unzipTheme(archive.getPath(), "nested").name);

        File wallpaper = new File(AppStorage.getThemeDir() + File.separator + "flat" + File.separator + ThemeInfo.wallpaper2FileName);
        try (FileOutputStream out = new FileOutputStream(wallpaper)) {
            // Replaces that wallpaper file in the theme folder named flat with three bytes that do
            // not decode as an image.
            out.write(new byte[] {1, 2, 3});
        }
        List<String> crashed = new ArrayList<String>();
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        // Records the thread class of any uncaught exception. The finally block puts the host's
        // handler back so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashed.add(thread.getClass().getSimpleName()));
        try {
            pick(R.id.icon_style_row).getChildAt(1).performClick();
            rebuilt();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(host);
        }
        // The thread applying the wallpaper must survive the undecodable file.
        assertFalse(crashed.toString(), crashed.contains("WallpaperApplyThread"));
        // Nothing is set as the system wallpaper when the file does not decode.
        assertEquals(null, shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void screenRowsOpenTheirScreensAndTheVersionShows() throws Exception {
        settings.get().findViewById(R.id.wallpaper).performClick();
        // Each row starts its own screen by class name, and the version row shows the app's
        // version.
        assertEquals(WallpaperSettingActivity.class.getName(), started().getComponent().getClassName());
        settings.get().findViewById(R.id.hidden_apps).performClick();
        assertEquals(HiddenAppsActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("1.0", value(R.id.current_version));
    }

    @Test
    public void restartRebuildsTheLauncherOnceAndClosesSettings() throws Exception {
        settings.get().findViewById(R.id.reboot_launcher).performClick();
        // Restart finishes settings at once and then rebuilds the launcher.
        assertTrue(settings.get().isFinishing());
        rebuilt();
        Launcher once = launcher;
        Home.idle(1000);
        // Another second of idling leaves Home.shown on the same instance, so the launcher was
        // rebuilt only once. The cell lookup then confirms the new home is populated.
        assertEquals(once, Home.shown);
        Home.cell(Home.workspace(launcher), "Notes");
    }

    @Test
    public void rateUsOpensTheStoreWhenInstalledElseTheWebPage() throws Exception {
        settings.get().findViewById(R.id.rate_us).performClick();
        Intent web = started();
        // With no store app installed, the row opens the web page for this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + launcher.getPackageName(), web.getDataString());

        Home.install(new String[] {AppConfig.googlePlayPackage, "com.android.vending.AssetBrowserActivity", "Play Store", null, null});
        // Installing the AppConfig store package and sending the reset action rebuilds the
        // launcher, so the store is known when the row is tapped again.
        launcher.sendBroadcast(new Intent(Launcher.resetAction));
        rebuilt();
        settings.get().findViewById(R.id.rate_us).performClick();
        Intent store = started();
        assertEquals("market://details?id=" + launcher.getPackageName(), store.getDataString());
        // The market URI is pinned to the store package, so only that app handles it.
        assertEquals(AppConfig.googlePlayPackage, store.getPackage());
    }
}
