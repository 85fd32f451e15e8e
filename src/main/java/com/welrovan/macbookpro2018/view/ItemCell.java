/*
 * Represents one app or folder on a paged home-screen grid and draws it onto a host canvas in
 * several ways: plain, scaled, dimmed, with a badge, as an icon only, and as a shaking animation
 * built from cached rotated frames. Each draw method centers the icon plus one label line in the
 * given cell rectangle. Most draw methods then record the icon's drawn rectangle in bounds, which
 * handleClick and isInBadge later use for hit testing. Taps go through an ItemContainer callback,
 * which decides whether the cell opens as a folder, offers uninstall while the grid is shaking, or
 * launches the app. Position and page live on the backing AppInfo or FolderInfo, not on the cell.
 */
package com.welrovan.macbookpro2018.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.activity.PreferenceActivity;
import com.welrovan.macbookpro2018.app.LaucherApplication;
import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.AppLoader;
import com.welrovan.macbookpro2018.model.BadgeManager;
import com.welrovan.macbookpro2018.model.FolderInfo;
import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.syrorel.ilauncher.DrawableLoader;

public class ItemCell {
	protected static String tag = ItemCell.class.getSimpleName();

	/**
	 * Kind codes for the kind field. The folder constructor sets KIND_SHORTCUT and isFolder tests
	 * for it, so here KIND_SHORTCUT marks a folder cell. KIND_WIDGET and KIND_FOLDER are not
	 * assigned anywhere in this class.
	 */
	protected static int KIND_APP = 1;

	protected static int KIND_SHORTCUT = 2;
	protected static int KIND_WIDGET = 3;
	protected static int KIND_FOLDER = 4;
	protected int kind;

	/**
	 * Label size in pixels. The 27 is replaced by LayoutMetrics.getLabelSize() in loadResources,
	 * which every constructor calls.
	 */
	protected int textSize = 27;

	protected SlidePageView hostView;
	/**
	 * Icon rectangle as last drawn, written by drawScaled, drawDefault, drawCell and drawAnimated.
	 * drawIconOnly leaves it unchanged, and handleClick and isInBadge test taps against it.
	 */
	protected Rect bounds;
	/**
	 * Whole grid cell the item was last drawn into. fitTitle measures against its width and
	 * renderFrame sizes frames from it, so a draw method or setCellBounds must run before either
	 * of them.
	 */
	protected Rect cellBounds;
	protected Bitmap icon;

	protected AppInfo appInfo;
	protected String title;
	/**
	 * Result of the last fitTitle call. It is returned for every later call, whatever paint is
	 * passed, until setTitle clears it.
	 */
	protected String cachedTitle;

	protected int badgeCount;

	/**
	 * Rotation in degrees for each shake frame. frameIndex walks back and forth over these
	 * indices, and renderFrame caches one bitmap per index in frames.
	 */
	protected float[] rotationAngles = new float[] { 2,1,0,-1,-2 };

	/**
	 * -1 means no frame has been chosen. drawCell resets it so the next drawAnimated picks a
	 * random start frame again.
	 */
	protected int frameIndex = -1;
	protected Bitmap[] frames;
	/**
	 * Either +1 or -1; drawAnimated flips it at either end of rotationAngles.
	 */
	private int animStep = 1;

	protected Context context;
	protected boolean dragging;
	protected boolean highlighted;
	protected boolean selected;

	protected ItemContainer callback;

	protected FolderInfo folderInfo;

	protected Bitmap extraBitmap;

	protected int enterAnimRes;
	protected int exitAnimRes;

	protected static Bitmap overlayBitmap;

	protected static int badgeWidth;

	protected static int badgeHeight;

	/**
	 * When true, drawCell dims the icon and badge with translucent black; setShaded also
	 * invalidates the host view.
	 */
	protected boolean shaded;

	/**
	 * Pivot for rotating shake frames. (0,0) means not yet chosen, so renderFrame picks it on
	 * first use and keeps it for every later frame of this cell.
	 */
	int pivotX;
	int pivotY;

	protected static Bitmap placeholderIcon;

	/**
	 * The icon is looked up in three sources: the icon on AppInfo, then AppInfo.loadIcon, then
	 * AppLoader. Each is tried only while the result is still null. The badge count is read once
	 * from BadgeManager by package name, and later changes reach the cell only through
	 * setBadgeCount.
	 */
	public ItemCell(Context context, AppInfo info) {
		this.context = context;

		// loadResources reads this.context, so context must be assigned before this call.
		loadResources(context);

		this.appInfo = info;
		title = info.title;
		icon = info.icon;
		if (icon == null)
			icon = AppInfo.loadIcon(this.context, info);
		if (icon == null)
			icon = AppLoader.getInstance().getAppIcon(info);

		kind = KIND_APP;

		badgeCount = BadgeManager.getInstance().getCount(
				appInfo.packageName);

		// The first cell constructed loads the shared static overlay and sets both badge
		// dimensions to one row height. Later cells reuse these values, and isInBadge relies on
		// them being set.
		if (overlayBitmap == null) {
			overlayBitmap = ((BitmapDrawable) DrawableLoader
					.loadDrawable(context.getResources(), R.drawable.abc_list_selector_background_transition_holo_dark, null)).getBitmap();
			badgeWidth = LayoutMetrics.getRowHeight();
			badgeHeight = LayoutMetrics.getRowHeight();
		}

		bounds = new Rect();
	}

