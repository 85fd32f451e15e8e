/*
 * Draws a launcher cell whose icon is a memory-usage ring painted into the cell's own icon bitmap,
 * and runs a boost when tapped. A tap starts a drain animation from the current percentage to 0
 * and, in parallel, a BoostLoadThread running TaskUtil.boost. BoostHandler waits for both to
 * finish, then fills the ring up to the new usagePercent and reports the freed amount. The painted
 * value is progress, and needsRedraw decides whether drawProgressRing repaints the bitmap, which
 * every draw path then scales onto its canvas. While running is true, new taps are ignored and
 * ProgressUpdateThread does not overwrite animated values.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.ThemeManager;
import com.welrovan.macbookpro2018.utils.CountRecord;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.welrovan.macbookpro2018.utils.Statistics;
import com.welrovan.macbookpro2018.utils.TaskUtil;

public class ShortcutItemView extends ItemCell {

    /**
     * Shared by all instances; the ease-out curve makes each animation move fast at first and
     * settle slowly.
     */
    private static final Interpolator scrollInterpolator = new EaseOutQuintInterpolator3();
    /**
     * Set whenever progress changes and read by drawProgressRing, which clears it after repainting
     * the icon bitmap.
     */
    boolean needsRedraw;
    /**
     * The percentage shown, expected 0 to 100; the arc sweeps progress * 360 / 100 degrees.
     */
    int progress;
    /**
     * Usage read when the fill starts; the fill ends on this value.
     */
    int endProgress;
    /**
     * Progress captured when the drain starts, so each drain tick scales down from it to 0.
     */
    int startProgress;
    /**
     * Written by BoostLoadThread off the handler thread and read when the fill ends to build the
     * result text.
     */
    CountRecord boostData;
    /**
     * Used as a timer: x runs from 0 to animDuration and BoostHandler maps it to progress.
     */
    protected Scroller scroller;
    /**
     * True from the start of the drain until the fill ends.
     */
    boolean running;
    private Bitmap starBitmap;
    /**
     * Outer and inner ring diameters are computed on the first repaint from that call's scaled
     * width and then kept, and each later call multiplies them by its own scale.
     */
    private int outerRingSize;
    private int innerRingSize;
    private int ringColor = 0x90dd22;
    /**
     * Milliseconds between animation ticks; with scrollDuration 1000, a run takes about 20 ticks.
     */
    int frameDelay = 50;
    /**
     * The scroll distance passed to startScroll and the divisor that maps currX to progress; the
     * duration in milliseconds is scrollDuration.
     */
    int animDuration = 1000;
    private int scrollDuration = 1000;
    /**
     * Created in a field initializer, so its messages run on the looper of the thread that
     * constructs the view.
     */
    Handler handler = new BoostHandler(this);
    /**
     * These match the what codes BoostHandler switches on; codes 3 and 4 are also sent as literals
     * by BoostHandler and LoadCompleteTask.
     */
    private final int MSG_BOOST = 1;
    private final int MSG_REVERSE = 2;
    private final int MSG_FINISH = 3;
    private final int MSG_TICK = 4;

    int pendingCount = 0;
    /**
     * Counts completion signals (messages 3 and 4); the fill starts when it reaches 2.
     */
    int tickCount = 0;

    public ShortcutItemView(Context context, AppInfo appInfo) {
        super(context, appInfo);

        init(context);
    }

    /**
     * The icon is replaced by a blank bitmap of icon size because the ring is painted into it, and
     * appInfo.icon is pointed at the new bitmap. The old one is not recycled: after a reload it is
     * the shared default icon that other cells still show.
     */
    private void init(Context context) {
        // The ring bitmap and its drawing area take the configured icon size.
        this.markWidth = LayoutMetrics.getIconWidth();
        this.markHeight = LayoutMetrics.getIconHeight();
        this.scroller = new Scroller(context, scrollInterpolator);
        TaskUtil taskUtil = TaskUtil.getInstance();
        // Starts from the current usage so the first draw shows real data.
        progress = taskUtil.usagePercent;

        if (icon != null) {
            icon = Bitmap.createBitmap(markWidth, markHeight, Bitmap.Config.ARGB_8888);
            appInfo.icon = icon;
        }

        if (starBitmap == null) {
            ThemeManager themeManager = ThemeManager.getInstance();
            starBitmap = themeManager.getIcon(R.drawable.abc_ic_star_half_black_16dp);
        }
        // Forces the first drawProgressRing call to paint the bitmap.
        needsRedraw = true;
    }

    private int orangeWithAlpha(int alpha) {
        return Color.argb(alpha, 255, 149, 0);
    }

    /**
     * Repaints the icon bitmap only when needsRedraw is set, layering the star image, a gray disc,
     * an orange pie for progress, a white center disc and the percentage text. The white disc must
     * come after the pie to turn the pie into a ring. Repainted or not, the bitmap is then scaled
     * into rect on c with the given alpha.
     */
    private void drawProgressRing(Canvas c, Rect rect, int alpha, float scale) {
        if (needsRedraw) {

            // Draws into icon itself, the same bitmap that appInfo.icon points at.
            Canvas canvas = new Canvas(icon);
            Rect rect2 = new Rect(0, 0, markWidth, markHeight);
            int hintSize = (int) (LayoutMetrics.getHintSize() * scale);
            int ringSizeOuter = (int) (markWidth * scale);
            int ringHeightIcon = (int) (markHeight * scale);
            // rect2 spans exactly markWidth by markHeight, so outerX and outerY both come out as
            // 0.
            int outerX = rect2.left + rect2.width() / 2 - (markWidth / 2);
            int outerY = rect2.top + rect2.height() / 2 - (markHeight / 2);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.argb(alpha, 255, 255, 255));


            // Draw star background
            if (starBitmap != null && !starBitmap.isRecycled()) {
                Rect srcRect;
                int diameterS = starBitmap.getWidth();
                int diameterT = starBitmap.getHeight();
                srcRect = new Rect(0, 0, diameterS, diameterT);
                Rect destRectStar = new Rect(outerX, outerY, outerX + ringSizeOuter, outerY + ringHeightIcon);
                canvas.drawBitmap(starBitmap, srcRect, destRectStar, paint);
            }

            // Gray track ring
            if (outerRingSize == 0) {
                // For an icon 144 wide at scale 1 this gives 120; the gray disc drawn at this size
                // is the track.
                outerRingSize = 120 * ringSizeOuter / 144;
            }
            int ringSizeOuterScaled = (int) (outerRingSize * scale);
            paint.setColor(Color.argb(alpha, 198, 199, 202));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(outerX + ringSizeOuter / 2, outerY + ringHeightIcon / 2,
                    (int) (ringSizeOuterScaled / 2), paint);

            int ringLeft = outerX + ringSizeOuter / 2 - ringSizeOuterScaled / 2;
            int progressTop = outerY + ringHeightIcon / 2 - ringSizeOuterScaled / 2 + ringSizeOuterScaled - progress * ringSizeOuterScaled / 100;
            int color = orangeWithAlpha(alpha);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);

            // Integer math: progress 37 gives 13320 / 100 = 133 degrees.
            int progressAngle = progress * 360 / 100;
            int innerX = outerX + ringSizeOuter / 2 - ringSizeOuterScaled / 2;
            int innerY = outerY + ringHeightIcon / 2 - ringSizeOuterScaled / 2;
            RectF arcRectF = new RectF(innerX, innerY, innerX + ringSizeOuterScaled, innerY + ringSizeOuterScaled);
            // Starts at 90 degrees, the bottom of the circle on Android, and sweeps clockwise;
            // useCenter true fills a wedge.
            canvas.drawArc(arcRectF, 90, progressAngle, true, paint);

            // Center hole
            if (innerRingSize == 0) {
                // For width 144 this gives 104, leaving an orange band (120 - 104) / 2 = 8 px
                // wide.
                innerRingSize = 104 * ringSizeOuter / 144;
            }

            int ringSizeInnerScaled = (int) (innerRingSize * scale);
            paint.setColor(Color.argb(alpha, 255, 255, 255));
            canvas.drawCircle(outerX + ringSizeOuter / 2, outerY + ringHeightIcon / 2,
                    (int) (ringSizeInnerScaled / 2), paint);

            paint.setTextSize(hintSize);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.argb(alpha, 0, 0, 0));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
            // Adding a third of the text height to the center lowers the baseline so the digits
            // sit roughly centered.
            canvas.drawText(progress + "%", outerX + ringSizeOuter / 2,
                    outerY + ringHeightIcon / 2 + textHeight / 3, paint);

            // Later draws reuse the bitmap until something sets needsRedraw again.
            needsRedraw = false;
        }

        Paint bgPaint = new Paint();
        bgPaint.setAlpha(alpha);
        bgPaint.setAntiAlias(true);
        c.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), rect, bgPaint);
    }

    @Override
    protected Bitmap renderFrame(int index) {
        if (frames == null) {
            frames = new Bitmap[rotationAngles.length];
        }

        if (frames[index] == null) {
            float angle = rotationAngles[index];

            Rect frameRect = new Rect(0, 0, cellBounds.width(), cellBounds.height());
            Bitmap frame = Bitmap.createBitmap(frameRect.width(), frameRect.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);

            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // The pivot is picked once at random inside the middle half of the frame and reused
            // for every angle: width 200 gives pivotX = [0, 100) + 50, so 50 to 149.
            if (pivotX == 0 && pivotY == 0) {
                pivotX = (int) (frameRect.width() * Math.random() / 2);
                pivotY = (int) (frameRect.height() * Math.random() / 2);
                pivotX += frameRect.width() / 4;
                pivotY += frameRect.height() / 4;
            }

            // Rotating the canvas tilts the ring and the title together.
            canvas.rotate(angle, pivotX, pivotY);
            int textSize1 = textSize;

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize1);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
            paint.setColor(Color.WHITE);
            int ih = icon.getWidth();
            int iconHeight = icon.getHeight();
            int tp = (int) textHeight;

            int textX = frameRect.width() / 2;
            // Icon and title are centered as a block and the baseline sits 20 px lower: height
            // 200, icon 144 and text 30 give top 13 and baseline 13 + 144 + 15 + 20 = 192.
            int textY = (frameRect.height() - iconHeight - tp) / 2 +
                    iconHeight + tp / 2 + 20;
            int iconX = frameRect.width() / 2 - ih / 2;
            int iconY = (frameRect.height() - iconHeight - tp) / 2;

            int markerWidth = LayoutMetrics.getRowHeight();
            int markerHeight = LayoutMetrics.getRowHeight();
            int markerX = iconX - markerWidth / 2;
            int markerY = iconY - markerHeight / 3;

            Matrix matrix = new Matrix();
            matrix.setRotate(angle, ih / 2, iconHeight / 2);
            matrix.postTranslate(iconX, iconY);

            Paint iconPaint = new Paint();
            iconPaint.setAntiAlias(true);
            iconPaint.setFilterBitmap(true);

            Rect iconRect = new Rect(iconX, iconY, iconX + ih, iconY + iconHeight);
            drawProgressRing(canvas, iconRect, 255, 1.0f);

            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            String displayTitle = this.fitTitle(paint);
            this.applyTextColor(paint);
            canvas.drawText(displayTitle, textX, textY, paint);

            frames[index] = frame;
        }

        return frames[index];
    }

    /**
     * Runs TaskUtil.boost on a new thread; its completion reaches the handler as message 4.
     */
    public void startBoost() {
        BoostLoadThread loadTask = new BoostLoadThread(this);
        loadTask.start();
    }

    @Override
    public void handleClick(int x, int y) {
        // Ignored while a boost is running or the icons shake in edit mode, so a second click
        // cannot restart the boost.
        if (!running && !callback.isShaking()) {
            cachedTitle = null;
            title = context.getResources().getString(R.dimen.abc_dialog_fixed_width_minor);
            // The drain and the load run in parallel; BoostHandler counts both finishes, in
            // whichever order they come, before starting the fill.
            startBoostAnimation();
            startBoost();

            Statistics.recordEvent("BOOST_CLICK");
            callback.markNeedsRefresh(this);
        }
    }

    @Override
    public void drawScaled(Canvas canvas, Rect rect) {
        cellBounds = rect;

        int textSize1 = textSize;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize((float) textSize1 * 1.1f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);

        int ih = (int) ((float) icon.getWidth() * 1.1f);
        int iconHeight = (int) ((float) icon.getHeight() * 1.1f);
        int tp = (int) textHeight;

        int textX = rect.left + rect.width() / 2;
        int textY = rect.top + (rect.height() - iconHeight - tp) / 2 +
                iconHeight + tp / 2 + 20;
        int iconX = rect.left + rect.width() / 2 - ih / 2;
        int iconY = rect.top + (rect.height() - iconHeight - tp) / 2;

        int markerWidth = (int) ((float) LayoutMetrics.getRowHeight() * 1.1f);
        int markerHeight = (int) ((float) LayoutMetrics.getRowHeight() * 1.1f);
        int markerX = iconX - markerWidth / 2;
        int markerY = iconY - markerHeight / 3;

        Matrix matrix = new Matrix();
        matrix.postScale(1.1f, 1.1f);
        matrix.postTranslate(iconX, iconY);

        Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setAlpha(180);

        Rect iconRect = new Rect(iconX, iconY, iconX + ih, iconY + iconHeight);
        drawProgressRing(canvas, iconRect, 180, 1.1f);

        paint.setColor(Color.WHITE);
        paint.setAlpha(180);

        String displayTitle = this.fitTitle(paint);
        this.applyTextColor(paint);
        canvas.drawText(displayTitle, textX, textY, paint);

        if (this.kind != KIND_SHORTCUT && appInfo.isSystem != 1 &&
                overlayBitmap != null && !overlayBitmap.isRecycled()) {
            canvas.drawBitmap(overlayBitmap,
                    new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()),
                    new Rect(markerX, markerY, markerX + markerWidth, markerY + markerHeight), null);
        }

        if (badgeCount > 0) {
            markerWidth = LayoutMetrics.getRowHeight();
            markerHeight = LayoutMetrics.getRowHeight();
            // The badge circle is centered on the icon's right edge and rises a third of its
            // height above the icon's top.
            markerX = iconX + ih - markerWidth / 2;
            markerY = iconY - markerHeight / 3;

            Paint markerPaint = new Paint();
            markerPaint.setColor(Color.RED);
            markerPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(markerX + markerWidth / 2, markerY + markerHeight / 2,
                    (int) (markerWidth / 2), markerPaint);

            Paint badgePaint = new Paint();
            badgePaint.setTextSize(12);
            badgePaint.setAntiAlias(true);
            badgePaint.setTextAlign(Paint.Align.CENTER);
            badgePaint.setColor(Color.WHITE);
            badgePaint.setStyle(Paint.Style.STROKE);
            Paint.FontMetrics bfm = paint.getFontMetrics();
            float bth = (float) Math.ceil(bfm.descent - bfm.ascent);

            canvas.drawText(String.valueOf(badgeCount), markerX + markerWidth / 2,
                    markerY + markerHeight / 2 + bth / 3, paint);
        }

        bounds.left = iconX;
        bounds.top = iconY;
        bounds.right = bounds.left + ih;
        bounds.bottom = bounds.top + iconHeight;
    }

    @Override
    public void drawCell(Canvas canvas, Rect rect, boolean selected) {
        cellBounds = rect;
        int textSize1 = textSize;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize1);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
        paint.setColor(Color.WHITE);

        int iconWidth = LayoutMetrics.getIconWidth();
        int iconHeight = LayoutMetrics.getIconHeight();
        int tp = (int) textHeight;

        int textX = rect.left + rect.width() / 2;
        int textY = rect.top + (rect.height() - iconHeight - tp) / 2 +
                iconHeight + tp / 2 + 20;
        int iconX = rect.left + rect.width() / 2 - iconWidth / 2;
        int iconY = rect.top + (rect.height() - iconHeight - tp) / 2;

        Rect frameRect = new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight);
        drawProgressRing(canvas, frameRect, 255, 1.0f);

        // The pressed state darkens the icon area with a rounded rect; the radius comes from
        // LayoutMetrics.getIconCornerRadius.
        if (shaded) {
            int cornerRadius = LayoutMetrics.getIconCornerRadius();
            Paint highlightPaint = new Paint();
            highlightPaint.setARGB(100, 0, 0, 0);
            canvas.drawRoundRect(new RectF(iconX, iconY, iconX + iconWidth, iconY + iconHeight),
                    cornerRadius, cornerRadius, highlightPaint);
        }

        if (badgeCount > 0) {
            int badgeWidth = LayoutMetrics.getRowHeight();
            int badgeHeight = LayoutMetrics.getRowHeight();
            int badgeX = iconX + iconWidth - badgeWidth / 2;
            int badgeY = iconY - badgeHeight / 3;

            Paint markerPaint = new Paint();
            markerPaint.setColor(Color.RED);
            markerPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(badgeX + badgeWidth / 2, badgeY + badgeHeight / 2,
                    (int) (badgeWidth / 2), markerPaint);

            Paint badgePaint = new Paint();
            badgePaint.setTextSize(12);
            badgePaint.setAntiAlias(true);
            badgePaint.setTextAlign(Paint.Align.CENTER);
            badgePaint.setColor(Color.WHITE);
            badgePaint.setStyle(Paint.Style.STROKE);
            Paint.FontMetrics bfm = paint.getFontMetrics();
            float bth = (float) Math.ceil(bfm.descent - bfm.ascent);

            canvas.drawText(String.valueOf(badgeCount), badgeX + badgeWidth / 2,
                    badgeY + badgeHeight / 2 + bth / 3, paint);

            // Shading is repeated over the badge so it matches the darkened icon.
            if (shaded) {
                Paint halfPaint = new Paint();
                halfPaint.setARGB(100, 0, 0, 0);
                canvas.drawCircle(badgeX + badgeWidth / 2, badgeY + badgeHeight / 2,
                        (int) (badgeWidth / 2), halfPaint);
            }
        }

        if (selected) {
            String displayTitle = this.fitTitle(paint);
            this.applyTextColor(paint);
            canvas.drawText(displayTitle, textX, textY, paint);
        }

        bounds.left = iconX;
        bounds.top = iconY;
        bounds.right = bounds.left + iconWidth;
        bounds.bottom = bounds.top + iconHeight;

        frameIndex = -1;
    }

    /**
     * Ignored while running. When called on the handler's thread, the queued message is handled
     * after this method returns, so BoostHandler already sees running as true.
     */
    public void startBoostAnimation() {
        if (!running) {
            startProgress = progress;
            scroller.startScroll(0, 0, animDuration, 0, scrollDuration);
            handler.sendEmptyMessage(MSG_BOOST);
            running = true;
        }
    }

    /**
     * The fill target is read now, after the boost has finished, so the ring ends on the updated
     * usage. BoostHandler calls this while running is still true, so the flag is not checked here.
     */
    public void startReverseAnimation() {
        TaskUtil taskUtil = TaskUtil.getInstance();
        endProgress = taskUtil.usagePercent;
        scroller.startScroll(0, 0, animDuration, 0, scrollDuration);
        handler.sendEmptyMessage(MSG_REVERSE);
    }

    /**
     * Refreshes progress from usagePercent on a new thread; ProgressUpdateThread leaves progress
     * alone while running.
     */
    public void startProgressUpdate() {
        ProgressUpdateThread progressTask = new ProgressUpdateThread(this);
        progressTask.start();
    }

    @Override
    public void drawScaledIcon(Canvas canvas, Rect rect) {
        cellBounds = rect;
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        int textSize1 = this.textSize;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize((float) textSize1 * 1.0f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);

        int ih = (int) ((float) icon.getWidth() * 1.0f);
        int iconHeight = (int) ((float) icon.getHeight() * 1.0f);
        int tp = (int) textHeight;

        int textX = rect.left + rect.width() / 2;
        int textY = rect.top + (rect.height() - iconHeight - tp) / 2 +
                iconHeight + tp / 2 + 20;
        int iconX = rect.left + rect.width() / 2 - ih / 2;
        int iconY = rect.top + (rect.height() - iconHeight - tp) / 2;

        Matrix matrix = new Matrix();
        matrix.postScale(1.0f, 1.0f);
        matrix.postTranslate(iconX, iconY);

        Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setAlpha(180);

        Rect iconRect = new Rect(iconX, iconY, iconX + ih, iconY + iconHeight);
        drawProgressRing(canvas, iconRect, 180, 1.0f);

        paint.setColor(Color.WHITE);
        paint.setAlpha(180);

        bounds.left = iconX;
        bounds.top = iconY;
        bounds.right = bounds.left + ih;
        bounds.bottom = bounds.top + iconHeight;
    }

}
