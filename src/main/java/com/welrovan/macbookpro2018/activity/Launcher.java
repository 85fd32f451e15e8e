package com.welrovan.macbookpro2018.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.welrovan.macbookpro2018.app.LaucherApplication;
import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.BadgeManager;
import com.welrovan.macbookpro2018.model.FolderInfo;
import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.service.NotificationListenService;
import com.welrovan.macbookpro2018.utils.DeviceUtils;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.welrovan.macbookpro2018.utils.UpdateChecker;
import com.welrovan.macbookpro2018.view.GuidingOverlay;
import com.welrovan.macbookpro2018.view.WorkSpace;
import com.saaddev.ilauncher.macbook.pro2018.R;

import java.util.ArrayList;

/**
 * The home screen. Items are loaded on LauncherLoadThread and bound on the main thread (handler
 * message 1); LauncherInitRunnable then finishes the start. Back and the lifecycle go to the
 * WorkSpace, and Back never closes the home screen.
 */
public class Launcher extends BaseActivity implements DialogInterface.OnClickListener {
    public static final String resetAction = "com.welrovan.macbookpro2018.action.RESET_LAUNCHER";
    private static final String reportDateKey = "report_date";
    /** The live launcher, for doAction; null when none is shown. */
    static Launcher instance;
    final String tag = "Launcher";
    final Object lock = new Object();
    Handler handler;
    WorkSpace workspace;
    View bootView;
    ArrayList workspaceItems;
    volatile boolean bootFlag;
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
    private NotificationObserver smsObserver;

    /**
     * Shows the result of a boost to the user.
     */
    public static void doAction(String msg) {
        if (instance != null) {
            Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Places the loaded items: folders and apps with a place first, then the unplaced ones after
     * the last item. A launcher that is already going away binds nothing.
     */
    void bindItems() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ArrayList unplaced = new ArrayList();
        synchronized (lock) {
            for (Object item : workspaceItems) {
                if (item instanceof FolderInfo) {
                    if (((FolderInfo) item).page == -1) {
                        unplaced.add(item);
                    } else {
                        workspace.addFolder((FolderInfo) item);
                    }
                } else if (((AppInfo) item).page == -1) {
                    unplaced.add(item);
                } else {
                    workspace.addItem((AppInfo) item);
                }
            }
        }
        for (Object item : unplaced) {
            if (item instanceof FolderInfo) {
                workspace.appendFolder((FolderInfo) item);
            } else {
                workspace.appendItem((AppInfo) item);
            }
        }
        workspace.onItemsLoaded();
        workspace.setMessageCount(getUnreadSmsCount() + getUnreadMmsCount());
        workspace.setPhoneCallCount(getMissedCallCount());
        LaucherApplication.getInstance().setReloadFlag(false);
        handler.post(new LauncherInitRunnable(this));
    }

    boolean hasResolverActivity() {
        return DeviceUtils.isHomeChooserSupported();
    }

    /**
     * Offers to make this launcher the default home; accepting opens the system's home chooser.
     */
    void showDefaultHomeDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.default_home_prompt, getString(R.string.app_name)))
                .setPositiveButton(R.string.set_default, this)
                .setNegativeButton(com.istore.aids.R.dimen.abc_text_size_title_material_toolbar, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceActivity.openHomeChooser(this);
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        registerReceiver(receiver, filter, flags);
        receivers.add(receiver);
    }

    void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addDataScheme("package");
        register(new PackageChangeReceiver(this), filter, Context.RECEIVER_EXPORTED);
    }

    void registerSmsObserver() {
        smsObserver = new NotificationObserver(this, handler);
        getContentResolver().registerContentObserver(Telephony.Sms.CONTENT_URI, true, smsObserver);
        getContentResolver().registerContentObserver(Telephony.Mms.CONTENT_URI, true, smsObserver);
    }

    void registerPhoneReceiver() {
        register(new PhoneCallReceiver(this), new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED),
                Context.RECEIVER_EXPORTED);
    }

    void registerNotificationReceiver() {
        IntentFilter filter = new IntentFilter(NotificationListenService.ACTION_POST);
        filter.addAction(NotificationListenService.ACTION_REMOVE);
        filter.addAction(NotificationListenService.ACTION_REMOVE_ALL);
        register(new NotificationReceiver(this), filter, Context.RECEIVER_NOT_EXPORTED);
    }

    void registerActionReceiver() {
        register(new ReloadReceiver(this), new IntentFilter(resetAction), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The last start step: the daily update check, and the device report once a day.
     */
    void runDailyChecks() {
        UpdateChecker checker = UpdateChecker.getInstance();
        checker.checkUpdateOncePerDay(this);
        if (!checker.getToday().equals(PreferenceUtil.getString2(this, reportDateKey, ""))) {
            new UploadInfoThread(this).start();
        }
    }

    void saveReportDate() {
        PreferenceUtil.putString(this, reportDateKey, UpdateChecker.getInstance().getToday());
    }

    /**
     * Rows of a provider that match; 0 when the provider is absent or refuses the query.
     */
    private int countRows(Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[] {"_id"}, selection, args, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (RuntimeException e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    int getUnreadSmsCount() {
        return countRows(Telephony.Sms.Inbox.CONTENT_URI, "read=?", new String[] {"0"});
    }

    int getUnreadMmsCount() {
        return countRows(Telephony.Mms.Inbox.CONTENT_URI, "read=?", new String[] {"0"});
    }

    int getMissedCallCount() {
        return countRows(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
                new String[] {String.valueOf(CallLog.Calls.MISSED_TYPE), "1"});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        instance = this;
        setContentView(R.layout.launcher);
        workspace = (WorkSpace) findViewById(R.id.workspace);
        bootView = findViewById(R.id.boot_view);
        workspace.setStatusBarHeight(LayoutMetrics.getStatusBarHeight());
        handler = new LauncherHandler(this);
        BadgeManager.getInstance().init(this, handler, 2);
        new LauncherLoadThread(this).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        GuidingOverlay.hide();
        workspace.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        workspace.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        workspace.onStop();
    }

    @Override
    public void onBackPressed() {
        workspace.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
    }
}