	/**
	 * Folder cells leave appInfo null and badgeCount 0, and take their icon only from FolderInfo,
	 * with no fallback.
	 */
	public ItemCell(Context context, FolderInfo info) {
		this.context = context;

		loadResources(context);

		this.folderInfo = info;
		title = info.title;
		icon = info.icon;

		kind = KIND_SHORTCUT;

		if (overlayBitmap == null) {
			overlayBitmap = ((BitmapDrawable) DrawableLoader
					.loadDrawable(context.getResources(), R.drawable.abc_list_selector_background_transition_holo_dark, null)).getBitmap();
			badgeWidth = LayoutMetrics.getRowHeight();
			badgeHeight = LayoutMetrics.getRowHeight();
		}

		bounds = new Rect();
	}

	/**
	 * Copies bounds and cellBounds into new Rects but shares the frames array with the source
	 * cell, so recycleBitmaps on either cell clears the frames both see. Title and icon are
	 * re-read from the shared AppInfo, so the source must be an app cell with non-null appInfo.
	 */
	public ItemCell(ItemCell other) {
		this.context = other.context;

		loadResources(context);

		this.appInfo = other.appInfo;
		title = appInfo.title;
		icon = appInfo.icon;

		kind = other.kind;
		badgeCount = other.badgeCount;

		if (overlayBitmap == null) {
			overlayBitmap = ((BitmapDrawable) DrawableLoader
					.loadDrawable(context.getResources(), R.drawable.abc_list_selector_background_transition_holo_dark, null)).getBitmap();
			badgeWidth = LayoutMetrics.getRowHeight();
			badgeHeight = LayoutMetrics.getRowHeight();
		}

		hostView = other.hostView;
		bounds = new Rect(other.bounds);
		cellBounds = new Rect(other.cellBounds);
		frames = other.frames;
	}

	public void loadResources(Context context) {
		// textSize is refreshed from LayoutMetrics on every construction; the static placeholder
		// bitmap is loaded only once. The method reads this.context, not its parameter.
		textSize = LayoutMetrics.getLabelSize();
		if (placeholderIcon == null)
			placeholderIcon = ((BitmapDrawable) DrawableLoader
					.loadDrawable(this.context.getResources(), R.drawable.ic2, null)).getBitmap();
	}

	/**
	 * Cached size of the mark bitmap. A value of 0 means it is not loaded yet, so
	 * computeIconBounds loads it on first use.
	 */
	static int markWidth;
	static int markHeight;

