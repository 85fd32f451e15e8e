/*
 * Tests the long-press menus on workspace cells of the launcher that the OnHome base provides.
 * Home.menu holds and then releases on a cell's centre, and Home.choose taps the menu row with a
 * given text in touch3DLayer. The tests check the intents that rows start and the renames and icon
 * changes kept in LauncherData's APP_INFO_URI. They also cover the rows that appear only when
 * HostProviders is registered, the tile menus, and how the hint and the menu are dismissed.
 * started() consumes the launcher's next recorded activity start, so intents are read in the order
 * the rows were chosen.
 */
package com.welrovan.macbookpro2018.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welrovan.macbookpro2018.activity.EditIconActivity;
import com.welrovan.macbookpro2018.activity.HiddenAppsActivity;
import com.welrovan.macbookpro2018.activity.Launcher;
import com.welrovan.macbookpro2018.activity.PreferenceActivity;
import com.welrovan.macbookpro2018.activity.SingleSelectActivity;
import com.welrovan.macbookpro2018.activity.WallpaperSettingActivity;
import com.welrovan.macbookpro2018.app.LaucherApplication;
import com.welrovan.macbookpro2018.model.LauncherData;
import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.saaddev.ilauncher.macbook.pro2018.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends OnHome {
    private Intent started() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void appDetailsAndRename() throws Exception {
        Home.menu(launcher, "Notes");
        // The details row opens system app settings for the cell's package, given as a package:
        // URI.
        Home.choose(launcher, launcher.getString(R.string.app_detail));
        Intent details = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.notes", details.getDataString());

        Home.menu(launcher, "Notes");
        Home.choose(launcher, launcher.getString(R.string.app_rename));
        // The rename row opens a dialog whose EditText receives the new title.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editer)).setText("Memo");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Home.idle(100);
        // Home.cell throws unless a cell is now titled Memo.
        Home.cell(ws, "Memo");
        // The new title must also be stored in the row whose activity column names the app's
        // launcher activity.
        Cursor c = launcher.getContentResolver().query(LauncherData.APP_INFO_URI, null, "activity=?",
                new String[] {"com.example.notes.NotesActivity"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("Memo", c.getString(c.getColumnIndex("title")));
        c.close();
    }

    @Test
    public void changeIconPutsTheMaskedPictureOnTheCellAndSavesIt() throws Exception {
        // Built with no selected item, EditIconActivity finishes itself at once. Home.reset clears
        // that static field between tests.
        assertTrue(Robolectric.buildActivity(EditIconActivity.class).setup().get().isFinishing());
        Home.menu(launcher, "Notes");
        Home.choose(launcher, launcher.getString(R.string.change_icon));
        EditIconActivity edit = Robolectric.buildActivity(EditIconActivity.class, started()).setup().get();
        // The checks below expect this shape to leave a round mask.
        edit.findViewById(R.id.shape_2).performClick();
        edit.findViewById(com.istore.aids.R.bool.abc_action_bar_embed_tabs).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.local_pic).performClick();
        // The local_pic option starts ACTION_PICK for a result. That request is what receiveResult
        // answers below.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 40 by 40 solid red PNG in a temp file stands in for the picked picture. Its file URI
        // comes back as the result data.
        File picture = File.createTempFile("picture", ".png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        edit.findViewById(R.id.apply_btn).performClick();
        assertTrue(edit.isFinishing());

        // Both the cell's bitmap and the icon blob stored for the app must show the mask: red at
        // the centre and transparent at pixel (1, 1).
        Bitmap icon = Home.cell(ws, "Notes").icon;
        assertRoundRed(icon);
        Cursor c = launcher.getContentResolver().query(LauncherData.APP_INFO_URI, null, "activity=?",
                new String[] {"com.example.notes.NotesActivity"}, null);
        assertTrue(c.moveToFirst());
        byte[] saved = c.getBlob(c.getColumnIndex("icon"));
        c.close();
        assertRoundRed(BitmapFactory.decodeByteArray(saved, 0, saved.length));
    }

    /** Red in the middle and clear in the corner, as the circle mask leaves it. */
    private static void assertRoundRed(Bitmap icon) {
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        assertEquals(0, Color.alpha(icon.getPixel(1, 1)));
    }

    @Test
    public void withoutTheHostsProvidersTheMenusShowTheirOwnRows() throws Exception {
        // With no providers registered, each of these menus still shows its app-detail row. Back
        // closes it before the next cell.
        for (String cell : new String[] {"Phone", "Messages", "Contacts", "Calendar", "Clock"}) {
            Home.menu(launcher, cell);
            assertTrue(cell, Home.find(ws.touch3DLayer, launcher.getString(R.string.app_detail)) != null);
            launcher.onBackPressed();
            Home.idle(1000);
        }
        // After the last Back and a 1000 ms idle, no menu rows are left.
        assertNull(Home.find(ws.touch3DLayer, launcher.getString(R.string.app_detail)));
    }

    @Test
    public void menusActOnTheHostsCallsMessagesContactsEventsAndAlarms() throws Exception {
        // Robolectric.setupContentProvider registers HostProviders under each authority, so the
        // number, message, contact and event below are that provider's single rows.
        for (String authority : new String[] {"call_log", "sms", "com.android.contacts", "com.android.calendar"}) {
            Robolectric.setupContentProvider(HostProviders.class, authority);
        }
        assertAction("Phone", "5550100", Intent.ACTION_DIAL, "tel:5550100");
        assertAction("Messages", "See you at six", Intent.ACTION_SENDTO, "smsto:5550111");
        // The plain send_sms row opens SENDTO with an empty smsto: address.
        assertAction("Messages", launcher.getString(R.string.send_sms), Intent.ACTION_SENDTO, "smsto:");
        // Choosing the contact dials the phone number from the data/phones query.
        assertAction("Contacts", "Ada", Intent.ACTION_DIAL, "tel:5550122");
        Home.menu(launcher, "Calendar");
        assertTrue(Home.find(ws.touch3DLayer, "Dentist") != null);
        Home.choose(launcher, launcher.getString(R.string.add_day_plan));
        assertEquals(Intent.ACTION_INSERT, started().getAction());
        Home.menu(launcher, "Clock");
        Home.choose(launcher, launcher.getString(R.string.set_alarm_colck));
        assertEquals(AlarmClock.ACTION_SET_ALARM, started().getAction());
    }

    private void assertAction(String cell, String row, String action, String data) {
        Home.menu(launcher, cell);
        Home.choose(launcher, row);
        Intent intent = started();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    @Test
    public void tilesOfferSmartBoostWallpaperHiddenAppsAndRestart() throws Exception {
        Home.menu(launcher, "Boost");
        // The smart-boost picker's row at index 2 stores the value 2 under smartBoostKey.
        Home.choose(launcher, launcher.getString(R.string.menu_smart_boost));
        SingleSelectActivity picker = Robolectric.buildActivity(SingleSelectActivity.class, started()).setup().get();
        ((ListView) picker.findViewById(R.id.list)).getChildAt(2).performClick();
        assertEquals(2, PreferenceUtil.getInt2(launcher, AppConfig.smartBoostKey, 0));

        Home.menu(launcher, "Settings");
        Home.choose(launcher, launcher.getString(R.string.menu_wallpaper));
        Intent wallpaper = started();
        assertEquals(WallpaperSettingActivity.class.getName(), wallpaper.getComponent().getClassName());
        // Rows started from the Settings tile's menu mark their intent with the from3dtouch extra.
        assertTrue(wallpaper.getBooleanExtra("from3dtouch", false));
        Home.menu(launcher, "Settings");
        Home.choose(launcher, launcher.getString(R.string.hidden_apps));
        Intent hidden = started();
        assertEquals(HiddenAppsActivity.class.getName(), hidden.getComponent().getClassName());
        assertTrue(hidden.getBooleanExtra("from3dtouch", false));

        Home.menu(launcher, "Settings");
        Home.choose(launcher, launcher.getString(R.string.menu_restart));
        // After restart, the rebuilt launcher must not need an icon reload and must still have its
        // cells.
        rebuilt();
        assertFalse(LaucherApplication.getInstance().needsIconReload());
        Home.cell(ws, "Notes");
    }

    @Test
    public void hintShowsUntilTurnedOffAndTheMenuGoesOnATapOutsideOrBack() throws Exception {
        Home.menu(launcher, "Notes");
        // By default the first menu shows the change-position hint toast.
        assertEquals(launcher.getString(R.string.change_app_position_hint), ShadowToast.getTextOfLatestToast());
        // The tap at (360, 1100) is expected to land outside the menu, which closes it.
        Home.tap(launcher, new int[] {360, 1100});
        Home.idle(1000);
        assertEquals(View.GONE, ws.touch3DLayer.getVisibility());

        // With the hint turned off, the menu opens without a toast, and Back closes it.
        PreferenceUtil.putInt(launcher, AppConfig.touch3dHintKey, PreferenceActivity.TOUCH_3D_HINT_OFF);
        ShadowToast.reset();
        Home.menu(launcher, "Notes");
        assertEquals(View.VISIBLE, ws.touch3DLayer.getVisibility());
        assertNull(ShadowToast.getLatestToast());
        launcher.onBackPressed();
        Home.idle(1000);
        assertEquals(View.GONE, ws.touch3DLayer.getVisibility());
    }
}
