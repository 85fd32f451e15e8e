/*
 * Drives the settings screens for hiding apps and choosing a wallpaper, on the launcher that the
 * OnHome base provides. Robolectric records activity starts without launching them. Each click's
 * recorded intent is therefore passed to Robolectric.buildActivity to bring up the next screen:
 * settings, then the hidden list, then the picker. Apps ticked in the picker leave the workspace
 * and search once Done is pressed and the launcher is rebuilt. Apps unhidden in the list come back
 * only after the list is destroyed. The wallpaper flow goes from the chooser through the bundled
 * grid to a detail screen that sets the system wallpaper.
 */
package com.welrovan.macbookpro2018.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.macbookpro2018.activity.FeaturedWallpaperActivity;
import com.welrovan.macbookpro2018.activity.HiddenAppsActivity;
import com.welrovan.macbookpro2018.activity.PreferenceActivity;
import com.welrovan.macbookpro2018.activity.SelectHiddenAppActivity;
import com.welrovan.macbookpro2018.activity.WallpaperDetailActivity;
import com.welrovan.macbookpro2018.activity.WallpaperSettingActivity;
import com.saaddev.ilauncher.macbook.pro2018.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppsAndWallpapersTest extends OnHome {
    /**
     * Built fresh in openSettings before each test.
     */
    PreferenceActivity settings;

    @Before
    public void openSettings() {
        settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each click's intent can be read
     * only once, in order.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * ListView.getChildCount counts only laid-out rows, so the titles cover what is on screen, not
     * the whole adapter.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.app_title)).getText().toString());
        }
        return titles;
    }

    private ActivityController<HiddenAppsActivity> openHiddenApps() {
        settings.findViewById(R.id.hidden_apps).performClick();
        // The hidden-apps list is built from the intent that the settings click recorded.
        return Robolectric.buildActivity(HiddenAppsActivity.class, started(settings)).setup();
    }

    /** Ticks the apps in the picker the list's Add button starts, and returns the picker. */
    private SelectHiddenAppActivity pick(HiddenAppsActivity list, String... apps) {
        list.findViewById(R.id.add_btn).performClick();
        // The picker is started from the list's Add button. Its rows are the apps that are not yet
        // hidden.
        SelectHiddenAppActivity picker = Robolectric.buildActivity(SelectHiddenAppActivity.class, started(list)).setup().get();
        ListView rows = picker.findViewById(R.id.list);
        for (String app : apps) {
            // The app must be on a laid-out row. Otherwise indexOf gives -1, getChildAt returns
            // null, and the click throws.
            rows.getChildAt(titles(rows).indexOf(app)).performClick();
        }
        return picker;
    }

    /**
     * Home.cell throws AssertionError when no page or dock cell has the title, which this turns
     * into false.
     */
    private boolean onHome(String title) {
        try {
            Home.cell(Home.workspace(launcher), title);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void tickedAppsAreHiddenOnDoneAndLeaveHomeAndSearch() throws Exception {
        ActivityController<HiddenAppsActivity> list = openHiddenApps();
        // Nothing is hidden yet, so the empty text is shown.
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.empty_text).getVisibility());
        SelectHiddenAppActivity picker = pick(list.get(), "Notes");
        List<String> offered = titles((ListView) picker.findViewById(R.id.list));
        assertTrue(offered.contains("Weather"));
        assertTrue(offered.size() > 10);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.done_btn).getVisibility());
        picker.findViewById(R.id.done_btn).performClick();
        assertTrue(picker.isFinishing());
        // Hidden apps are checked on the rebuilt launcher, with Weather as a control that must
        // stay on home.
        rebuilt();
        assertTrue(onHome("Weather"));
        assertTrue(!onHome("Notes"));
        assertTrue(!inSearch("Notes"));

        // Pausing and resuming the list, then idling 100 ms, lets it show the newly hidden app.
        list.pause().resume();
        Home.idle(100);
        ListView rows = list.get().findViewById(R.id.list);
        assertEquals("[Notes]", titles(rows).toString());
        assertNotNull(((ImageView) rows.getChildAt(0).findViewById(R.id.app_icon)).getDrawable());
        // Tapping a hidden app's row starts that app's launcher activity.
        rows.getChildAt(0).performClick();
        assertEquals("com.example.notes.NotesActivity", started(list.get()).getComponent().getClassName());
        // A second picker must leave out Notes because it is already hidden. It is left open with
        // Weather ticked but never confirmed.
        SelectHiddenAppActivity again = pick(list.get(), "Weather");
        assertTrue(!titles((ListView) again.findViewById(R.id.list)).contains("Notes"));
        // Cancel on the row unhides Notes, and the list empties at once. The unconfirmed Weather
        // tick adds nothing.
        rows.getChildAt(0).findViewById(R.id.cancel_btn).performClick();
        Home.idle(100);
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void unhiddenAppsComeBackWhenTheListIsLeft() throws Exception {
        ActivityController<HiddenAppsActivity> list = openHiddenApps();
        pick(list.get(), "Notes", "Weather").findViewById(R.id.done_btn).performClick();
        rebuilt();
        list.pause().resume();
        Home.idle(100);
        ListView rows = list.get().findViewById(R.id.list);
        // Unhides Weather by the row that shows it. The list drops it at once, but home is checked
        // only after the list is destroyed and the launcher rebuilt.
        rows.getChildAt(titles(rows).indexOf("Weather")).findViewById(R.id.cancel_btn).performClick();
        Home.idle(100);
        assertEquals("[Notes]", titles(rows).toString());
        list.pause().stop().destroy();
        rebuilt();
        assertTrue(onHome("Weather"));
        assertTrue(!onHome("Notes"));
    }

    @Test
    public void pickerOffersDoneOnlyWhileSomethingIsTicked() throws Exception {
        // With no app names, pick only opens the picker.
        SelectHiddenAppActivity picker = pick(openHiddenApps().get());
        View done = picker.findViewById(R.id.done_btn);
        // With nothing ticked, Done is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, done.getVisibility());
        ListView rows = picker.findViewById(R.id.list);
        // The Boost tile is not offered as an app to hide.
        assertTrue(!titles(rows).contains("Boost"));
        // Ticking and then unticking the same row toggles Done on and off.
        rows.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, done.getVisibility());
        rows.getChildAt(0).performClick();
        assertEquals(View.INVISIBLE, done.getVisibility());
    }

    @Test
    public void wallpaperChooserListsTheBundledWallpapersWhichSetTheSystemOne() throws Exception {
        settings.findViewById(R.id.wallpaper).performClick();
        WallpaperSettingActivity chooser = Robolectric.buildActivity(WallpaperSettingActivity.class, started(settings)).setup().get();
        ViewGroup others = chooser.findViewById(R.id.other_wallpapers);
        // The bundled wallpapers sit under a row labelled with the app name.
        View row = Home.find(others, launcher.getString(R.string.app_name));
        assertNotNull(((ImageView) row.findViewById(com.istore.aids.R.bool.abc_action_bar_embed_tabs)).getDrawable());
        row.performClick();
        Intent grid = started(chooser);
        assertEquals(FeaturedWallpaperActivity.class.getName(), grid.getComponent().getClassName());

        FeaturedWallpaperActivity featured = Robolectric.buildActivity(FeaturedWallpaperActivity.class, grid).setup().get();
        ViewGroup previews = featured.findViewById(R.id.grid);
        // Exactly two bundled previews are laid out. The second one's picture opens the detail
        // screen.
        assertEquals(2, previews.getChildCount());
        previews.getChildAt(1).findViewById(R.id.pic).performClick();
        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, started(featured)).setup().get();
        detail.findViewById(R.id.set_wallpaper_btn).performClick();
        // Robolectric's wallpaper manager keeps the bitmap that was set for FLAG_SYSTEM, and its
        // centre pixel is compared with a fixed ARGB value.
        Bitmap set = shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(0xFF6A994E, set.getPixel(set.getWidth() / 2, set.getHeight() / 2));
        assertEquals(launcher.getString(com.istore.aids.R.dimen.abc_edit_text_inset_horizontal_material), ShadowToast.getTextOfLatestToast());
    }
}