	/**
	 * Uses the same centering as the draw methods, but sizes the icon by the static mark bitmap
	 * and measures the label line with a new Paint rather than the cell's text size. For a 200x240
	 * cell at the origin, a 100x100 mark and a 20-pixel line: left = 100 - 50 = 50 and top =
	 * (240-100-20)/2 = 60, so the result is (50,60,150,160).
	 */
	public static Rect computeIconBounds(Context context, Rect cellBounds) {
		Rect result = new Rect();
		if (markWidth == 0 || markHeight == 0) {
			Bitmap mark = ((BitmapDrawable) DrawableLoader.loadDrawable(
					context.getResources(),
					R.drawable.abc_ic_menu_selectall_mtrl_alpha, null)).getBitmap();

			markWidth = mark.getWidth();
			markHeight = mark.getHeight();
		}

		Paint textPaint = new Paint();
		FontMetrics metrics = textPaint.getFontMetrics();
		// Height of one line of label text
		float height = (float) Math.ceil(metrics.descent - metrics.ascent);

		int width = markWidth;
		int h = markHeight;

		int lineHeight = (int) height;
		int midx = cellBounds.left + cellBounds.width() / 2;
		int y = cellBounds.top
				+ (cellBounds.height() - h - lineHeight ) / 2 + h + lineHeight
				/ 2 + 20;

		int x = cellBounds.left + cellBounds.width() / 2 - width / 2;
		int iconY = cellBounds.top + (cellBounds.height() - h - lineHeight)
				/ 2;

		result.left = x;
		result.top = iconY;
		result.right = result.left + width;
		result.bottom = result.top + h;

		return result;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	/**
	 * Draws the icon and label 1.1 times larger at alpha 180, then the overlay for non-system apps
	 * and the badge. The layout uses the scaled sizes, so the enlarged icon stays centered, and
	 * bounds ends up as the scaled icon's rectangle.
	 */
	public void drawScaled(Canvas canvas, Rect rect) {
		this.cellBounds = rect;
		int textSize = this.textSize;
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(textSize * 1.1f);
		FontMetrics metrics = textPaint.getFontMetrics();
		// Height of one line of label text
		float height = (float) Math.ceil(metrics.descent - metrics.ascent);

		int width = (int) (1.1f * icon.getWidth());
		int h = (int) (1.1f * icon.getHeight());

		int lineHeight = (int) height;
		int midx = rect.left + rect.width() / 2;
		int y = rect.top
				+ (rect.height() - h - lineHeight ) / 2 + h + lineHeight
				/ 2 + 20;

		int x = rect.left + rect.width() / 2 - width / 2;
		int iconY = rect.top + (rect.height() - h - lineHeight)
				/ 2;

		// The overlay square is 1.1 row heights wide. It is placed half its width left of the icon
		// and a third of its height above it, so it straddles the icon's top-left corner.
		int bgWidth = (int) (1.1f * LayoutMetrics.getRowHeight());
		int bgHeight = (int) (1.1f * LayoutMetrics.getRowHeight());
		int bgX = x - bgWidth / 2;
		int bgY = iconY - bgHeight / 3;


		Matrix matrix = new Matrix();
		// Scaling before translating enlarges the bitmap about its own origin and then moves it to
		// (x, iconY), so the scaled icon starts exactly at the computed corner.
		matrix.postScale(1.1f, 1.1f);
		matrix.postTranslate(x, iconY);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setAlpha(180);

		canvas.drawBitmap(icon, matrix, paint);

		textPaint.setColor(Color.WHITE);
		textPaint.setAlpha(180);

		String str = fitTitle(textPaint);
		applyTextColor(textPaint);
		canvas.drawText(str, midx, y, textPaint);

		// Overlay is shown for apps without systemFlag 1; folders never get it.
		if (kind != KIND_SHORTCUT) {
			if (appInfo.isSystem != 1 && overlayBitmap != null
					&& !overlayBitmap.isRecycled()) {
				canvas.drawBitmap(
						overlayBitmap,
						new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()),
						new Rect(bgX, bgY, bgX + bgWidth, bgY + bgHeight),
						null);
			}
		}

		// The badge circle has a diameter of one row height, with its center on the icon's right
		// edge and raised by a third of its height. For x=50, a scaled width of 110 and a row
		// height of 40: badgeX = 140, and the circle is centered at (160, iconY+7).
		if (badgeCount > 0) {
			int w = LayoutMetrics.getRowHeight();
			int h2 = LayoutMetrics.getRowHeight();
			int badgeX = x + width - w / 2;
			int badgeY = iconY - h2 / 3;
			Paint p = new Paint();
			p.setColor(Color.RED);
			p.setStyle(Style.FILL);
			canvas.drawCircle(w / 2 + badgeX, h2 / 2 + badgeY, w / 2, p);

			Paint paint2 = new Paint();
			paint2.setTextSize(12);
			paint2.setAntiAlias(true);
			paint2.setTextAlign(Align.CENTER);
			paint2.setColor(android.graphics.Color.WHITE);
			paint2.setStyle(Style.STROKE);

			FontMetrics met = textPaint.getFontMetrics();
			// Height of one line of label text
			float heightF = (float) Math.ceil(met.descent - met.ascent);

			textPaint.setColor(android.graphics.Color.WHITE);
			// The count is drawn with textPaint at the label size. Its baseline sits a third of a
			// line height below the circle's center, so the digits appear roughly vertically
			// centered in the circle.
			canvas.drawText(String.valueOf(badgeCount), w / 2 + badgeX, h2 / 2 + badgeY
					+ heightF / 3, textPaint);
		}

		this.bounds.left = x;
		this.bounds.top = iconY;
		this.bounds.right = this.bounds.left + width;
		this.bounds.bottom = this.bounds.top + h;
	}

	/**
	 * Draws only the icon, at natural size and alpha 180, with no label, overlay or badge, and
	 * records its rectangle in bounds. The draw filter set here stays on the canvas after the call
	 * and affects later draws by other cells too.
	 */
	public void drawDefault(Canvas canvas, Rect rect) {

		this.cellBounds = rect;
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		int textSize = this.textSize;
		Paint textPaint = new Paint();

		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(textSize * 1.0f);
		FontMetrics metrics = textPaint.getFontMetrics();
		// Height of one line of label text
		float height = (float) Math.ceil(metrics.descent - metrics.ascent);

		int width = (int) (1.0f * icon.getWidth());
		int h = (int) (1.0f * icon.getHeight());

		int lineHeight = (int) height;
		int midx = rect.left + rect.width() / 2;
		int y = rect.top
				+ (rect.height() - h - lineHeight) / 2 + h + lineHeight
				/ 2 + 20;

		int x = rect.left + rect.width() / 2 - width / 2;
		int iconY = rect.top + (rect.height() - h - lineHeight)
				/ 2;

		Matrix matrix = new Matrix();
		matrix.postScale(1.0f, 1.0f);
		matrix.postTranslate(x, iconY);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setAlpha(180);
		canvas.drawBitmap(icon, matrix, paint);

		textPaint.setColor(Color.WHITE);
		textPaint.setAlpha(180);

        this.bounds.left = x;
        this.bounds.top = iconY;
        this.bounds.right = this.bounds.left + width;
        this.bounds.bottom = this.bounds.top + h;
	}

	public void setAnimRes(int enterAnimRes, int exitAnimRes) {
		this.enterAnimRes = enterAnimRes;
		this.exitAnimRes = exitAnimRes;
	}

