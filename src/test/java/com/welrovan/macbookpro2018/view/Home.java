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

import java.lang.reflect.Field;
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

    /** Clears what the app keeps in static fields, as a new process would. */
    public static void reset() throws Exception {
        String[][] singletons = {
            {"model.AppLoader", "instance"}, {"model.ThemeManager", "instance"}, {"model.HiddenAppManager", "instance"},
            {"model.EnableNotificationManager", "instance"}, {"model.BadgeManager", "instance"},
            {"utils.UpdateChecker", "instance"}, {"utils.WallpaperHelper", "instance"}, {"utils.TaskUtil", "instance"},
            {"view.GuidingOverlay", "guideView"}, {"view.GuidingOverlay", "windowManager"}, {"view.GuidingOverlay", "appContext"},
        };
        for (String[] s : singletons) {
            Field f = Class.forName("com.welrovan.macbookpro2018." + s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field showing = Class.forName("com.welrovan.macbookpro2018.view.GuidingOverlay").getDeclaredField("showing");
        showing.setAccessible(true);
        showing.set(null, false);
        for (String cache : new String[] {"stringCache", "intCache", "booleanCache"}) {
            Field f = Class.forName("com.welrovan.macbookpro2018.model.PreferenceUtil").getDeclaredField(cache);
            f.setAccessible(true);
            ((Map) f.get(null)).clear();
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStorage.createDirs();
    }

    /** Installs each app's launcher activity, with its extra intent filter when it has one. */
    public static void install(String[]... apps) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String[] app : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[2];
            pm.installPackage(info);
            ComponentName component = new ComponentName(app[0], app[1]);
            pm.addActivityIfNotPresent(component).nonLocalizedLabel = app[2];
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
        for (int i = 0; i < 500 && controller.get().findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.boot_view).getVisibility() == android.view.View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
        return controller;
    }

    /** Waits for the app's own worker threads, then runs what they posted to the main thread. */
    public static void settle() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith("com.welrovan")) {
                t.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static WorkSpace workspace(Launcher launcher) {
        return (WorkSpace) launcher.findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.workspace);
    }

    /** One line per cell: page (D for the dock), position, title, and what the cell is. */
    public static String describe(WorkSpace workspace) {
        StringBuilder sb = new StringBuilder();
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
            if (cell.isShortcut()) {
                sb.append(" [folder of ").append(cell.getShortcutInfo().items.size()).append(']');
            } else if (cell.getClass() != ItemCell.class) {
                sb.append(" [").append(cell.getClass().getSimpleName()).append(']');
            }
            sb.append('\n');
        }
    }
}
