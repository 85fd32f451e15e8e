package com.welrovan.macbookpro2018.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.welrovan.macbookpro2018.activity.Launcher;
import com.welrovan.macbookpro2018.utils.AppStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/**
 * The host side of a start: a device with other apps installed, the app's process-wide state
 * cleared, and a Launcher driven through its lifecycle.
 */
public class Home {
    /** package, launcher activity, label, extra action (or null) and extra category (or null). */
    public static final String[][] APPS = {
        {"com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone", Intent.ACTION_DIAL, null},
        {"com.android.mms", "com.android.mms.ui.ConversationList", "Messages", Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING},
        {"com.android.browser", "com.android.browser.BrowserActivity", "Browser", Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER},
        {"com.android.camera", "com.android.camera.CameraLauncher", "Camera", null, null},
        {"com.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar", null, null},
        {"com.android.deskclock", "com.android.deskclock.DeskClock", "Clock", null, null},
        {"com.android.contacts", "com.android.contacts.activities.PeopleActivity", "Contacts", null, null},
        {"com.android.calculator2", "com.android.calculator2.Calculator", "Calculator", null, null},
        {"com.example.notes", "com.example.notes.NotesActivity", "Notes", null, null},
        {"com.example.weather", "com.example.weather.Forecast", "Weather", null, null},
        {"com.facebook.katana", "com.facebook.katana.LoginActivity", "Facebook", null, null},
        {"com.twitter.android", "com.twitter.android.StartActivity", "Twitter", null, null},
    };

    /** n plain apps, App 1 to App n. */
    public static String[][] plainApps(int n) {
        // For example, plainApps(2) gives com.example.app1 with activity com.example.app1.Main and
        // label "App 1", then the same for app2.
        String[][] apps = new String[n][];
        for (int i = 0; i < n; i++) {
            apps[i] = new String[] {"com.example.app" + (i + 1), "com.example.app" + (i + 1) + ".Main", "App " + (i + 1), null, null};
        }
        return apps;
    }

    /** Clears what the app keeps in static fields, as a new process would. */
    public static void reset() throws Exception {
        // Each pair names a class under com.welrovan.macbookpro2018 and a static field of it to
        // null. A name the class lacks makes reflection throw.
        String[][] singletons = {
            {"model.AppLoader", "instance"}, {"model.ThemeManager", "instance"}, {"model.HiddenAppManager", "instance"},
            {"model.EnableNotificationManager", "instance"}, {"model.BadgeManager", "instance"},
            {"utils.UpdateChecker", "instance"}, {"utils.WallpaperHelper", "instance"}, {"utils.TaskUtil", "instance"},
            {"activity.EditIconActivity", "selectedItem"}, {"view.GuidingOverlay", "guideView"}, {"view.GuidingOverlay", "windowManager"}, {"view.GuidingOverlay", "appContext"},
        };
        for (String[] s : singletons) {
            Field f = Class.forName("com.welrovan.macbookpro2018." + s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // showing is set to false rather than null because it is primitive, and setting null on a
        // primitive field throws.
        Field showing = Class.forName("com.welrovan.macbookpro2018.view.GuidingOverlay").getDeclaredField("showing");
        showing.setAccessible(true);
        showing.set(null, false);
        // These caches are emptied, not replaced, so later reads go back to stored preferences.
        // Each field must hold a Map.
        for (String cache : new String[] {"stringCache", "intCache", "booleanCache"}) {
            Field f = Class.forName("com.welrovan.macbookpro2018.model.PreferenceUtil").getDeclaredField(cache);
            f.setAccessible(true);
            ((Map) f.get(null)).clear();
        }
        // createDirs runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStorage.createDirs();
    }

    /** Installs each app's launcher activity, with its extra intent filter when it has one; com.android apps are system apps. */
    public static void install(String[]... apps) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String[] app : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[2];
            // Only packages starting with com.android. get FLAG_SYSTEM.
            if (app[0].startsWith("com.android.")) {
                info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            }
            pm.installPackage(info);
            ComponentName component = new ComponentName(app[0], app[1]);
            pm.addActivityIfNotPresent(component).nonLocalizedLabel = app[2];
            // Every app gets MAIN with LAUNCHER so it is listed as launchable. The extra filter
            // also carries LAUNCHER: for Messages that is MAIN with LAUNCHER and APP_MESSAGING.
            IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(component, main);
            if (app[3] != null) {
                IntentFilter extra = new IntentFilter(app[3]);
                extra.addCategory(Intent.CATEGORY_LAUNCHER);
                if (app[4] != null) {
                    extra.addCategory(app[4]);
                }
                pm.addIntentFilterForActivity(component, extra);
            }
        }
    }