	/**
	 * Full cell drawing with the label. drawWithBadge makes the same call without the label.
	 */
	public void drawShadowed(Canvas canvas, Rect rect) {
		drawCell(canvas, rect, true);
	}

	/**
	 * Draws the icon at natural size, the dimming when shaded is set, and the badge when
	 * badgeCount is positive. The label is drawn only when existing is true. It then stores the
	 * icon rectangle in bounds and resets frameIndex, so the next drawAnimated starts again from a
	 * random frame.
	 */
	public void drawCell(Canvas canvas, Rect rect, boolean existing) {
		this.cellBounds = rect;

		int textSize = this.textSize;

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(textSize);
		FontMetrics metrics = textPaint.getFontMetrics();
		// Height of one line of label text
		float height = (float) Math.ceil(metrics.descent - metrics.ascent);

		textPaint.setColor(Color.WHITE);

		// icon must be non-null on entry because its size is read here. The test before drawing
		// only keeps a recycled bitmap from being drawn.
		int width = icon.getWidth();
		int h = icon.getHeight();

		int lineHeight = (int) height;
		int midx = rect.left + rect.width() / 2;
		// The label baseline is the icon's bottom plus half a line plus 20 pixels. For a 240-high
		// cell at top 0, a 100-high icon and a 20-pixel line: 60 + 100 + 10 + 20 = 190.
		int y = rect.top
				+ (rect.height() - h - lineHeight ) / 2 + h + lineHeight
				/ 2 + 20;

		int x = rect.left + rect.width() / 2 - width / 2;
		// This centers the icon plus one label line vertically. If they are taller than the cell,
		// the difference is negative and the icon starts above rect.top.
		int iconY = rect.top + (rect.height() - h - lineHeight)
				/ 2;



		if (icon != null && !icon.isRecycled()) {
			canvas.drawBitmap(icon, new Rect(0, 0, width, h), new Rect(x,
					iconY, x + width, iconY + h), null);
		}

		if (shaded) {
			// Darken the icon with a translucent rounded rect
			int roundPx = LayoutMetrics.getIconCornerRadius();
			Paint paint1 = new Paint();
			paint1.setARGB(100, 0, 0, 0);
			canvas.drawRoundRect(new RectF(x, iconY, x + width, iconY + h),
					roundPx, roundPx, paint1);
		}

		if (badgeCount > 0) {
			int w = LayoutMetrics.getRowHeight();
			int h2 = LayoutMetrics.getRowHeight();
			int badgeX = x + width - w / 2;
			int badgeY = iconY - h2 / 3;
			Paint p = new Paint();
			p.setColor(Color.RED);
			p.setStyle(Style.FILL);
			canvas.drawCircle(w / 2 + badgeX, h2 / 2 + badgeY, w / 2, p);

			Paint paint2 = new Paint();
			paint2.setTextSize(LayoutMetrics.getHintSize());
			paint2.setAntiAlias(true);
			paint2.setTextAlign(Align.CENTER);
			paint2.setColor(android.graphics.Color.WHITE);
			paint2.setStyle(Style.STROKE);

			FontMetrics met = textPaint.getFontMetrics();
			// Height of one line of label text
			float heightF = (float) Math.ceil(met.descent - met.ascent);

			textPaint.setColor(android.graphics.Color.WHITE);
			canvas.drawText(String.valueOf(badgeCount), w / 2 + badgeX, h2 / 2 + badgeY
					+ heightF / 3, textPaint);

			// The badge is dimmed separately because the rounded rectangle above covers only the
			// icon, and half of the badge circle lies outside it.
			if (shaded) {
				Paint paint1 = new Paint();
				paint1.setARGB(100, 0, 0, 0);
				canvas.drawCircle(badgeX + w / 2, h2 / 2 + badgeY, w / 2, paint1);
			}
		}

		if (existing) {
			textPaint.setTextSize(textSize);

			// fitTitle measures with this paint against the cellBounds just stored. applyTextColor
			// then replaces the white set earlier with the color from the preference.
			String str = fitTitle(textPaint);
			applyTextColor(textPaint);

			canvas.drawText(str, midx, y, textPaint);
		}

		this.bounds.left = x;
		this.bounds.top = iconY;
		this.bounds.right = this.bounds.left + width;
		this.bounds.bottom = this.bounds.top + h;

		frameIndex = -1;
	}

	/**
	 * Reads the text color preference on every call, defaulting to TEXT_COLOR_DARK. Only
	 * TEXT_COLOR_LIGHT gives black text; any other stored value gives white. setColor sets the
	 * alpha as well, so any alpha set on the paint before this call is replaced with full opacity.
	 */
	protected void applyTextColor(Paint paint) {
		int color = PreferenceUtil.getInt2(LaucherApplication.getInstance(), AppConfig.textColorKey,
				PreferenceActivity.TEXT_COLOR_DARK);
		
		if (color == PreferenceActivity.TEXT_COLOR_LIGHT) {
			paint.setColor(Color.BLACK);
		} else {
			paint.setColor(Color.WHITE);
		}
	}

