/*
 * Shows one drawable resource full-screen and sets it as the device wallpaper when the set button
 * is tapped. The resource id arrives as an int extra under the pic_res key. initViews either
 * displays that id or finishes the screen when it is absent. The id is kept in a field so that
 * onClick and applyWallpaper can reuse it.
 */
package com.welrovan.macbookpro2018.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syrorel.ilauncher.AnalyticsHelper;
import com.saaddev.ilauncher.macbook.pro2018.R;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.welrovan.macbookpro2018.utils.Statistics;

import java.io.IOException;

public class WallpaperDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Intent extra key for the drawable resource id; it is read with a default of 0, which means
     * no picture was passed.
     */
    public static String extraPicRes = "pic_res";

    ProgressBar loadingBar;

    /**
     * Drawable resource id taken from the launching intent; 0 marks it as missing and blocks
     * wallpaper setting.
     */
    int picResId;
    ImageView picView;

    Handler handler = new Handler();

    /**
     * Initializes the screen.
     */
    private void initViews() {
        loadingBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        View setWallpaperBtn = findViewById(R.id.set_wallpaper_btn);
        setWallpaperBtn.setOnClickListener(this);

        picView = (ImageView) findViewById(R.id.pic);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Intent intent = getIntent();
        picResId = intent.getIntExtra(extraPicRes, 0);
        // A zero id means the extra was absent, so the screen closes instead of showing an empty
        // image.
        if (picResId == 0) {
            finish();
        }
        else {

            picView.setImageResource(picResId);
        }
    }


    private void applyWallpaper() {
        if (picResId != 0) {
            WallpaperManager manager = WallpaperManager.getInstance(this);
            Drawable background = getResources().getDrawable(picResId);
            // The cast assumes the resource decodes to a BitmapDrawable, because setBitmap needs a
            // Bitmap.
            Bitmap bmp = ((BitmapDrawable) background).getBitmap();
            try {
                // Hints the screen size as the wallpaper size before setting the bitmap. An
                // IOException is only printed, so onClick still records the event and shows the
                // toast.
                manager.suggestDesiredDimensions(LayoutMetrics.getScreenWidth(), LayoutMetrics.getScreenHeight());
                manager.setBitmap(bmp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_wallpaper_btn: {
                if (picResId != 0) {
                    applyWallpaper();
                    Statistics.recordEvent("WALLPAPER_INTERNAL_SET");
                    Toast.makeText(this, com.istore.aids.R.dimen.abc_edit_text_inset_horizontal_material, 2000).show();
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_detail_activity);

        // The translucent status bar flag exists from API level 19, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Views can only be found after setContentView has inflated the layout.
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