    /** Starts the Launcher to resumed and visible and waits until its items are bound. */
    public static ActivityController<Launcher> start() throws Exception {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        // Polls while the boot view is visible, for up to 500 rounds of 10 ms. The main looper is
        // idled between rounds so loaded results can be bound.
        for (int i = 0; i < 500 && controller.get().findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.boot_view).getVisibility() == android.view.View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stray work is finished first, then the launcher is recorded as shown and drawn once so
        // the views have a drawn state before input.
        settle();
        shown = controller.get();
        draw(shown);
        return controller;
    }

    /**
     * Waits for the app's own worker threads, then runs what they posted to the main thread. Tests
     * call it when they end too: a thread left running would write into the next test's data.
     */
    public static void settle() throws InterruptedException {
        // Only threads whose class name starts with com.welrovan are joined, each for at most 5
        // seconds. A thread still running after that is left running.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith("com.welrovan")) {
                t.join(5000);
            }
        }
        // Idled after the joins so that what the threads posted runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static WorkSpace workspace(Launcher launcher) {
        return (WorkSpace) launcher.findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.workspace);
    }

    /** One line per cell: page (D for the dock), position, title, and what the cell is. */
    public static String describe(WorkSpace workspace) {
        StringBuilder sb = new StringBuilder();
        // Pages come in order, then the dock under D, with lines such as "0:7 Notes".
        for (int p = 0; p < workspace.pageContainer.getTotalPages(); p++) {
            describe(sb, String.valueOf(p), workspace.pageContainer.getPage(p));
        }
        describe(sb, "D", workspace.bottomBar);
        return sb.toString();
    }

    private static void describe(StringBuilder sb, String page, SlidePageView view) {
        for (Object o : view.getItemList()) {
            ItemCell cell = (ItemCell) o;
            sb.append(page).append(':').append(cell.getPosition()).append(' ').append(cell.title);
            // A folder shows its item count, a subclass its simple name, and a plain ItemCell
            // nothing.
            if (cell.isFolder()) {
                sb.append(" [folder of ").append(cell.getFolderInfo().items.size()).append(']');
            } else if (cell.getClass() != ItemCell.class) {
                sb.append(" [").append(cell.getClass().getSimpleName()).append(']');
            }
            sb.append('\n');
        }
    }

    /** The cell with this title on a page or the dock. */
    public static ItemCell cell(WorkSpace workspace, String title) {
        // Pages are searched before the dock, and the first exact title match wins. A missing
        // title throws AssertionError.
        ArrayList cells = new ArrayList(workspace.pageContainer.getItemList());
        cells.addAll(workspace.bottomBar.getItemList());
        for (Object o : cells) {
            if (((ItemCell) o).title.equals(title)) {
                return (ItemCell) o;
            }
        }
        throw new AssertionError("no cell " + title);
    }

    /** Window coordinates of the middle of the cell's icon. */
    public static int[] center(ItemCell cell) {
        int[] at = new int[2];
        cell.getHostView().getLocationInWindow(at);
        // The bounds are relative to the host view, so the host's window location is added.
        return new int[] {at[0] + cell.getBounds().centerX(), at[1] + cell.getBounds().centerY()};
    }

    /** A finger event on the window at window coordinates, then one frame. */
    public static void touch(Launcher launcher, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        launcher.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        // Each event is followed by one 16 ms frame.
        idle(16);
    }

    public static void tap(Launcher launcher, int[] at) {
        touch(launcher, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(launcher, MotionEvent.ACTION_UP, at[0], at[1]);
    }

    /** Lets time pass on the main thread, running what falls due, with a frame drawn every 50 ms. */
    public static void idle(long ms) {
        // Time passes in steps of at most 50 ms and rounds up to a whole step. idle(120) runs 50
        // ms three times, 150 ms in all. idle(0) still runs one zero-length step, and max(step, 1)
        // lets the loop end.
        long step = Math.min(ms, 50);
        for (long t = 0; t < ms || t == 0; t += Math.max(step, 1)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            if (shown != null && shown.isDestroyed()) {
                // A destroyed launcher is replaced by the one in Launcher's static instance field.
                // If that is null, drawing stops.
                shown = ReflectionHelpers.getStaticField(Launcher.class, "instance");
            }
            if (shown != null) {
                draw(shown);
            }
        }
    }

    /** The launcher whose window is drawn after each idle, as the display would; a recreated one takes its place. */
    static Launcher shown;

    /** Draws the window over a plain wallpaper (the host draws none) and returns the picture. */
    public static Bitmap draw(Launcher launcher) {
        View decor = launcher.getWindow().getDecorView();
        // The frame time that view animations read, as the window's own draw would set it.
        Object attachInfo = ReflectionHelpers.getField(decor, "mAttachInfo");
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        // The decor view must already have a size, since a bitmap of zero width or height cannot
        // be created.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // An opaque backdrop first, so transparent parts of the window draw over a solid colour.
        canvas.drawColor(0xFF37474F);
        decor.draw(canvas);
        return shot;
    }

    /** Puts the finger down and keeps it still until a long press has acted and its menu stands. */
    public static void hold(Launcher launcher, int[] at) {
        touch(launcher, MotionEvent.ACTION_DOWN, at[0], at[1]);
        // Waits 1500 ms past the long-press delay, then up to 40 more steps of 50 ms while the 3D
        // layer animates.
        idle(1500);
        for (int i = 0; i < 40 && workspace(launcher).touch3DLayer.isInAnimate(); i++) {
            idle(50);
        }
    }

    /** Moves the finger in steps from one point to another and rests there. */
    public static void move(Launcher launcher, int[] from, int[] to) {
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps with integer division: from 0 to 95 the x values are 9, 19 and so on
            // up to 95. The extra move repeats the end point so the finger rests there.
            touch(launcher, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10);
        }
        touch(launcher, MotionEvent.ACTION_MOVE, to[0], to[1]);
    }

    /** Lifts the finger and lets the drop settle. */
    public static void release(Launcher launcher, int[] at) {
        touch(launcher, MotionEvent.ACTION_UP, at[0], at[1]);
        idle(1000);
    }

    /** Long press on one cell, then drags it to a point and drops it there. */
    public static void drag(Launcher launcher, ItemCell cell, int[] to) {
        int[] from = center(cell);
        hold(launcher, from);
        move(launcher, from, to);
        // A pause on the target before the drop.
        idle(300);
        release(launcher, to);
    }

    /** A point left of the cell's icon, where a dragged icon takes the cell's place instead of merging. */
    public static int[] beside(ItemCell cell) {
        int[] c = center(cell);
        // 10 pixels left of the icon's left edge, at the icon's height.
        return new int[] {c[0] - cell.getBounds().width() / 2 - 10, c[1]};
    }

    /** Opens the long-press menu of the cell: a hold, then the finger lifted. */
    public static void menu(Launcher launcher, String cellTitle) {
        int[] at = center(cell(workspace(launcher), cellTitle));
        hold(launcher, at);
        release(launcher, at);
    }

    /** Taps the menu row with this title and waits until the menu has gone. */
    public static void choose(Launcher launcher, String rowTitle) {
        // find returns the row holding the text, so the tap lands in the middle of the whole row.
        View row = find(workspace(launcher).touch3DLayer, rowTitle);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        tap(launcher, new int[] {at[0] + row.getWidth() / 2, at[1] + row.getHeight() / 2});
        idle(1000);
    }

    /** The view showing this text, or the row that holds it. */
    static View find(View view, String text) {
        // Searches depth first and returns the parent of the first TextView with exactly this
        // text.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the middle of a view. */
    public static void tap(Launcher launcher, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(launcher, new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2});
    }

    /** Swipes from the first page to the search page on its left, or back with toApps; a fling ends moving. */
    public static void swipe(Launcher launcher, boolean toApps) {
        // Fixed window points at x 100 and 600, y 900, so the window must reach that far. The
        // moves keep y at 900.
        int[] from = {toApps ? 600 : 100, 900};
        int[] to = {toApps ? 100 : 600, 900};
        touch(launcher, MotionEvent.ACTION_DOWN, from[0], from[1]);
        for (int i = 1; i <= 10; i++) {
            touch(launcher, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 10, to[1]);
        }
        release(launcher, to);
    }
}