	/**
	 * Stores the rectangle that fitTitle, renderFrame, getTouchBounds and refresh read.
	 */
	public void setCellBounds(Rect cellBounds) {
		if (appInfo != null
				&& appInfo.activityName.equals("com.android.contacts.activities.TwelveKeyDialer")) {
		}
		this.cellBounds = cellBounds;
	}

	public void setHostView(SlidePageView hostView) {
		this.hostView = hostView;
	}

	public void setCallback(ItemContainer callback) {
		this.callback = callback;
	}

	/**
	 * Clearing cachedTitle makes the next fitTitle measure the new title.
	 */
	public void setTitle(String title) {
		this.title = title;
		cachedTitle = null;
	}

	/**
	 * Returns the cached string when there is one. Otherwise it measures the title with p; if the
	 * title is wider than the cell, it keeps about (cell width / text width) of its characters,
	 * minus one, and appends "...". Example: a 20-character title 300 pixels wide in a 150-pixel
	 * cell gives 150*20/300 = 10, decremented to 9, so the first 9 characters plus "...". title
	 * and cellBounds must be non-null.
	 */
	public String fitTitle(Paint p) {
		String str = null;

		str = title;
		if (cachedTitle != null)
			str = cachedTitle;
		else {
			Rect textBounds = new Rect();

			p.getTextBounds(str, 0, str.length(), textBounds);

			if (cellBounds.width() < textBounds.width()) {
				// Cut the title down to roughly the number of characters that fit
				int estimation = (cellBounds.width() * str.length())
						/ textBounds.width();
				// An estimate of zero would make the substring end -1. That case is skipped, so
				// the full title is returned uncached and the next call measures again.
				if (estimation != 0) {
					str = str.substring(0, --estimation) + "...";

					cachedTitle = str;
				}
			} else
				cachedTitle = str;
		}
		return str;
	}

	/**
	 * callback must be set before this is called, because isIn3DTouchMode is queried before any
	 * null check.
	 */
	public void handleClick(int x, int y) {
		// While the container is in 3D touch mode every tap is ignored, for every kind of cell.
		if(callback.isIn3DTouchMode()){
			return;
		}
		
		// Tapping a folder cell hands it to the container as selected and removes it; x and y
		// are not tested here.
		if (kind == KIND_SHORTCUT) {
			if (callback != null && folderInfo != null) {
				callback.setSelectedItem(this);
				callback.openFolder(this);
			}

		} else if (callback.isShaking()
				&& kind == KIND_APP) {
			// In shake mode an app tap acts only inside the badge area at the icon's top-left
			// corner, and only when isSystem is not 1. It then opens the system uninstall screen
			// for the package and ends the drag. Other taps in shake mode do nothing.
			if (appInfo.isSystem != 1 && isInBadge(x, y)) {
				Uri packageURI = Uri.parse("package:"
						+ appInfo.packageName);
				Intent uninstallIntent = new Intent(
						Intent.ACTION_DELETE, packageURI);
				context.startActivity(uninstallIntent);
				callback.clearDrag(this);
			}

		} else if (appInfo != null && bounds.contains(x, y)) {

			Intent i = new Intent("android.intent.action.MAIN");
			i.setClassName(appInfo.packageName, appInfo.activityName);

			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			Intent intent = i;

			if (intent != null) {
				context.startActivity(intent);
				// The transition is applied only when both resources were set through setAnimRes.
				// This cast requires the context to be an Activity.
				if (enterAnimRes != 0 && exitAnimRes != 0) {
					((Activity) context).overridePendingTransition(
							enterAnimRes, exitAnimRes);
				}
				clearBadge();

				callback.markNeedsRefresh(this);

				ItemLoaderThread thread = new ItemLoaderThread(this);
				thread.start();
			}
		}
	}

	/**
	 * Dialer and messaging apps keep their counts when launched. For other apps a positive stored
	 * count is removed from BadgeManager and the container is told the package now has 0. This
	 * cell's own badgeCount field is not changed here.
	 */
	private void clearBadge() {
		if (appInfo.type == AppInfo.TYPE_DIALER
				|| appInfo.type == AppInfo.TYPE_MESSAGING)
			return;

		int count = BadgeManager.getInstance().getCount(
				appInfo.packageName);
		if (count > 0) {
			BadgeManager.getInstance().removeCounts(
					appInfo.packageName);
			callback.updateBadge(0,
					appInfo.packageName);
		}
	}

	/**
	 * Hit-tests a badgeWidth by badgeHeight square placed half its width left of bounds.left and a
	 * third of its height above bounds.top, the same placement renderFrame uses for the overlay.
	 * Edges are exclusive. With a row height of 40 and bounds starting at (50,60), the area is x
	 * in (30,70) and y in (47,87).
	 */
	private boolean isInBadge(int x, int y) {
		int w = badgeWidth;
		int h = badgeHeight;
		int offsetX = bounds.left - w / 2;
		int offsetY = bounds.top - h / 3;

		boolean inside = x > offsetX && x < offsetX + w && y > offsetY
				&& y < offsetY + h;
		return inside;
	}

