/*
 * Drives the home workspace under Robolectric with simulated touches: tapping to launch, swiping
 * pages with an effect, edit mode, dragging between places, pages and the dock, folders, uninstall
 * marks and the back key. Each test starts from the launcher, controller and workspace the base
 * class provides. Tests that need another set of apps destroy the activity, reset, install plain
 * apps and start again, reassigning those fields. Layouts are checked through Home.describe, whose
 * lines the asserts read as page:place name, with D for the dock. Saving is checked by restarting
 * and comparing the description.
 */
package com.welrovan.macbookpro2018.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.welrovan.macbookpro2018.model.AppDataLoader;
import com.welrovan.macbookpro2018.model.EffectType;
import com.welrovan.macbookpro2018.model.LauncherData;
import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkSpaceTest extends OnHome {
    @Test
    public void tapStartsTheAppWithItsCellAnimationsAndRecordsIt() throws Exception {
        ItemCell notes = Home.cell(ws, "Notes");
        Home.tap(launcher, Home.center(notes));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.notes/.NotesActivity", started.getComponent().flattenToShortString());
        // The enter and exit animations are indexed by the tapped cell's position in the 5x4
        // tables, so a cell at position 1 expects entry 1 of each.
        assertEquals(AnimFrames.PAGE_5X4[notes.getPosition()], shadowOf(launcher).getPendingTransitionEnterAnimationResourceId());
        assertEquals(AnimFrames.ICON_5X4[notes.getPosition()], shadowOf(launcher).getPendingTransitionExitAnimationResourceId());
        // Once settled, the launch must be the newest of the recent apps, which queryRecent
        // returns newest first with at most 4 rows.
        Home.settle();
        List recent = AppDataLoader.queryRecent(launcher, 4);
        assertEquals("com.example.notes.NotesActivity", ((AppDataLoader) recent.get(0)).activityName);
    }

    @Test
    public void swipeTurnsThePageAndDrawsTheChosenEffect() throws Exception {
        controller.pause().stop().destroy();
        Home.reset();
        // Fourteen plain apps must fill two pages here, while eleven fill one in the dock test
        // below.
        Home.install(Home.plainApps(14));
        launcher = Home.start().get();
        ws = Home.workspace(launcher);
        assertEquals(2, ws.pageContainer.getTotalPages());

        // The finger goes down at x=600 and moves 400 px left without lifting, so the page is
        // caught mid-turn. Two frames drawn then with the effect set to none and to cube must
        // differ, which shows that the effect preference is read at draw time.
        int[] from = {600, 700};
        int[] to = {200, 700};
        Home.touch(launcher, MotionEvent.ACTION_DOWN, from[0], from[1]);
        Home.move(launcher, from, to);
        PreferenceUtil.putInt(launcher, AppConfig.effectsKey, EffectType.EFFECT_NONE);
        Bitmap plain = Home.draw(launcher);
        PreferenceUtil.putInt(launcher, AppConfig.effectsKey, EffectType.EFFECT_CUBE);
        assertFalse(plain.sameAs(Home.draw(launcher)));
        // Releasing completes the turn to page index 1.
        Home.release(launcher, to);

        assertEquals(1, ws.pageContainer.getFocusIndex());
        // After the turn, indicator child 2 must show the drawable with this resource id and lie
        // wholly within the window's width.
        ImageView secondDot = (ImageView) ws.pageIndicator.getChildAt(2);
        assertEquals(com.istore.aids.R.drawable.abc_seekbar_tick_mark_material,
                shadowOf(secondDot.getDrawable()).getCreatedFromResId());
        int[] at = new int[2];
        secondDot.getLocationInWindow(at);
        assertTrue(at[0] >= 0 && at[0] + secondDot.getWidth() <= launcher.getWindow().getDecorView().getWidth());
    }

    @Test
    public void editModeAddsAnEmptyPageUntilBackOrLeaving() throws Exception {
        // Holding and then moving 60 px down enters shaking edit mode and adds an empty page,
        // giving two.
        int[] notes = Home.center(Home.cell(ws, "Notes"));
        Home.hold(launcher, notes);
        Home.move(launcher, notes, new int[] {notes[0], notes[1] + 60});
        assertTrue(ws.isShaking());
        assertEquals(2, ws.pageContainer.getTotalPages());
        Home.release(launcher, notes);
        Home.touch(launcher, MotionEvent.ACTION_DOWN, 600, 900);
        Home.move(launcher, new int[] {600, 900}, new int[] {200, 900});
        Home.release(launcher, new int[] {200, 900});
        assertEquals(1, ws.pageContainer.getFocusIndex());
        // After a swipe to that empty page, back must end edit mode, remove the page and scroll
        // back to 0.
        launcher.onBackPressed();
        Home.idle(1000);
        assertFalse(ws.isShaking());
        assertEquals(1, ws.pageContainer.getTotalPages());
        assertEquals(0, ws.pageContainer.getScrollX());

        // A hold alone also starts shaking. Pausing the activity must end edit mode without adding
        // a page or finishing the launcher.
        Home.hold(launcher, Home.center(Home.cell(ws, "Social")));
        assertTrue(ws.isShaking());
        controller.pause();
        Home.idle(100);
        assertFalse(ws.isShaking());
        assertEquals(1, ws.pageContainer.getTotalPages());
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void dropOnAPlaceOfThePageMovesTheOthersAlong() throws Exception {
        // Dropping Notes beside Contacts puts Notes at place 1 and pushes Contacts to place 2;
        // back ends edit mode before the layout is read.
        Home.drag(launcher, Home.cell(ws, "Notes"), Home.beside(Home.cell(ws, "Contacts")));
        launcher.onBackPressed();
        Home.idle(100);
        String home = Home.describe(ws);
        assertTrue(home, home.startsWith("0:0 Calculator\n0:1 Notes\n0:2 Contacts\n"));
    }

    @Test
    public void foldersAreMadeFilledRenamedClosedAndSaved() throws Exception {
        // Tapping the Social folder opens a layer with its 2 apps, and a tap at (360, 1150) closes
        // it.
        Home.tap(launcher, Home.center(Home.cell(ws, "Social")));
        Home.idle(1000);
        assertEquals(View.VISIBLE, ws.folderLayer.getVisibility());
        assertEquals(2, ws.folderLayer.getItemCount());
        Home.tap(launcher, new int[] {360, 1150});
        Home.idle(1000);
        assertEquals(View.INVISIBLE, ws.folderLayer.getVisibility());

        // Dropping Notes on the centre of Contacts, rather than beside it, makes a two-app folder
        // named "Folder" and opens it.
        Home.drag(launcher, Home.cell(ws, "Notes"), Home.center(Home.cell(ws, "Contacts")));
        assertEquals(View.VISIBLE, ws.folderLayer.getVisibility());
        assertEquals(2, ws.folderLayer.getItemCount());
        Home.tap(launcher, new int[] {360, 1150});
        Home.idle(1000);
        // Dropping Weather onto that folder raises it to 3 items.
        Home.drag(launcher, Home.cell(ws, "Weather"), Home.center(Home.cell(ws, "Folder")));
        assertEquals(3, Home.cell(ws, "Folder").getFolderInfo().items.size());

        Home.tap(launcher, Home.center(Home.cell(ws, "Folder")));
        Home.idle(1000);
        // Pressing Done on the name editor renames the folder to Daily and closes the layer.
        ws.folderLayer.nameEditor.setText("Daily");
        ws.folderLayer.nameEditor.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Home.idle(1000);
        assertEquals(View.INVISIBLE, ws.folderLayer.getVisibility());

        Home.tap(launcher, Home.center(Home.cell(ws, "Daily")));
        Home.idle(1000);
        // With a folder open, the first back only ends shaking and the second closes the folder.
        launcher.onBackPressed();
        Home.idle(100);
        assertFalse(ws.isShaking());
        launcher.onBackPressed();
        Home.idle(1000);
        assertEquals(View.INVISIBLE, ws.folderLayer.getVisibility());
        Home.settle();
        String home = Home.describe(ws);
        assertTrue(home, home.contains("\n0:1 Daily [folder of 3]\n"));
        // The folder table must hold 2 rows, for Social and Daily. The restart below must rebuild
        // the identical layout, so it is read back from storage.
        Cursor rows = launcher.getContentResolver().query(LauncherData.FOLDER_INFO_URI, null, null, null, null);
        assertEquals(2, rows.getCount());
        rows.close();
        controller.pause().stop().destroy();
        Home.reset();
        assertEquals(home, Home.describe(Home.workspace(Home.start().get())));
    }

    @Test
    public void aFolderOpenedOnAnAppAndLeftWithItBecomesTheAppAgain() throws Exception {
        int[] notes = Home.center(Home.cell(ws, "Notes"));
        int[] contacts = Home.center(Home.cell(ws, "Contacts"));
        // Holding Notes over Contacts for 1500 ms opens a folder of the two. Leaving the layer at
        // (360, 1100) and releasing must close it, keep Contacts at place 1, place Notes
        // elsewhere, and leave no folder.
        Home.hold(launcher, notes);
        Home.move(launcher, notes, contacts);
        Home.idle(1500);
        assertEquals(View.VISIBLE, ws.folderLayer.getVisibility());
        int[] out = {360, 1100};
        Home.move(launcher, contacts, out);
        Home.idle(1000);
        Home.release(launcher, out);
        assertEquals(View.INVISIBLE, ws.folderLayer.getVisibility());
        String home = Home.describe(ws);
        assertTrue(home, home.startsWith("0:0 Calculator\n0:1 Contacts\n") && home.contains(" Notes\n") && !home.contains("Folder"));
    }

    @Test
    public void dragMovesBetweenTheDockAndFullPagesAndTurnsPagesAtTheEdge() throws Exception {
        controller.pause().stop().destroy();
        Home.reset();
        // Eleven plain apps give a single page, so the edge drag below has to add page 1.
        Home.install(Home.plainApps(11));
        controller = Home.start();
        launcher = controller.get();
        ws = Home.workspace(launcher);
        assertEquals(1, ws.pageContainer.getTotalPages());

        // place is the position Notes holds before any move. Camera is expected at place - 1 once
        // Notes has gone to the dock and Calculator to page 1.
        int place = Home.cell(ws, "Notes").getPosition();
        Home.drag(launcher, Home.cell(ws, "Camera"), Home.beside(Home.cell(ws, "Notes")));
        int[] phone = Home.center(Home.cell(ws, "Phone"));
        // Dropping at x=620 on Phone's row puts Notes in the dock after the three dock apps, as
        // D:3.
        Home.drag(launcher, Home.cell(ws, "Notes"), new int[] {620, phone[1]});

        ItemCell calculator = Home.cell(ws, "Calculator");
        int[] from = Home.center(calculator);
        Home.hold(launcher, from);
        // Holding the drag near the right edge at x=700 for 1500 ms turns to page 1 before the
        // drop, and Calculator lands at 1:1.
        int[] edge = {700, from[1] + 200};
        Home.move(launcher, from, edge);
        Home.idle(1500);
        assertEquals(1, ws.pageContainer.getFocusIndex());
        Home.release(launcher, edge);
        launcher.onBackPressed();
        Home.idle(1000);
        Home.settle();

        String home = Home.describe(ws);
        assertTrue(home, home.contains("\n0:" + (place - 1) + " Camera\n") && home.contains("\n1:0 App "));
        assertTrue(home, home.endsWith("\n1:1 Calculator\nD:0 Phone\nD:1 Messages\nD:2 Browser\nD:3 Notes\n"));
        controller.pause().stop().destroy();
        Home.reset();
        assertEquals(home, Home.describe(Home.workspace(Home.start().get())));
    }

    @Test
    public void theMarkAsksTheSystemToUninstallAppsButNotSystemApps() throws Exception {
        // Edit mode is entered first, and earlier starts are cleared, so that only activities
        // started by the mark taps are seen.
        int[] notes = Home.center(Home.cell(ws, "Notes"));
        Home.hold(launcher, notes);
        Home.move(launcher, notes, new int[] {notes[0], notes[1] + 60});
        Home.release(launcher, notes);
        shadowOf(launcher).clearNextStartedActivities();

        // Calculator's mark starts nothing. Notes' mark starts ACTION_DELETE for its package.
        Home.tap(launcher, mark(Home.cell(ws, "Calculator")));
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
        Home.tap(launcher, mark(Home.cell(ws, "Notes")));
        Intent uninstall = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
    }

    /**
     * Returns a window point 5 px left of and above the top-left of the cell's bounds inside its
     * host view; a host at (0, 100) with bounds at (40, 20) gives (35, 115).
     */
    private static int[] mark(ItemCell cell) {
        int[] at = new int[2];
        cell.getHostView().getLocationInWindow(at);
        return new int[] {at[0] + cell.getBounds().left - 5, at[1] + cell.getBounds().top - 5};
    }

    @Test
    public void backClosesTheMenuEditModeFolderAndSearchThenGoesToTheFirstPage() throws Exception {
        controller.pause().stop().destroy();
        Home.reset();
        Home.install(Home.plainApps(14));
        controller = Home.start();
        launcher = controller.get();
        ws = Home.workspace(launcher);

        int[] notes = Home.center(Home.cell(ws, "Notes"));
        Home.hold(launcher, notes);
        Home.release(launcher, notes);
        // A hold released without moving opens the touch3D layer, and back hides it as GONE.
        assertEquals(View.VISIBLE, ws.touch3DLayer.getVisibility());
        launcher.onBackPressed();
        Home.idle(1000);
        assertEquals(View.GONE, ws.touch3DLayer.getVisibility());

        int[] social = Home.center(Home.cell(ws, "Social"));
        Home.hold(launcher, social);
        Home.release(launcher, social);
        // After a hold on a folder, the first back only ends shaking and leaves the folder open;
        // the second back closes it.
        launcher.onBackPressed();
        Home.idle(100);
        assertFalse(ws.isShaking());
        assertEquals(View.VISIBLE, ws.folderLayer.getVisibility());
        launcher.onBackPressed();
        Home.idle(1000);
        assertEquals(View.INVISIBLE, ws.folderLayer.getVisibility());

        // The swipe brings the slidable layer to scroll 0, and back scrolls it to 720, the screen
        // width.
        Home.swipe(launcher, false);
        assertEquals(0, ws.slidableLayer.getScrollX());
        launcher.onBackPressed();
        Home.idle(1500);
        assertEquals(720, ws.slidableLayer.getScrollX());

        Home.touch(launcher, MotionEvent.ACTION_DOWN, 600, 900);
        Home.move(launcher, new int[] {600, 900}, new int[] {200, 900});
        Home.release(launcher, new int[] {200, 900});
        assertEquals(1, ws.pageContainer.getFocusIndex());
        // From page 1, back returns to page 0 without finishing the launcher.
        launcher.onBackPressed();
        Home.idle(1000);
        assertEquals(0, ws.pageContainer.getFocusIndex());
        assertFalse(launcher.isFinishing());
    }
}
