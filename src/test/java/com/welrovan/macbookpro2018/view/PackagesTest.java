/*
 * Drives the running launcher with package broadcasts and a reset broadcast, then checks three
 * things: the workspace cells, the search page, and the rows kept in the app-info content
 * provider. Each test starts from the home screen that OnHome sets up. broadcast sends an intent
 * with a package: URI and waits until the launcher's reaction is done before anything is asserted.
 * removed first takes the package out of Robolectric's shadow package manager and then announces
 * the removal. stored counts provider rows for one activity, and center samples one pixel so two
 * icons can be compared without comparing whole bitmaps.
 */
package com.welrovan.macbookpro2018.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.welrovan.macbookpro2018.activity.Launcher;
import com.welrovan.macbookpro2018.app.LaucherApplication;
import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.LauncherData;
import com.welrovan.macbookpro2018.model.ThemeManager;
import com.saaddev.ilauncher.macbook.pro2018.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackagesTest extends OnHome {
    private void broadcast(String action, String pkg) throws Exception {
        launcher.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        Home.idle(500);
        Home.settle();
        // The idle after settle gives anything the finished background work posted back to the
        // main thread its turn, so views are current when the caller asserts.
        Home.idle(500);
    }

    private void removed(String pkg) throws Exception {
        // The package leaves the shadow package manager before the broadcast goes out, so it is
        // already gone when the launcher handles ACTION_PACKAGE_REMOVED.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(pkg);
        broadcast(Intent.ACTION_PACKAGE_REMOVED, pkg);
    }

    private static int stored(String activity) {
        // Selects provider rows by the activity column. A count of 0 means nothing is stored for
        // that activity, and 2 or more would mean duplicate entries.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherData.APP_INFO_URI, null,
                "activity=?", new String[] {activity}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static int center(Bitmap icon) {
        // Reads the middle pixel, for example (48, 48) on a 96x96 icon. That single pixel is
        // enough to tell a red or themed icon apart from another one.
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void installedAppsGetCellsIconsRowsAndSearch() throws Exception {
        Home.install(new String[] {"com.example.Maps", "com.example.Maps.Main", "Maps", null, null},
                new String[] {"com.android.music", "com.android.music.MusicBrowserActivity", "Music", null, null});
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.Maps");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.android.music");

        assertTrue(Home.cell(ws, "Maps").icon != null);
        // The Music cell must carry the icon ThemeManager returns for that drawable, compared by
        // centre pixel, while Maps only needs to have some icon.
        assertEquals(center(ThemeManager.getInstance().getIcon(com.istore.aids.R.drawable.abc_ic_clear_material)),
                center(Home.cell(ws, "Music").icon));
        // Exactly one row each: the add is stored once per activity, not duplicated.
        assertEquals(1, stored("com.example.Maps.Main"));
        assertEquals(1, stored("com.android.music.MusicBrowserActivity"));
        assertTrue(inSearch("Maps"));
    }

    @Test
    public void removedPackagesLeaveThePagesFoldersAndSearchWithAndWithoutAFolderOpen() throws Exception {
        removed("com.android.contacts");
        String home = Home.describe(ws);
        assertFalse(home, home.contains("Contacts"));
        // Contacts leaves no gap: the first page, in Home.describe's page:position format, still
        // opens with Calculator at 0:0 and Calendar at 0:1.
        assertTrue(home, home.startsWith("0:0 Calculator\n0:1 Calendar"));
        assertFalse(inSearch("Contacts"));

        // The Social folder is opened first, so the next removal happens while the folder layer is
        // on screen.
        Home.tap(launcher, Home.center(Home.cell(ws, "Social")));
        Home.idle(1000);
        assertEquals(View.VISIBLE, ws.folderLayer.getVisibility());
        removed("com.facebook.katana");
        assertFalse(Home.describe(ws).contains("Facebook"));
        assertFalse(inSearch("Facebook"));
        // Its provider row must be gone as well as its views.
        assertEquals(0, stored("com.facebook.katana.LoginActivity"));
    }

    @Test
    public void resetRebuildsOnceAndRedrawsTheStoredIconsForThatLoadOnly() throws Exception {
        AppInfo notes = Home.cell(ws, "Notes").appInfo;
        // Gives Notes a plain red icon and saves it, so that the stored icon differs from any icon
        // a fresh load would draw.
        notes.icon = Bitmap.createBitmap(notes.icon.getWidth(), notes.icon.getHeight(), Bitmap.Config.ARGB_8888);
        notes.icon.eraseColor(Color.RED);
        AppInfo.saveWithIcon(launcher, notes);

        launcher.sendBroadcast(new Intent(Launcher.resetAction));
        rebuilt();
        // A further second of idling must not trigger another rebuild, so Home.shown stays the
        // launcher that rebuilt() switched to.
        Home.idle(1000);
        assertEquals(launcher, Home.shown);
        // The icon-reload request is cleared once the load after the reset has used it.
        assertFalse(LaucherApplication.getInstance().needsIconReload());
        // The rebuilt home redraws Notes instead of showing the saved red icon.
        assertNotEquals(Color.RED, center(Home.cell(ws, "Notes").icon));
    }
}