	public boolean isDragging() {
		return dragging;
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	/**
	 * Folder cells keep their position in FolderInfo and app cells keep it in AppInfo; getScreen
	 * maps to page or screen in the same way.
	 */
	public void setPosition(int position) {
		if (isFolder())
			folderInfo.position = position;
		else
			appInfo.position = position;
	}

	public int getPosition() {
		return isFolder() ? folderInfo.position : appInfo.position;
	}

	public int getScreen() {
		return isFolder() ? folderInfo.page : appInfo.page;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public void setScreen(int number) {
		if (isFolder())
			folderInfo.page = number;
		else
			appInfo.page = number;
	}

	public boolean isFolder() {
		return kind == KIND_SHORTCUT;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setShaded(boolean shaded) {
		this.shaded = shaded;
		if (hostView != null)
			hostView.invalidate();
	}

	public FolderInfo getFolderInfo() {
		return folderInfo;
	}

	public void drawWithBadge(Canvas canvas, Rect bounds) {
		drawCell(canvas, bounds, false);

	}

	public void setBadgeCount(int count) {
		this.badgeCount = count;
	}

	public int getBadgeCount() {
		return badgeCount;
	}

	/**
	 * Draws a translucent white rounded square 1.2 times the icon size, centered on bounds from
	 * the previous draw, then draws the cell over it without a label. Alpha is 180 when
	 * highlighted and 100 otherwise. For a 100-pixel icon the square is 120 wide and starts 10
	 * pixels left of and above bounds.
	 */
	public void drawScaledIcon(Canvas canvas, Rect bounds) {
		this.cellBounds = bounds;

		float scale = 1.2f;
		int width = (int) (icon.getWidth() * scale);
		int h = (int) (icon.getHeight() * scale);

		int left = this.bounds.left - (width - this.bounds.width()) / 2;
		int top = this.bounds.top - (h - this.bounds.height()) / 2;
		Paint p = new Paint();
		p.setAntiAlias(true);

		p.setColor(Color.WHITE);
		if (highlighted) {
			p.setAlpha(180);
		} else
			p.setAlpha(100);
		canvas.drawRoundRect(new RectF(left, top, left + width, top + h), 30,
				30, p);
		drawCell(canvas, bounds, false);
	}

	public SlidePageView getHostView() {
		return hostView;
	}

	public Rect getBounds() {
		return bounds;
	}

	public void setHighlighted(boolean h) {
		this.highlighted = h;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * Recycles and nulls every cached shake frame and extraBitmap, so renderFrame rebuilds frames
	 * on demand. It returns early when frames was never created, leaving extraBitmap untouched.
	 * The array itself is kept, so a cell sharing it through the copy constructor sees the nulls
	 * too.
	 */
	public void recycleBitmaps() {
		if (frames == null)
			return;
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] != null) {
				frames[i].recycle();
				frames[i] = null;
			}
		}

		if (extraBitmap != null) {
			extraBitmap.recycle();
			extraBitmap = null;
		}
	}

	/**
	 * Builds and caches the frame for one rotation index. The frame is an ARGB bitmap one row
	 * height larger than the cell in each direction, cleared to transparent, and rotated by that
	 * index's angle about the cell's pivot. The icon, label, overlay and badge are laid out as in
	 * drawCell, but relative to the bitmap. A cached frame is returned unchanged, so title, icon
	 * or badge changes show only after recycleBitmaps. cellBounds must be set, and index must lie
	 * in 0 to rotationAngles.length - 1.
	 */
	protected Bitmap renderFrame(int index) {
		if (frames == null)
			frames = new Bitmap[rotationAngles.length];

		if (frames[index] == null) {
			float angle = rotationAngles[index];

			Rect shadowRect = new Rect(0, 0, cellBounds.width()
					+ LayoutMetrics.getRowHeight(), cellBounds.height()
					+ LayoutMetrics.getRowHeight());

			Bitmap shadowBitmap = Bitmap.createBitmap(shadowRect.width(),
					shadowRect.height(), Bitmap.Config.ARGB_8888);

			Canvas shadowCanvas = new Canvas(shadowBitmap);
			shadowCanvas.drawColor(0, Mode.CLEAR);

			shadowCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

			// Pick a random pivot once so every frame rotates around the same point
			if (pivotX == 0 && pivotY == 0) {
				// The pivot falls in the middle half of the frame: a random offset of up to half
				// the size, plus a quarter. For a 240x280 frame, pivotX lies in [60,180) and
				// pivotY in [70,210).
				int offsetX = (int) (shadowRect.width() * Math.random() / 2);
				int offsetY = (int) (shadowRect.height() * Math.random() / 2);
				pivotX = offsetX + shadowRect.width() / 4;

				pivotY = offsetY + shadowRect.height() / 4;
			}
			shadowCanvas.rotate(angle, pivotX, pivotY);

			int textSize = this.textSize;
			Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setTextAlign(Align.CENTER);
			textPaint.setTextSize(textSize);
			FontMetrics metrics = textPaint.getFontMetrics();
			// Height of one line of label text
			float height = (float) Math.ceil(metrics.descent - metrics.ascent);

			textPaint.setColor(Color.WHITE);

			int width = icon.getWidth();
			int h = icon.getHeight();

			int lineHeight = (int) height;
			int midx = shadowRect.width() / 2;
			int y = (shadowRect.height() - h - lineHeight) / 2 + h + lineHeight / 2
					+ 20;

			int x = shadowRect.width() / 2 - width / 2;
			int iconY = (shadowRect.height() - h - lineHeight) / 2;

			int bgWidth = LayoutMetrics.getRowHeight();
			int bgHeight = LayoutMetrics.getRowHeight();
			int bgX = x - bgWidth / 2;
			int bgY = iconY - bgHeight / 3;

			Matrix matrix = new Matrix();
			matrix.setRotate(angle, width / 2, h / 2);
			matrix.postTranslate(x, iconY);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			if (icon != null && !icon.isRecycled()) {
				shadowCanvas.drawBitmap(icon, new Rect(0, 0, width, h),
						new Rect(x, iconY, x + width, iconY + h), paint);
			}

			String str = fitTitle(textPaint);
			applyTextColor(textPaint);

			shadowCanvas.drawText(str, midx, y, textPaint);

			if (kind != KIND_SHORTCUT) {
				if (appInfo.isSystem != 1) {
					shadowCanvas.drawBitmap(
							overlayBitmap,
							new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap
									.getHeight()),
							new Rect(bgX, bgY, bgX + bgWidth, bgY + bgHeight),
							null);
				}
			}

			if (badgeCount > 0) {
				int w = LayoutMetrics.getRowHeight();
				int h2 = LayoutMetrics.getRowHeight();
				// From here on, x and y hold the badge origin instead of the icon and label
				// positions.
				x = x + width - w / 2;
				y = iconY - h2 / 3;
				Paint p = new Paint();
				p.setColor(Color.RED);
				p.setStyle(Style.FILL);
				shadowCanvas.drawCircle(w / 2 + x, h2 / 2 + y, w / 2, p);

				Paint paint2 = new Paint();
				paint2.setTextSize(12);
				paint2.setAntiAlias(true);
				paint2.setTextAlign(Align.CENTER);
				paint2.setColor(android.graphics.Color.WHITE);
				paint2.setStyle(Style.STROKE);

				FontMetrics met = textPaint.getFontMetrics();
				// Height of one line of label text
				float heightF = (float) Math.ceil(met.descent - met.ascent);

				textPaint.setColor(android.graphics.Color.WHITE);
				shadowCanvas.drawText(String.valueOf(badgeCount), w / 2 + x, h2
						/ 2 + y + heightF / 3, textPaint);
			}

			frames[index] = shadowBitmap;
		}
		return frames[index];

	}

