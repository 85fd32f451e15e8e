/*
 * Draws an app cell whose icon shows today's weekday name and day of month over a themed
 * background. applyResources, run from the constructor, reads theme sizes, colours and the current
 * date, then marks the icon dirty. drawCachedFrame repaints the shared icon bitmap only while
 * needsRedraw is set, then copies it into whatever rectangle the caller passes. drawCell,
 * drawScaled and drawScaledIcon place that icon at normal, enlarged or plain translucent size and
 * record its rectangle in bounds; renderFrame builds and caches one rotated bitmap per entry of
 * rotationAngles. refreshDate repaints and drops cached frames only when the date text has
 * changed.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.ThemeManager;
import com.welrovan.macbookpro2018.utils.DeviceUtils;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;

import java.util.Calendar;

public class CalendarWidgetView extends ItemCell {
	/**
	 * Themed backdrop stretched under the date text; fetched in applyResources only while still
	 * null, so later calls keep the first one.
	 */
	private Bitmap background;
	private String weekdayName = "Monday";
	private int weekdayColor;
	private int weekdayTextSize;
	/**
	 * Unpadded day-of-month text drawn large; refreshDate compares it with the current date to
	 * decide whether anything must be repainted.
	 */
	private String dayNumber = "30";
	private int numberTextSize;
	private int numberColor;
	/**
	 * Stroke width for the FILL_AND_STROKE number paint, which thickens the digits beyond the
	 * plain glyph fill.
	 */
	private int strokeWidth;
	private Typeface typeface;
	/**
	 * Built on first repaint and reused, so repeated repaints share one filter that adds
	 * anti-aliasing and bitmap filtering.
	 */
	private DrawFilter drawFilter;
	/**
	 * Dirty flag for the cached icon: applyResources and refreshDate set it, and drawCachedFrame
	 * clears it once the text is painted.
	 */
	private boolean needsRedraw;
	/**
	 * Extra vertical pixels between the weekday line and the number line, included in both the
	 * centring and the number baseline.
	 */
	private int textSpacing;
	public CalendarWidgetView(Context context, AppInfo appInfo) {
		super(context, appInfo);
		// Runs after the superclass constructor because applyResources reads and replaces the
		// inherited icon and writes appInfo.icon.
		applyResources(context);
	}
	
	// Repaints weekday and date onto the cached icon, at full size and alpha, when it is marked
	// dirty, then draws the cache at frameAlpha
	private void drawCachedFrame(Canvas canvas, Rect iconRect, int frameAlpha, float frameScale) {
		if(needsRedraw) {
			// The text is painted into the icon bitmap itself, so every later blit and anything
			// holding appInfo.icon sees the same content.
			Canvas cacheCanvas = new Canvas(icon);
			if(drawFilter == null)
				drawFilter = new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			cacheCanvas.setDrawFilter(drawFilter);
			
			Rect contentsBounds = new Rect(0, 0, markWidth, markHeight);
			int contentsWidth = markWidth;
			int contentsHeight = markHeight;
			// With bounds exactly markWidth by markHeight these offsets reduce to 0, e.g. 0 +
			// 120/2 - 120/2 = 0, so the backdrop fills the whole bitmap.
			final int contentsX = contentsBounds.left + contentsBounds.width()/2 - markWidth/2;
			final int contentsY = contentsBounds.top + contentsBounds.height()/2 - markHeight/2;
			
			Paint bitmapPaint = new Paint();
			bitmapPaint.setAntiAlias(true);
			bitmapPaint.setColor(Color.argb(255, 255, 255, 255));
			if(background != null && !background.isRecycled()) {
				cacheCanvas.drawBitmap(background, new Rect(0, 0, background.getWidth(), background.getHeight())
					, new Rect(contentsX, contentsY, contentsX + contentsWidth, contentsY + contentsHeight), bitmapPaint);
			}
			
			final int textSize = weekdayTextSize;
			final Paint weekdayTitlePaint = new Paint();
			weekdayTitlePaint.setTextSize(textSize);
			weekdayTitlePaint.setAntiAlias(true);
			weekdayTitlePaint.setTextAlign(Align.CENTER);
			weekdayTitlePaint.setColor(weekdayColor);
			weekdayTitlePaint
					.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
			weekdayTitlePaint.setStrokeWidth(0.4f);
			FontMetrics fontMetrics = weekdayTitlePaint.getFontMetrics();
            // Ascent is negative, so descent minus ascent is the full line height; e.g. ascent
            // -18.5 and descent 4.8 give ceil(23.3) = 24.
            float textHeight = (float) Math.ceil(fontMetrics.descent
                            - fontMetrics.ascent);
			
			final int numberTextSize = this.numberTextSize;
			final Paint numberPaint = new Paint();
			numberPaint.setTextSize(numberTextSize);
			numberPaint.setAntiAlias(true);
			numberPaint.setTextAlign(Align.CENTER);
			numberPaint.setColor(numberColor);
			numberPaint
					.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
			numberPaint.setStrokeWidth(strokeWidth);
			numberPaint.setTypeface(typeface);
			fontMetrics = numberPaint.getFontMetrics();
            float numberTextHeight = (float) Math.ceil(fontMetrics.descent
                            - fontMetrics.ascent);

			
			// Centres the two-line block vertically: with markHeight 120, number height 60,
			// weekday height 20 and gap 4, top = (120-60-20-4)/2 = 18.
			int top = (int) ((markHeight - numberTextHeight - textHeight -textSpacing) / 2f);
            // The weekday baseline sits one line height below top, 18 + 20 = 38 in the example, so
            // its descenders stay inside the block.
            cacheCanvas.drawText(weekdayName, contentsX + contentsWidth / 2, contentsY + top +textHeight, weekdayTitlePaint);
            // Three quarters of the number's line height is used as its baseline offset, e.g. 38 +
            // 4 + 45 = 87 in the example above.
            cacheCanvas.drawText(dayNumber, contentsX + contentsWidth/2, contentsY + top +textHeight + textSpacing + (numberTextHeight) *3 /4f, numberPaint);
			
			
			
			// Clearing only after both strings are drawn means later calls just blit the finished
			// bitmap until the theme or date changes again.
			needsRedraw = false;
		}
		Paint bitmapPaint = new Paint();
		bitmapPaint.setAlpha(frameAlpha);
		bitmapPaint.setAntiAlias(true);
		// The whole icon is scaled into iconRect, so callers can pass rectangles larger than the
		// bitmap, as drawScaled does at 1.1 times.
		canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight())
			, iconRect, bitmapPaint);
	}
	
	private void applyResources(Context context) {
		// The mark size comes from the layout metrics, not from the backdrop, so the backdrop is
		// stretched to fit it.
		markWidth = LayoutMetrics.getIconWidth();
		markHeight = LayoutMetrics.getIconHeight();
		weekdayTextSize =  ThemeManager.getInstance().getCalendarWeekDaySize();
		numberTextSize =  ThemeManager.getInstance().getCalendarDateSize();
		textSpacing = ThemeManager.getInstance().getCalendarGap();
		strokeWidth = context.getResources().getInteger(R.string.abc_shareactionprovider_share_with);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so both
		// theme colours must be valid colour strings.
		weekdayColor = Color.parseColor(ThemeManager.getInstance().getCalendarWeekDayColor());
		numberColor = Color.parseColor(ThemeManager.getInstance().getCalendarDateColor());
		typeface =  Typeface.createFromAsset(context.getAssets(), "hnul1.ttf");
		Calendar calendar = Calendar.getInstance();
		 // Calendar.DATE is the day of the month, 1 to 31, with no zero padding, so the fifth
		 // becomes "5".
		 dayNumber = String.valueOf(calendar.get(Calendar.DATE));
		 weekdayName =  DeviceUtils.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
		
		// After recycling, appInfo.icon is pointed at the new bitmap, since a recycled bitmap can
		// no longer be drawn.
		if(icon != null) {  // recreate icon at the mark size
			icon.recycle();
			icon = Bitmap.createBitmap(markWidth, markHeight, Config.ARGB_8888);
			appInfo.icon = icon;
		}
		
		if(background == null) {
			background = ThemeManager.getInstance().getIcon(R.drawable.abc_item_background_holo_light);
		}
		needsRedraw = true;
	}

	@Override
	protected Bitmap renderFrame(int frameIndex) {
		if (frames == null) {
			// The cache has one slot per rotation angle, so frameIndex must lie within
			// rotationAngles.
			frames = new Bitmap[rotationAngles.length];
		}
		// Each angle is rendered once; later calls return the stored bitmap until that slot is
		// cleared again.
		if (null == frames[frameIndex]) {
			float rotate = rotationAngles[frameIndex];
			final Rect relativeBounds = new Rect(0, 0, cellBounds.width(),
					cellBounds.height());
			Bitmap dstBMP = Bitmap.createBitmap(relativeBounds.width(),
					relativeBounds.height(), Bitmap.Config.ARGB_8888);

			Canvas cellCanvas = new Canvas(dstBMP);
			cellCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			cellCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

			// The pivot is picked once and then kept for every frame: for width 200 the indent is
			// in [0, 100), so pivotX lands in [50, 150).
			if (0 == pivotX && 0 == pivotY) {
				final int pivotIndentX = (int) (relativeBounds.width() * Math
						.random() / 2.);
				final int pivotIndentY = (int) (relativeBounds.height() * Math
						.random() / 2.);
				pivotX = pivotIndentX + relativeBounds.width() / 4;
				pivotY = pivotIndentY + relativeBounds.height() / 4;
			}
			// Rotating before any drawing turns both the icon and its label about the same pivot.
			cellCanvas.rotate(rotate, pivotX, pivotY);

			int textSize = this.textSize;

			final Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setTextAlign(Align.CENTER);
			textPaint.setTextSize(textSize);
			FontMetrics fontMetrics = textPaint.getFontMetrics();
			float textHeight =
			(float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

			textPaint.setColor(Color.WHITE);
			int iconWidth = icon.getWidth();
			int iconHeight = icon.getHeight();
			 int textIndented = 20;
			final int textXPos =
			(int) (+relativeBounds.width() / 2);
			// With height 200, icon height 120 and text height 20: (200-120-20)/2 = 30, plus 120,
			// 10 and 20 puts the label baseline at 180.
			final int textYPos =
			(int) (relativeBounds.height() - iconHeight - textHeight) / 2
					+ iconHeight + ((int) textHeight / 2) + textIndented;

			int markPosX = (int) (relativeBounds.width() / 2 - iconWidth / 2);
			int markPosY = (int) (relativeBounds.height() - iconHeight - textHeight) / 2;

			// Drawn at full alpha, unlike the translucent scaled variants.
			drawCachedFrame(cellCanvas, new Rect(markPosX, markPosY, markPosX + iconWidth, 
					markPosY + iconHeight), 255, 1f);

			textPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
			String title = fitTitle(textPaint);
			applyTextColor(textPaint);
			cellCanvas.drawText(title, textXPos, textYPos, textPaint);

			frames[frameIndex] = dstBMP;
		}
		return frames[frameIndex];
	}
	
	public void refreshDate() {
		Calendar calendar = Calendar.getInstance();
		String day = String.valueOf(calendar.get(Calendar.DATE));
		String weekDay =  DeviceUtils.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
		// Only a change in the day number or weekday name triggers a repaint, so calling this
		// often on the same day costs only the calendar lookup.
		if(!day.equals(dayNumber) || !weekDay.equals(weekdayName)) {
			dayNumber = day;
			weekdayName = weekDay;
			needsRedraw = true;
			// Cached rotated frames still show the old date, so they are dropped before refresh.
			recycleBitmaps();
			refresh();
		}
	}
	
	@Override
	public void drawScaled(Canvas canvas, Rect iconRect) {
		this.cellBounds = iconRect;
		int textSize = this.textSize;

		final Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(textSize * 1.1f);
		FontMetrics fontMetrics = textPaint.getFontMetrics();
		float textHeight =
		(float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

		// The enlarged icon is 1.1 times the bitmap size, truncated, e.g. 120 becomes 132, with
		// drawCachedFrame stretching the bitmap to match.
		int iconWidth = (int) (icon.getWidth() * 1.1f);
		int iconHeight = (int) (icon.getHeight() * 1.1f);
		final int textXPos =
		(int) (iconRect.left + iconRect.width() / 2);
		final int textYPos =
		(int) (iconRect.top + (iconRect.height() - iconHeight - (int) textHeight) / 2
				+ iconHeight + ((int) textHeight / 2) + 20);

		int markPosX = (int) (iconRect.left + iconRect.width() / 2 - iconWidth / 2);
		int markPosY = (int) (iconRect.top + (iconRect.height() - iconHeight - (int) textHeight) / 2);
		
		int notifyWidth = (int) (LayoutMetrics.getRowHeight() * 1.1F);
		int notifyHeight =(int)(LayoutMetrics.getRowHeight() *1.1f);
		// The overlay square is 1.1 row heights, centred horizontally on the icon's left edge and
		// raised by a third of its height.
		int notifyPosX = (int) (markPosX - notifyWidth / 2);
		int notifyPosY = markPosY - notifyHeight / 3;
		
		drawCachedFrame(canvas, new Rect(markPosX, markPosY, markPosX + iconWidth, 
				markPosY + iconHeight), 180, 1.1f);
		textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(180);

		String title = fitTitle(textPaint);
		applyTextColor(textPaint);
		canvas.drawText(title, textXPos, textYPos, textPaint);

		// The overlay is drawn only for cells that are not shortcuts and whose app is not flagged
		// as a system app.
		if (KIND_SHORTCUT != kind &&
				1 != appInfo.isSystem) {
			if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
				canvas.drawBitmap(overlayBitmap, new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()),
						new Rect(notifyPosX,notifyPosY,notifyPosX + notifyWidth, notifyPosY + notifyHeight), null);
			}
		}

		if (badgeCount > 0) {
			int countNotifyWidth = LayoutMetrics.getRowHeight();
			int countNotifyHeight = LayoutMetrics.getRowHeight();
			// The badge circle is centred on the icon's right edge and about a sixth of its height
			// below the icon top, e.g. 6 pixels for a 36-pixel row, with radius 18.
			int countNotifyX = markPosX + iconWidth - countNotifyWidth / 2;
			int countNotifyY = markPosY - countNotifyHeight / 3;
			Paint circlePaint = new Paint();
			circlePaint.setColor(Color.RED);
			circlePaint.setStyle(Style.FILL);
			canvas.drawCircle(countNotifyX + countNotifyWidth/2, countNotifyY + countNotifyHeight /2, countNotifyWidth/2, circlePaint);
			
			Paint countPaint = new Paint();
			countPaint.setTextSize(12);
			countPaint.setAntiAlias(true);
			countPaint.setTextAlign(Align.CENTER);
			countPaint.setColor(Color.WHITE);
			countPaint.setStyle(android.graphics.Paint.Style.STROKE);
			Paint.FontMetrics countNumberFontMetrics = textPaint.getFontMetrics();
            float countNumberHeight = (float) Math.ceil(countNumberFontMetrics.descent
                            - countNumberFontMetrics.ascent);
            // The count is drawn with the label paint, and its baseline is offset by a third of
            // that paint's line height to sit roughly centred in the circle.
            canvas.drawText(String.valueOf(badgeCount), countNotifyX + countNotifyWidth/2, countNotifyY + countNotifyHeight /2 + countNumberHeight/3, textPaint);
		}

		// bounds records the enlarged icon rectangle only, without the label or badge.
		bounds.left = markPosX;
		bounds.top = markPosY;
		bounds.right = bounds.left + iconWidth;
		bounds.bottom = bounds.top + iconHeight;
	}
	
	
	@Override
	public void drawCell(Canvas canvas, Rect iconRect, boolean drawLabel) {
		this.cellBounds = iconRect;
		int textSize = this.textSize;

		final Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(textSize);
		FontMetrics fontMetrics = textPaint.getFontMetrics();
		float textHeight =
		(float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

		textPaint.setColor(Color.WHITE);
		// The normal cell uses the layout icon size rather than the bitmap's own size.
		int iconWidth = LayoutMetrics.getIconWidth();
		int iconHeight =LayoutMetrics.getIconHeight();
		final int textXPos =
		(int) (iconRect.left + iconRect.width() / 2);
		final int textYPos =
		(int) (iconRect.top + (iconRect.height() - iconHeight - (int) textHeight) / 2
				+ iconHeight + ((int) textHeight / 2) + 20);

		int markPosX =(int)( iconRect.left + iconRect.width() / 2- iconWidth / 2);
		int markPosY = (int) (iconRect.top + (iconRect.height() - iconHeight
				- (int) textHeight) / 2);

		
		drawCachedFrame(canvas, new Rect(markPosX, markPosY, markPosX + iconWidth, markPosY + iconHeight)
			, 255, 1f);

		// A shaded cell is dimmed with a black rounded rectangle at alpha 100 over the icon, with
		// corners of one small margin.
		if (shaded) {
        	final int roundRectPadding = LayoutMetrics.getSmallMargin();
        	Paint backgroundPaint = new Paint();
        	backgroundPaint.setARGB(100, 0, 0, 0);
        	canvas.drawRoundRect(new RectF(markPosX, markPosY, markPosX + iconWidth,
        			markPosY + iconHeight), roundRectPadding,
        			roundRectPadding, backgroundPaint);
		}
		if (badgeCount > 0) {
			int notifyWidth = LayoutMetrics.getRowHeight();
			int countNotifyHeight = LayoutMetrics.getRowHeight();
			// Badge placement matches drawScaled: a circle of one row height centred on the icon's
			// right edge.
			int notifyNumberPosX = (int) (markPosX + iconWidth - notifyWidth / 2);
			int notifyNumberYmin = markPosY - countNotifyHeight / 3;
			
			Paint circlePaint = new Paint();
			circlePaint.setColor(Color.RED);
			circlePaint.setStyle(Style.FILL);
			
			canvas.drawCircle(notifyNumberPosX + notifyWidth/2, notifyNumberYmin + countNotifyHeight /2,notifyWidth/2 , circlePaint);
			
			Paint countPaint = new Paint();
			countPaint.setTextSize(12);
			countPaint.setAntiAlias(true);
			countPaint.setTextAlign(Align.CENTER);
			countPaint.setColor(Color.WHITE);
			countPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
			Paint.FontMetrics countNumberFontMetrics = textPaint.getFontMetrics();
            float countNumberHeight = (float) Math.ceil(countNumberFontMetrics.descent
                            - countNumberFontMetrics.ascent);
            canvas.drawText(String.valueOf(badgeCount), notifyNumberPosX + notifyWidth/2 , notifyNumberYmin + countNotifyHeight /2  + countNumberHeight/3, textPaint);

			// The dimming is repeated over the badge so it darkens together with the icon.
			if (shaded) {
				Paint backgroundPaint = new Paint();
				backgroundPaint.setARGB(100, 0, 0, 0);
				canvas.drawCircle(notifyNumberPosX+ notifyWidth/2, notifyNumberYmin+ countNotifyHeight /2, notifyWidth/2, backgroundPaint);
			}
		}

		// The label goes last so it is drawn above the badge when they overlap.
		if(drawLabel) {
			String title = fitTitle(textPaint);
			applyTextColor(textPaint);
			canvas.drawText(title, textXPos, textYPos, textPaint);
		}
		
		bounds.left = markPosX;
		bounds.top = markPosY;
		bounds.right = bounds.left + iconWidth;
		bounds.bottom = bounds.top + iconHeight;
		frameIndex = -1;
	}
	
	@Override
	public void drawScaledIcon(Canvas canvas, Rect iconRect) {
		this.cellBounds = iconRect;
		// The filter stays on the caller's canvas after this call returns.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		int textSize = this.textSize;

		final Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(textSize * 1F);
		FontMetrics fontMetrics = textPaint.getFontMetrics();
		float textHeight =
		(float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

		// The icon is drawn at its bitmap size, and only the icon is drawn, at alpha 180 with no
		// label, badge or overlay.
		int iconWidth = (int) (icon.getWidth() * 1F);
		int iconHeight = (int) (icon.getHeight() * 1F);
		final int textXPos =
		(int) (iconRect.left + iconRect.width() / 2);
		final int textYPos =
		(int) (iconRect.top + (iconRect.height() - iconHeight - (int) textHeight) / 2
				+ iconHeight + ((int) textHeight / 2) + 20);

		int markPosX = (int) (iconRect.left + iconRect.width() / 2 - iconWidth / 2);
		int markPosY = (int) (iconRect.top + (iconRect.height() - iconHeight - (int) textHeight) / 2);

		drawCachedFrame(canvas, new Rect(markPosX, markPosY, markPosX + iconWidth, 
				markPosY + iconHeight), 180, 1F);
		textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(180);

		bounds.left = markPosX;
		bounds.top = markPosY;
		bounds.right = bounds.left + iconWidth;
		bounds.bottom = bounds.top + iconHeight;
	}

}
