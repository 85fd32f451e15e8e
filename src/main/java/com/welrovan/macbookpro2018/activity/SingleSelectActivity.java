package com.welrovan.macbookpro2018.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.syrorel.ilauncher.AnalyticsHelper;
import com.saaddev.ilauncher.macbook.pro2018.R;

/**
 * Generic pick-one list screen. Its inputs travel in static fields, not Intent extras, so the
 * latest start call wins and they are not restored if the process is recreated.
 */
public class SingleSelectActivity extends BaseActivity implements OnClickListener {

    /**
     * Set by every start method before launch; read by initViews and the adapter.
     */
    private static String title;
    /**
     * Only startWithIcons sets this; every other start method resets it to null so a previous
     * call's indices never leak into the next screen.
     */
    static int[] icons;
    private static String description;
    static String[] items;
    /**
     * Non-null only after startWithSubtitles; reset to null elsewhere for the same reason.
     */
    static String[] subtitles;
    static int selectedIndex;
    /**
     * Kept statically, so it holds a reference to whatever the caller passed until the next start
     * call replaces it.
     */
    static OnItemSelectedListener callback;

    private ListView listView;
    private SingleSelectAdapter adapter;

    private TextView descriptionView;

    /**
     * The context must be an Activity: it is cast to call overridePendingTransition, and any other
     * Context throws ClassCastException.
     */
    public static void start(Context context, String title, String description, String[] items,
            int selectedIndex, OnItemSelectedListener callback) {

        SingleSelectActivity.title = title;
        SingleSelectActivity.icons = null;
        SingleSelectActivity.description = description;
        SingleSelectActivity.items = items;
        SingleSelectActivity.subtitles = null;
        SingleSelectActivity.selectedIndex = selectedIndex;
        SingleSelectActivity.callback = callback;

        context.startActivity(new Intent(context, SingleSelectActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    
    /**
     * Like start, but also passes an index array; the selected index and the array are stored
     * unchanged.
     */
    public static void startWithIcons(Context context, String title, String description, String[] items,
            int[] icons, int selectedIndex, OnItemSelectedListener callback) {

        SingleSelectActivity.title = title;
        SingleSelectActivity.icons = icons;
        SingleSelectActivity.description = description;
        SingleSelectActivity.items = items;
        SingleSelectActivity.subtitles = null;
        SingleSelectActivity.selectedIndex = selectedIndex;
        SingleSelectActivity.callback = callback;

        context.startActivity(new Intent(context, SingleSelectActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void startWithSubtitles(Context context, String title, String description,
            String[] items, String[] subtitles, int selectedIndex, OnItemSelectedListener callback) {

        SingleSelectActivity.title = title;
        SingleSelectActivity.icons = null;
        SingleSelectActivity.description = description;
        SingleSelectActivity.items = items;
        SingleSelectActivity.subtitles = subtitles;
        SingleSelectActivity.selectedIndex = selectedIndex;
        SingleSelectActivity.callback = callback;

        context.startActivity(new Intent(context, SingleSelectActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    
    /**
     * Same as start without the slide animation, so here the context need not be an Activity.
     */
    public static void startWithoutTransition(Context context, String title, String description, String[] items, int selectedIndex, OnItemSelectedListener callback) {

        SingleSelectActivity.title = title;
        SingleSelectActivity.icons = null;
        SingleSelectActivity.description = description;
        SingleSelectActivity.items = items;
        SingleSelectActivity.subtitles = null;
        SingleSelectActivity.selectedIndex = selectedIndex;
        SingleSelectActivity.callback = callback;

        context.startActivity(new Intent(context, SingleSelectActivity.class));
    }

    LayoutInflater layoutInflater;

    SingleSelectViewHolder selectedHolder;

    /**
     * Initializes the screen.
     */
    private void initViews() {
        TextView titleView = (TextView) findViewById(com.istore.aids.R.bool.abc_allow_stacked_button_bar);
        titleView.setText(title);

        descriptionView = (TextView) findViewById(R.id.description);
        // A null description leaves the view at its layout default visibility.
        if (description != null) {
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        }

        View backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list);

        adapter = new SingleSelectAdapter(this);
        listView.setAdapter(adapter);

        // Assigned after the adapter is set, so it must not be used while the list is first bound.
        layoutInflater = LayoutInflater.from(this);
    }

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
        }
    }

    /**
     * Handles the click on an item.
     */
    OnClickListener clickListener = new SingleSelectClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.single_select_activity);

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