	/**
	 * Returns the cell rectangle adjusted for touch handling. Cells on page -2 are shifted by the
	 * host view's left and top. Cells whose appInfo has folderId > 0 are shifted by the host
	 * view's window location minus the status bar height. Any other cell gets the cellBounds
	 * object itself. appInfo is required in every case, and hostView in the two shifted cases.
	 */
	public Rect getTouchBounds() {
		Rect CellBounds = getCellBounds();
		
		// Screen -2 cells are offset by the host view's position
		if(getAppInfo().page == -2){
			int left = cellBounds.left + hostView.getLeft();
			int top = cellBounds.top + hostView.getTop();
			int right = cellBounds.right + hostView.getLeft();
			int bottom = cellBounds.bottom + hostView.getTop();
			CellBounds = new Rect(left, top, right, bottom);
		}
		
		else if (getAppInfo().folderId > 0) {

			int loc[] = new int[2];
			hostView.getLocationInWindow(loc);

			int left = cellBounds.left + loc[0];
			int top = cellBounds.top + loc[1] - LayoutMetrics.getStatusBarHeight();
			int right = cellBounds.right + loc[0];
			int bottom = cellBounds.bottom + loc[1] - LayoutMetrics.getStatusBarHeight();

			CellBounds = new Rect(left, top, right, bottom);
		}
		return CellBounds;
	}

	public Rect getCellBounds() {
		if (appInfo != null
				&& appInfo.activityName.equals("com.android.contacts.activities.TwelveKeyDialer")) {
		}
		return cellBounds;
	}

