package com.welrovan.macbookpro2018.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;

import com.syrorel.ilauncher.AnalyticsHelper;
import com.saaddev.ilauncher.macbook.pro2018.R;
import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.AppLoader;
import com.welrovan.macbookpro2018.model.HiddenAppManager;

import java.util.ArrayList;

/**
 * Screen for picking apps to hide; only apps not already hidden are offered, and choices are
 * applied when Done is pressed.
 */
public class SelectHiddenAppActivity extends BaseActivity implements OnClickListener {

    final String TAG = SelectHiddenAppActivity.class.getSimpleName();

    LayoutInflater layoutInflater;
    
    private ListView listView;
    SelectHiddenAppAdapter adapter;
    /**
     * Apps shown in the list; rebuilt from scratch by loadApps, so repeated loads never duplicate
     * entries.
     */
    ArrayList visibleApps = new ArrayList();
    /**
     * Apps ticked by the user; nothing is hidden until Done is pressed, so leaving by Back
     * discards these.
     */
    ArrayList selectedApps = new ArrayList();
    
    View doneButton;

    /**
     * Initializes the screen.
     */
    private void initViews() {
        layoutInflater = LayoutInflater.from(this);

        listView = (ListView) findViewById(R.id.list);
        adapter = new SelectHiddenAppAdapter(this);
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        
        doneButton = findViewById(R.id.done_btn);
        // Hidden until the handler reacts to the loaded list or to a selection, so an empty pick
        // cannot be confirmed at once.
        doneButton.setVisibility(View.INVISIBLE);
        doneButton.setOnClickListener(this);

        View backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        loadApps();
    }

    /**
     * Loads the list of apps that are not hidden yet.
     */
    private void loadApps() {
        // Cleared first so a reload replaces the list instead of appending to it.
        visibleApps.clear();
        ArrayList apps = AppLoader.getInstance().getAllApps();
        // A null app list leaves the screen empty but still posts the load message, so the handler
        // always runs.
        if (apps != null) {
            for (AppInfo app : (ArrayList<AppInfo>) apps) {
                // The launcher itself is excluded so it can never be hidden from its own home
                // screen.
                if (!HiddenAppManager.getInstance().isHidden(app.activityName)
                        && !app.packageName.equals(AppInfo.LAUNCHER_PACKAGE)) {
                    visibleApps.add(app);
                }
            }
        }

        // The list is built on the calling thread; the adapter refresh is left to the handler.
        handler.sendEmptyMessage(loadMessage);
    }

    /**
     * Message sent to the handler once the app list is loaded.
     */
    private final int loadMessage = 1;
    private Handler handler = new SelectHiddenAppHandler(this);

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_btn: {
                finish();
                overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
                break;
            }

            case R.id.done_btn: {

                // Each pick is added before the single save, so one write covers all of them.
                for (int i = 0; i < selectedApps.size(); i++) {

                    AppInfo app = (AppInfo) selectedApps.get(i);
                    HiddenAppManager.getInstance().addHiddenApp(app);
                }

                // Save the hidden app list
                HiddenAppManager.getInstance().save();

                // The reset broadcast is sent after saving, so the launcher rebuilds from the
                // stored hidden list.
                finish();
                overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
                sendBroadcast(new Intent(Launcher.resetAction));
                break;
            }

        }
    }

    /**
     * Handles the click on an item.
     */
    OnClickListener itemClickListener = new HiddenAppClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_app_activity);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.onResume(this);
    }
}
