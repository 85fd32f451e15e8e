package com.welrovan.macbookpro2018.view;

import com.welrovan.macbookpro2018.activity.Launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/**
 * A test that begins on the home screen: the app's state cleared, Home.APPS installed, the
 * Launcher started; when it ends, the app's threads are waited for.
 */
public abstract class OnHome {
    /**
     * rebuilt() replaces these three fields when the launcher is recreated, so tests must read
     * them afresh afterwards.
     */
    ActivityController<Launcher> controller;
    Launcher launcher;
    WorkSpace ws;

    @Before
    public void setUp() throws Exception {
        // State is cleared before installing and starting, so the launcher loads only Home.APPS.
        Home.reset();
        Home.install(Home.APPS);
        controller = Home.start();
        launcher = controller.get();
        ws = Home.workspace(launcher);
    }

    @After
    public void tearDown() throws Exception {
        Home.settle();
    }

    /** Waits for the launcher to be rebuilt, asserts it was, and goes on with the new one. */
    void rebuilt() throws Exception {
        // Both waits come before the checks, because the old launcher must already be destroyed
        // and Home.shown already the new one.
        Home.idle(1000);
        Home.settle();
        assertTrue(launcher.isDestroyed());
        launcher = Home.shown;
        assertFalse(launcher.isDestroyed());
        ws = Home.workspace(launcher);
    }

    /** Whether the search page lists the app when its first three letters are typed. */
    boolean inSearch(String title) {
        SearchPage page = ws.searchPage;
        // Only the first three letters are typed, so a title shorter than three throws.
        page.searchText.setText(title.substring(0, 3));
        Home.idle(100);
        return Home.find(page.findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.app_list), title) != null;
    }
}