	/**
	 * Advances the shake animation by one frame and draws that cached frame centered on the cell.
	 * The first call picks a random start index from 0 to 3. After that the index moves by
	 * animStep, which reverses when the next step would leave the array, so indices run
	 * 2,3,4,3,2,1,0,1. bounds becomes the unrotated icon rectangle in drawCell's layout.
	 */
	public void drawAnimated(Canvas canvas, Rect bounds) {
		this.cellBounds = bounds;

		// Step back and forth through the rotation frames
		if (frameIndex == -1) {
			frameIndex = (int) (Math.random() * (rotationAngles.length - 1));
		} else {
			if (frameIndex + animStep >= rotationAngles.length) {
				animStep = -animStep;
			} else if (frameIndex + animStep < 0) {
				animStep = -animStep;
			}

			frameIndex = frameIndex + animStep;
		}
		Bitmap shadowBitmap = renderFrame(frameIndex);

		int textSize = this.textSize;

		Paint textPaint = new Paint();

		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(textSize);
		FontMetrics metrics = textPaint.getFontMetrics();
		// Height of one line of label text
		float height = (float) Math.ceil(metrics.descent - metrics.ascent);
		int width = icon.getWidth();
		int h = icon.getHeight();

		int lineHeight = (int) height;
		int midx = bounds.width() / 2;
		int y = (bounds.height() - h - lineHeight) / 2 + h + lineHeight / 2 + 20;

		int x = bounds.width() / 2 - width / 2;
		int iconY = (bounds.height() - h - lineHeight) / 2;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		// The frame is one row height larger than the cell each way, so centering it puts its
		// origin about half a row height above and to the left of the cell.
		int offsetX = bounds.left + bounds.width() / 2 - shadowBitmap.getWidth()
				/ 2;
		int offsetY = bounds.top + bounds.height() / 2 - shadowBitmap.getHeight()
				/ 2;

		if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
			canvas.drawBitmap(shadowBitmap, new Rect(0, 0, shadowBitmap.getWidth(),
					shadowBitmap.getHeight()), new Rect(offsetX, offsetY,
					offsetX + shadowBitmap.getWidth(), offsetY
							+ shadowBitmap.getHeight()), paint);
		}
		// x and iconY were computed relative to the cell, so the cell's left and top are added
		// here to give canvas coordinates.
		this.bounds.left = x + bounds.left;
		this.bounds.top = iconY + bounds.top;
		this.bounds.right = this.bounds.left + width;
		this.bounds.bottom = this.bounds.top + h;
	}

	/**
	 * Draws just the icon, centered as in drawCell, with no label, badge or overlay, and without
	 * updating bounds or cellBounds. If icon is null it is loaded from appInfo first, and the
	 * result is kept. Cells with folderId > 0 or on page -2 are shifted by the host view's
	 * position, using the same offsets as getTouchBounds.
	 */
	public void drawIconOnly(Canvas canvas, Rect bounds, boolean useBackground) {
		int textSize = this.textSize;

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(textSize);
		FontMetrics metrics = textPaint.getFontMetrics();
		// Height of one line of label text
		float height = (float) Math.ceil(metrics.descent - metrics.ascent);

		textPaint.setColor(Color.WHITE);

		// Falls back like the AppInfo constructor: stored icon first, then a newly generated one.
		// This needs appInfo, so it does not work for folder cells.
		if (icon == null) {
			Log.e(tag, "ItemCell  get stored icon");
			icon = AppInfo.loadIcon(context, appInfo);
		}
		if (icon == null) {
			Log.e(tag, "ItemCell  generate new icon");
			icon = AppLoader.getInstance().getAppIcon(appInfo);
		}

		int width = icon.getWidth();
		int h = icon.getHeight();

		int lineHeight = (int) height;
		int midx = bounds.left + bounds.width() / 2;
		int y = bounds.top
				+ (bounds.height() - h - lineHeight ) / 2 + h + lineHeight
				/ 2 + 20;

		int x = bounds.left + bounds.width() / 2 - width / 2;
		int iconY = bounds.top + (bounds.height() - h - lineHeight)
				/ 2;

		int offsetX = 0;
		int offsetY = 0;

		if (getAppInfo().folderId > 0) {

			int loc[] = new int[2];
			hostView.getLocationInWindow(loc);

			offsetX = loc[0];
			offsetY = loc[1] - LayoutMetrics.getStatusBarHeight();

			midx = bounds.left + bounds.width() / 2 + offsetX;
			y = bounds.top + (bounds.height() - h - lineHeight) / 2 + h
					+ lineHeight / 2 + 20 + offsetY;
			x = offsetX + (bounds.left + bounds.width() / 2 - width / 2);
			iconY = offsetY + (bounds.top + (bounds.height() - h - lineHeight) / 2);
		}
		else if(getAppInfo().page == -2){
			offsetX = hostView.getLeft();
			offsetY = hostView.getTop();
			midx = bounds.left + bounds.width() / 2 + offsetX;
			y = bounds.top + (bounds.height() - h - lineHeight) / 2 + h
					+ lineHeight / 2 + 20 + offsetY;
			x = offsetX + (bounds.left + bounds.width() / 2 - width / 2);
			iconY = offsetY + (bounds.top + (bounds.height() - h - lineHeight) / 2);
		}

		if (icon != null) {
			canvas.drawBitmap(icon, new Rect(0, 0, width, h), new Rect(x, iconY,
					x + width, iconY + h), null);
		}
	}

	/**
	 * Invalidates only this cell's rectangle when it is known, and the whole host view otherwise.
	 * Before setHostView it does nothing.
	 */
	public void refresh() {
		if(hostView != null){
			if(cellBounds == null)
				hostView.invalidate();
			else
				this.hostView.invalidateRect(cellBounds);
		}
	}

	/**
	 * The shake frames hold the badge, so they are dropped before the cell is redrawn.
	 */
	public void refreshBadge() {
		recycleBitmaps();
		refresh();
	}
}
