/*
 * Shows a grid of wallpaper previews, one inflated cell per entry in wallpaperPreviews, each image
 * tagged with the matching id from wallpaperIds and handled by one shared click listener. Cell
 * width splits the screen across the grid's columns and cell height follows the first preview's
 * proportions. The back button and back key both finish with the same slide animation, and pause
 * and resume are reported to AnalyticsHelper.
 */
package com.welrovan.macbookpro2018.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.syrorel.ilauncher.AnalyticsHelper;
import com.saaddev.ilauncher.macbook.pro2018.R;

public class FeaturedWallpaperActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = FeaturedWallpaperActivity.class.getSimpleName();
	private LayoutInflater inflater;
	private GridLayout gridLayout;
	/**
	 * Parallel to wallpaperPreviews: index i of both describes the same wallpaper, so this array
	 * must be at least as long as the previews.
	 */
	private int[] wallpaperIds = new int[]{R.drawable.featured_wallpaper_1, R.drawable.featured_wallpaper_2};
	// 效果图
	private int[] wallpaperPreviews = new int[]{R.drawable.featured_wallpaper_1, R.drawable.featured_wallpaper_2};
	View.OnClickListener itemClickListener = new FeaturedWallpaperClickListener(this);

	private void initViews() {
		inflater = LayoutInflater.from(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		gridLayout = (GridLayout) findViewById(R.id.grid);
		populateGrid();
	}

	private void populateGrid() {
		// Clearing first keeps a repeated call from adding a second set of cells.
		gridLayout.removeAllViews();
		// Cell height comes from the first preview's aspect ratio.
		Drawable wallpaper = getResources().getDrawable(wallpaperPreviews[0]);
		Bitmap wallpaperBitmap = ((BitmapDrawable) wallpaper).getBitmap();
		int w = wallpaperBitmap.getWidth();
		int h = wallpaperBitmap.getHeight();

		int itemWidth = LayoutMetrics.getScreenWidth() / gridLayout.getColumnCount();
		// Multiplying before dividing keeps integer precision: on a 1080-pixel screen with 2
		// columns itemWidth is 540, and a 720x1280 preview gives 1280*540/720 = 960; every cell
		// gets this height.
		int itemHeight = h * itemWidth / w;
		for (int i = 0; i < wallpaperPreviews.length; ++i) {
			View convertView = inflater.inflate(R.layout.wallpaper_snapshoot_item, null);
			int wallpaperPreviewId = wallpaperPreviews[i];
			ImageView imageView = (ImageView) convertView.findViewById(R.id.pic);
			imageView.setImageResource(wallpaperPreviewId);
			// The tag carries the full wallpaper resource id, which the shared listener receives
			// along with the view.
			imageView.setTag(wallpaperIds[i]);
			imageView.setOnClickListener(itemClickListener);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, itemHeight);
			GridLayout.LayoutParams llp = new GridLayout.LayoutParams(lp);
			gridLayout.addView(convertView, llp);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// Called right after finish so this close uses the slide-out animation.
		overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		int vi = v.getId();
		if (vi == R.id.back_btn) {
			finish();
			overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.featured_wallpaper_activity);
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
