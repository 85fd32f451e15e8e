/*
 * Tests how this launcher becomes the device's default home screen. First start shows a prompt,
 * and accepting it opens the system chooser with a guide overlay. A GuidingService then runs until
 * another home app reaches the foreground. The settings row opens the same chooser, and the app's
 * own ResolverActivity lists the home screens. setUp gives the device a system chooser and a
 * second home app, so there is something to choose. tearDown lets the app's worker threads finish,
 * so none of them writes into the next test.
 */
package com.welrovan.macbookpro2018.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.welrovan.macbookpro2018.activity.Launcher;
import com.welrovan.macbookpro2018.activity.PreferenceActivity;
import com.welrovan.macbookpro2018.activity.ResolverActivity;
import com.welrovan.macbookpro2018.service.GuidingService;
import com.saaddev.ilauncher.macbook.pro2018.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DefaultHomeTest {
    /**
     * setUp gives this activity an ACTION_MAIN filter so the package manager resolves it, and
     * chooserWithGuide expects each chooser start to target it.
     */
    static final ComponentName SYSTEM_CHOOSER = new ComponentName("android", "com.android.internal.app.ResolverActivity");
    /**
     * Registered in setUp with homeFilter and the label "Other Home". The ResolverActivity test
     * finds its row by that label.
     */
    static final ComponentName OTHER_HOME = new ComponentName("com.example.home", "com.example.home.Home");

    /** A device whose system has the home chooser, and another home screen installed. */
    @Before
    public void setUp() throws Exception {
        // Static singletons and preference caches are cleared before installing, as in a new
        // process, so nothing from an earlier test's Launcher carries over.
        Home.reset();
        Home.install(Home.APPS);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(SYSTEM_CHOOSER);
        pm.addIntentFilterForActivity(SYSTEM_CHOOSER, new IntentFilter(Intent.ACTION_MAIN));
        pm.addActivityIfNotPresent(OTHER_HOME).nonLocalizedLabel = "Other Home";
        pm.addIntentFilterForActivity(OTHER_HOME, homeFilter());
    }

    @After
    public void tearDown() throws Exception {
        // Home.settle joins each com.welrovan thread for up to 5 s, then drains the main looper.
        Home.settle();
    }

    /** Asserts that the system chooser for home screens was opened with the guide shown over it. */
    private static void chooserWithGuide(Intent started) {
        // Shared check for both ways into the chooser: the intent must carry CATEGORY_HOME and the
        // overlay must already be up.
        assertEquals(SYSTEM_CHOOSER, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(GuidingOverlay.isShowing());
    }

    @Test
    public void firstStartOffersTheChooserAndTheGuideWatchesUntilAnotherHomeShows() throws Exception {
        Launcher launcher = Home.start().get();
        // Advances the main looper 2100 ms in 50 ms steps. The test expects the prompt to be
        // posted within that time.
        Home.idle(2100);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.default_home_prompt, launcher.getString(R.string.app_name)),
                shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.idle(16);
        chooserWithGuide(shadowOf(launcher).getNextStartedActivity());

        // After the chooser opens, the app is expected to start GuidingService within 3200 ms. The
        // start is recorded on the application, not on the activity.
        Home.idle(3200);
        Intent watch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GuidingService.class.getName(), watch.getComponent().getClassName());
        // Robolectric records service starts but does not run them, so the test builds the service
        // from the recorded intent and calls onStartCommand with flags 0 and startId 1.
        ServiceController<GuidingService> service = Robolectric.buildService(GuidingService.class, watch).create().startCommand(0, 1);
        // Fakes the other home package as the foreground process, which is the change the service
        // has to notice.
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo("com.example.home", 1, new String[] {"com.example.home"});
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(front));
        // Allows up to 30 rounds of 100 ms real sleep, each followed by a 16 ms looper frame, and
        // stops as soon as the service has stopped itself.
        for (int i = 0; i < 30 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(100);
            Home.idle(16);
        }
        assertFalse(GuidingOverlay.isShowing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();

        // Clears the recorded dialog so the null check below only sees a dialog from the second
        // start. Home.reset clears static fields and preference caches only, so what the first run
        // stored must keep the prompt away.
        ShadowAlertDialog.reset();
        Home.reset();
        Home.start();
        Home.idle(2100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void settingsRowOffersTheChooserWhileAnotherAppIsTheHome() throws Exception {
        // With OTHER_HOME as the preferred home, the launcher is not the default, and the settings
        // row must show.
        RuntimeEnvironment.getApplication().getPackageManager().addPreferredActivity(
                homeFilter(), IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] {OTHER_HOME}, OTHER_HOME);
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.set_home_frame).getVisibility());
        settings.findViewById(R.id.set_home_checkbox).performClick();
        chooserWithGuide(shadowOf(settings).getNextStartedActivity());
    }

    /**
     * MAIN with HOME and DEFAULT is what a home intent resolves against, and DEFAULT is needed for
     * an implicit start to match.
     */
    private static IntentFilter homeFilter() {
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        return home;
    }

    @Test
    public void ownChooserListsTheHomeScreensAndStartsTheChosenOne() throws Exception {
        ResolverActivity chooser = Robolectric.buildActivity(ResolverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResolverActivity.class)).setup().get();
        // The chooser's GridView is the first child of the content frame.
        GridView grid = (GridView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // Gives the grid 100 ms to fill before its rows are searched.
        Home.idle(100);
        assertTrue(Home.find(grid, chooser.getString(R.string.app_name)) != null);
        View other = Home.find(grid, "Other Home");
        // Position is the row's index among the laid-out children and the id is 0. Clicking must
        // start OTHER_HOME and finish the chooser.
        grid.performItemClick(other, grid.indexOfChild(other), 0);
        assertEquals(OTHER_HOME, shadowOf(chooser).getNextStartedActivity().getComponent());
        assertTrue(chooser.isFinishing());
    }
}
