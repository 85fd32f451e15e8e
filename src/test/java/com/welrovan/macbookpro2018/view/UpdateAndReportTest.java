/*
 * Runs the launcher under Robolectric against two local HTTP servers, one for update checks and
 * one for device reports, whose URLs reach the app through system properties. Each test must call
 * start() first: it builds both servers, sets the properties, then starts and settles the
 * launcher. tearDown stops both servers and clears the properties. The first test follows an
 * update offer to its download and checks that one report is sent per day. The second test checks
 * the settings row's up-to-date message and the result passed to the callback when the server is
 * gone.
 */
package com.welrovan.macbookpro2018.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.welrovan.macbookpro2018.activity.Launcher;
import com.welrovan.macbookpro2018.activity.PreferenceActivity;
import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.UpdateChecker;
import com.saaddev.ilauncher.macbook.pro2018.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.ReportServer;
import standin.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndReportTest {
    /**
     * The update server hands this string back as the apk link, and the first test expects the
     * download intent's data to equal it exactly.
     */
    static final String APK = "http://127.0.0.1/ilauncher-2.apk";
    UpdateServer updates;
    ReportServer reports;
    Launcher launcher;

    /** Starts the stand-in servers, the update one knowing of version code latest, and the launcher pointed at them. */
    private void start(int latest) throws Exception {
        // The server sets is_latest only when the version_code the app sends is at least latest,
        // and it adds name, apk and notes otherwise; the tests pass 2 to get an offer and 1 to get
        // none.
        updates = new UpdateServer(latest, "2.0", APK, "Faster pages");
        reports = new ReportServer();
        // Both properties are set before the launcher starts, because by the time start returns
        // and settles, the first test expects the offer and the report to be done.
        System.setProperty("ilauncher.upgrade_url", updates.url());
        System.setProperty("ilauncher.api_url", reports.url());
        Home.reset();
        Home.install(Home.APPS);
        launcher = Home.start().get();
        Home.settle();
    }

    @After
    public void tearDown() throws Exception {
        Home.settle();
        updates.stop();
        reports.stop();
        // Clearing both properties keeps the next test from reading the ports of servers that are
        // already stopped.
        System.clearProperty("ilauncher.upgrade_url");
        System.clearProperty("ilauncher.api_url");
    }

    @Test
    public void onceADayTheLauncherOffersANewerVersionAndReportsTheDevice() throws Exception {
        start(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Faster pages", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.idle(16);
        Intent download = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(APK, download.getDataString());

        // Exactly one report reaches the server, and it carries the three fields the server
        // requires.
        assertEquals(1, reports.reports.size());
        Map<String, String> report = reports.reports.get(0);
        assertEquals(launcher.getPackageName(), report.get("default_home"));
        assertEquals("720x1280", report.get("screen"));
        assertEquals(true, Long.parseLong(report.get("ram")) > 0);
        // report_date must equal today's date after the report is sent.
        assertEquals(UpdateChecker.getInstance().getToday(), PreferenceUtil.getString2(launcher, "report_date", ""));

        // The dialog shadow is reset, so a null afterwards shows that no new offer appeared after
        // the reset broadcast.
        ShadowAlertDialog.reset();
        launcher.sendBroadcast(new Intent(Launcher.resetAction));
        Home.idle(1000);
        Home.settle();
        // On the same day, the reset broadcast and a second of idling must not send a second
        // report.
        assertEquals(1, reports.reports.size());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void checkUpdateRowSaysLatestAndAFailedCheckIsReportedAsSuch() throws Exception {
        start(1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        settings.findViewById(R.id.check_update).performClick();
        Home.settle();
        // The check row's toast must show the resource string given as the expected text here,
        // since the server reports no newer version.
        assertEquals(settings.getString(com.istore.aids.R.dimen.abc_edit_text_inset_bottom_material), ShadowToast.getTextOfLatestToast());

        // With the update server stopped, the callback's calls are collected, and the string "[n]"
        // shows that it was called exactly once, with RESULT_FAILED.
        updates.stop();
        final List<Integer> results = new ArrayList<Integer>();
        UpdateChecker.getInstance().checkUpdate(settings, results::add);
        Home.settle();
        assertEquals("[" + UpdateChecker.RESULT_FAILED + "]", results.toString());
    }
}
