/*
 * Robolectric tests for badge counts on home cells. They cover notifications from enabled apps,
 * unread messages and missed calls from registered providers, and the settings screen that picks
 * which apps show badges. OnHome supplies the running launcher and its workspace ws. Home.idle
 * advances time so that queued badge updates land before each check.
 */
package com.welrovan.macbookpro2018.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.welrovan.macbookpro2018.activity.NotificationSettingActivity;
import com.welrovan.macbookpro2018.activity.PreferenceActivity;
import com.welrovan.macbookpro2018.model.EnableNotificationManager;
import com.welrovan.macbookpro2018.service.NotificationListenService;
import com.saaddev.ilauncher.macbook.pro2018.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BadgesTest extends OnHome {
    /**
     * Builds a posted notification for the given package and id, with ticker text and the current
     * user.
     */
    private static StatusBarNotification posted(String pkg, int id) {
        Notification n = new Notification();
        n.tickerText = "news";
        return new StatusBarNotification(pkg, pkg, id, null, 0, 0, n, Process.myUserHandle(), null, 0);
    }

    @Test
    public void notificationsOfEnabledAppsShowOnTheirCellsAndFolders() throws Exception {
        EnableNotificationManager.getInstance().addEnabledApp("com.example.notes");
        EnableNotificationManager.getInstance().addEnabledApp("com.facebook.katana");
        // After id 6 is removed, Notes is left with ids 1 and 2. The folder's enabled member posts
        // one notification, and weather posts one even though it was never enabled.
        NotificationListenService service = Robolectric.buildService(NotificationListenService.class).create().get();
        service.onNotificationPosted(posted("com.example.notes", 1));
        service.onNotificationPosted(posted("com.example.notes", 2));
        service.onNotificationPosted(posted("com.example.notes", 6));
        service.onNotificationRemoved(posted("com.example.notes", 6));
        service.onNotificationPosted(posted("com.facebook.katana", 3));
        service.onNotificationPosted(posted("com.example.weather", 4));
        // Every broadcast the service sent must name the launcher's own package as its target.
        for (Intent sent : shadowOf(launcher.getApplication()).getBroadcastIntents()) {
            assertEquals(launcher.getPackageName(), sent.getPackage());
        }
        Home.idle(600);
        // Notes shows 2, the Social folder shows the count of its enabled member, and weather
        // shows 0.
        assertEquals(2, Home.cell(ws, "Notes").getBadgeCount());
        assertEquals(1, Home.cell(ws, "Social").getBadgeCount());
        assertEquals(0, Home.cell(ws, "Weather").getBadgeCount());

        // Losing the listener connection clears every badge.
        service.onListenerDisconnected();
        Home.idle(100);
        assertEquals(0, Home.cell(ws, "Notes").getBadgeCount());
        assertEquals(0, Home.cell(ws, "Social").getBadgeCount());

        service.onNotificationPosted(posted("com.example.notes", 5));
        Home.idle(600);
        assertEquals(1, Home.cell(ws, "Notes").getBadgeCount());
        // Tapping the cell clears its badge at once.
        Home.tap(launcher, Home.center(Home.cell(ws, "Notes")));
        assertEquals(0, Home.cell(ws, "Notes").getBadgeCount());
    }

    @Test
    public void messagesAndPhoneCountUnreadAndMissedWhenTheHostSaysSo() throws Exception {
        assertEquals(0, Home.cell(ws, "Messages").getBadgeCount());
        assertEquals(0, Home.cell(ws, "Phone").getBadgeCount());
        // Registers HostProviders under the call log and SMS authorities; before this, both counts
        // are 0.
        for (String authority : new String[] {"call_log", "sms"}) {
            Robolectric.setupContentProvider(HostProviders.class, authority);
        }
        // The SMS change notice makes the Messages count 1, while Phone stays at 0 until the phone
        // state broadcast below.
        launcher.getContentResolver().notifyChange(Telephony.Sms.CONTENT_URI, null);
        Home.idle(100);
        assertEquals(1, Home.cell(ws, "Messages").getBadgeCount());
        assertEquals(0, Home.cell(ws, "Phone").getBadgeCount());
        launcher.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        Home.idle(100);
        assertEquals(1, Home.cell(ws, "Phone").getBadgeCount());
    }

    @Test
    public void badgeSettingsAreSavedWhenLeftAndTheAccessRowOpensTheSystemList() throws Exception {
        ActivityController<PreferenceActivity> settings = Robolectric.buildActivity(PreferenceActivity.class).setup();
        // The notification row in settings starts the per-app screen, and the test opens that
        // started intent as a new activity.
        settings.get().findViewById(R.id.notification_setting).performClick();
        Intent open = shadowOf(settings.get()).getNextStartedActivity();
        ActivityController<NotificationSettingActivity> screen = Robolectric.buildActivity(NotificationSettingActivity.class, open).setup();
        ListView list = screen.get().findViewById(R.id.list);
        // Only the row titled Notes has its checkbox clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.checkbox);
            if ("Notes".equals(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.app_title)).getText().toString())) {
                box.performClick();
            }
        }
        screen.get().findViewById(R.id.access_checkbox).performClick();
        // The access checkbox opens the system notification listener list.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(screen.get()).getNextStartedActivity().getAction());
        Home.idle(1600);
        // The expected toast text is one resource string formatted with another.
        assertEquals(String.format(screen.get().getString(com.istore.aids.R.dimen.abc_dialog_list_padding_top_no_title),
                screen.get().getString(com.istore.aids.R.dimen.abc_alert_dialog_button_bar_height)), ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();

        // After the screen is destroyed and state is reset, Notes stays enabled and weather does
        // not, so the choice was saved when the screen was left.
        Home.reset();
        assertTrue(EnableNotificationManager.getInstance().isEnabled("com.example.notes"));
        assertFalse(EnableNotificationManager.getInstance().isEnabled("com.example.weather"));
    }
}
