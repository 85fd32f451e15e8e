package com.welrovan.macbookpro2018.view;

import com.welrovan.macbookpro2018.activity.Launcher;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/**
 * A test that begins on the home screen: the app's state cleared, Home.APPS installed, the
 * Launcher started; when it ends, the app's threads are waited for.
 */
public abstract class OnHome {
    ActivityController<Launcher> controller;
    Launcher launcher;
    WorkSpace ws;

    @Before
    public void setUp() throws Exception {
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
}
