/*
 * Exercises the search page reached by swiping: the recent-apps grid, typed search with its result
 * rows and their buttons, the web-search bar, and the clear button. The helpers read results from
 * the view tree. titles collects the text of each child's label view, row maps a title back to the
 * child that shows it, and started pops the next intent the launcher started, so every tap is
 * checked by the intent it produced. type sets the field and idles 100 ms so the filtered list is
 * rebuilt before anything reads it.
 */
package com.welrovan.macbookpro2018.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.welrovan.macbookpro2018.activity.PreferenceActivity;
import com.saaddev.ilauncher.macbook.pro2018.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchPageTest extends OnHome {
    SearchPage page;

    @Before
    public void findPage() {
        page = ws.searchPage;
    }

    private Intent started() {
        // Each call consumes one intent from the shadow's queue and returns null once nothing more
        // was started.
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Titles of the rows in a list of app views, in order. */
    private static List<String> titles(ViewGroup list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(com.istore.aids.R.bool.abc_allow_stacked_button_bar);
            // Children without that label view add nothing, so the list holds only the titles of
            // app rows.
            if (label != null) {
                titles.add(label.getText().toString());
            }
        }
        return titles;
    }

    private ShadowInputMethodManager keyboard() {
        return shadowOf((InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    /** Text typed into the search field, then a frame. */
    private void type(String text) {
        page.searchText.setText(text);
        Home.idle(100);
    }

    private static List<String> sorted(List<String> list) {
        // Sorts in place and returns the same list, so it can be used directly inside an
        // assertion.
        java.util.Collections.sort(list);
        return list;
    }

    private View row(String title) {
        ViewGroup list = page.findViewById(R.id.app_list);
        // Rows with a title sit at every second child, so the n-th title is child 2n; for example,
        // the second title (index 1) is child 2. A missing title gives indexOf -1, so the lookup
        // is child -2, which getChildAt returns as null.
        return list.getChildAt(titles(list).indexOf(title) * 2);
    }

    @Test
    public void recentAppsShowTheFourLastLaunchedNewestFirst() throws Exception {
        // swipe(false) brings up the search page and swipe(true) goes back to the pages. Before
        // any launch the recent grid stays hidden.
        Home.swipe(launcher, false);
        assertEquals(View.GONE, page.findViewById(R.id.recent_app_grid_frame).getVisibility());
        Home.swipe(launcher, true);
        WorkSpace ws = Home.workspace(launcher);
        // Five launches against a grid of four, so the oldest one, Notes, must drop out.
        for (String app : new String[] {"Notes", "Weather", "Calculator", "Contacts", "Phone"}) {
            Home.tap(launcher, Home.center(Home.cell(ws, app)));
            Home.settle();
        }
        Home.swipe(launcher, false);
        assertEquals(View.VISIBLE, page.findViewById(R.id.recent_app_grid_frame).getVisibility());
        ViewGroup grid = page.findViewById(R.id.recent_app_grid);
        // Newest first: Phone was launched last, and Weather is the fourth most recent.
        assertEquals(List.of("Phone", "Contacts", "Calculator", "Weather"), titles(grid));
        View icon = grid.getChildAt(3).findViewById(com.istore.aids.R.bool.abc_action_bar_embed_tabs);
        // The icon in the fourth grid slot belongs to Weather, so tapping it must start Weather's
        // activity.
        Home.tap(launcher, icon);
        assertEquals("com.example.weather/.Forecast", started().getComponent().flattenToShortString());
        // The ad container stays empty.
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.adOuterView)).getChildCount());
    }

    @Test
    public void typedTextFindsAppsAndTheirRowsAct() throws Exception {
        Home.swipe(launcher, false);
        assertTrue(page.searchText.hasFocus());
        // Arriving on the page focuses the field and shows the soft keyboard.
        assertTrue(keyboard().isSoftInputVisible());
        type("CAL");
        // Sorted, because only the set of matches is asserted and not their order. Upper-case CAL
        // still matches both apps.
        assertEquals(List.of("Calculator", "Calendar"), sorted(titles(page.findViewById(R.id.app_list))));
        // The web-search row repeats the typed text, and the clear button appears while the field
        // is not empty.
        assertEquals("CAL", ((TextView) page.findViewById(R.id.web_search_text)).getText().toString());
        assertEquals(View.VISIBLE, page.clearButton.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.recent_app_grid_frame).getVisibility());

        Home.tap(launcher, row("Calendar"));
        assertEquals("com.android.calendar/.AllInOneActivity", started().getComponent().flattenToShortString());
        // The view that starts an uninstall on the Notes row below is GONE on the Calendar row,
        // while the row's other view opens the app-details settings for its package.
        assertEquals(View.GONE, row("Calendar").findViewById(com.istore.aids.R.bool.abc_config_actionMenuItemAllCaps).getVisibility());
        Home.tap(launcher, row("Calendar").findViewById(com.istore.aids.R.bool.abc_config_closeDialogWhenTouchOutside));
        Intent details = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.android.calendar", details.getDataString());

        type("notes");
        Home.tap(launcher, row("Notes").findViewById(com.istore.aids.R.bool.abc_config_actionMenuItemAllCaps));
        Intent uninstall = started();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());

        type("sett");
        // On the launcher's own Settings row both views are INVISIBLE, which keeps their space,
        // and tapping the row opens PreferenceActivity instead of a package's details.
        assertEquals(View.INVISIBLE, row("Settings").findViewById(com.istore.aids.R.bool.abc_config_actionMenuItemAllCaps).getVisibility());
        assertEquals(View.INVISIBLE, row("Settings").findViewById(com.istore.aids.R.bool.abc_config_closeDialogWhenTouchOutside).getVisibility());
        Home.tap(launcher, row("Settings"));
        assertEquals(PreferenceActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void webSearchClearAndLeavingThePage() throws Exception {
        IntentFilter webSearch = new IntentFilter(Intent.ACTION_WEB_SEARCH);
        webSearch.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers an activity for ACTION_WEB_SEARCH in the shadow package manager, so the
        // web-search intent resolves to something.
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"), webSearch);
        Home.swipe(launcher, false);
        type("weather today");
        Home.tap(launcher, page.findViewById(R.id.web_search_bar));
        Intent search = started();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        // The query extra carries the typed text exactly as entered, spaces included.
        assertEquals("weather today", search.getStringExtra(SearchManager.QUERY));

        Home.tap(launcher, page.clearButton);
        assertEquals("", page.searchText.getText().toString());
        // Clearing empties the field and hides the whole results area.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.search_content).getVisibility());

        type("weather");
        // Leaving the page with text still typed resets it in the same way the clear button does.
        Home.swipe(launcher, true);
        Home.idle(100);
        assertEquals("", page.searchText.getText().toString());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.search_content).getVisibility());
    }
}
