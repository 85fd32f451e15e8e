/*
 * Lists the installed activities that answer the system set-wallpaper intent, so the user can pick
 * one. onCreate first queries the package manager in loadWallpapers. Then initViews wires the back
 * button, and populateWallpapers inflates one row per result into a vertical layout, with thin
 * lines between rows. Each row carries its ResolveInfo as its tag and uses one shared click
 * listener built from this activity. Both the back button and the system back key close the screen
 * with the same slide animation.
 */
package com.welrovan.macbookpro2018.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorel.ilauncher.AnalyticsHelper;
import com.saaddev.ilauncher.macbook.pro2018.R;
import com.welrovan.macbookpro2018.model.AppLoader;

import java.util.List;

public class WallpaperSettingActivity extends BaseActivity implements OnClickListener {

    private static final String TAG = WallpaperSettingActivity.class.getSimpleName();

    /**
     * True only when the intent's from3dtouch extra is set; it is false when the extra is absent.
     */
    private boolean from3dTouch;

    /**
     * Raw list of ResolveInfo entries from queryIntentActivities; each element is cast back to
     * ResolveInfo when its row is built.
     */
    private List resolvedWallpapers;

    private LinearLayout otherWallpapersLayout;

    private LayoutInflater layoutInflater;

    /**
     * Looks up the activities that can set a wallpaper.
     */
    private void loadWallpapers() {
        from3dTouch = getIntent().getBooleanExtra("from3dtouch", false);

        Intent i = new Intent(Intent.ACTION_SET_WALLPAPER);
        // Flags of 0 apply no filtering, so every activity whose intent filter matches
        // ACTION_SET_WALLPAPER is returned, including pickers from other apps.
        resolvedWallpapers = getPackageManager().queryIntentActivities(i, 0);
    }

    /**
     * Initializes the screen.
     */
    private void initViews() {
        layoutInflater = LayoutInflater.from(this);

        View backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        otherWallpapersLayout = (LinearLayout) findViewById(R.id.other_wallpapers);

        // Relies on loadWallpapers having already filled resolvedWallpapers; onCreate keeps that
        // order.
        populateWallpapers();
    }

    /**
     * Populates the wallpaper list.
     */
    private void populateWallpapers() {

        if (resolvedWallpapers != null) {

            PackageManager pm = getPackageManager();

            for (int i = 0; i < resolvedWallpapers.size(); i++) {

                ResolveInfo info = (ResolveInfo) resolvedWallpapers.get(i);
                // Entries without activity details are skipped, because the icon lookup needs
                // activityInfo.
                if (info != null && info.activityInfo != null) {

                    View view = layoutInflater.inflate(R.layout.wallpaper_list_item, null);

                    // Every row gets full width and the fixed setting_row_height. Inflating with a
                    // null parent drops the layout's own root size, so these params replace it.
                    int h = getResources().getDimensionPixelSize(R.dimen.setting_row_height);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);


                    ImageView icon = (ImageView) view.findViewById(com.istore.aids.R.bool.abc_action_bar_embed_tabs);
                    Drawable appIcon = AppLoader.getInstance().getActivityIcon(info.activityInfo);
                    icon.setImageDrawable(appIcon);

                    TextView title = (TextView) view.findViewById(com.istore.aids.R.bool.abc_allow_stacked_button_bar);
                    title.setText(info.loadLabel(pm));

                    // The ResolveInfo travels with the row as its tag, so the click listener can
                    // read it from the clicked view.
                    view.setTag(info);
                    view.setOnClickListener(itemClickListener);

                    // Add divider.
                    if (otherWallpapersLayout.getChildCount() > 0) {
                        // A separator is added only before the second and later rows. For example,
                        // three rows get two 1-pixel grey lines, each indented 10 pixels on the
                        // left.
                        View sep = new View(this);
                        sep.setBackgroundColor(Color.argb(255, 221, 221, 221));
                        LinearLayout.LayoutParams sepParams =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        sepParams.leftMargin = 10;
                        otherWallpapersLayout.addView(sep, sepParams);
                    }

                    // Add to panel.
                    otherWallpapersLayout.addView(view, params);
                }

            }
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        // Applied right after finish, so closing plays the slide animations instead of the default
        // transition.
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
    OnClickListener itemClickListener = new WallpaperClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_setting_activity);

        // Must come before initViews, because populateWallpapers reads resolvedWallpapers and
        // builds no rows while it is null.
        loadWallpapers();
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
