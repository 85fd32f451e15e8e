/*
 * Draws an analog clock as a launcher item by painting a face bitmap and three hands into the
 * cell's icon bitmap, which then acts as a cache that each draw method stretches into its own
 * rectangle. setupClock sizes the hands and reads the colors and current time once. updateTime
 * polls the time and sets needsRedraw, and renderHands repaints the cache only while that flag is
 * set. drawCell, drawScaled, drawScaledIcon and renderFrame each lay out the icon above a title
 * line and then call renderHands, so a time change shows on whichever draw path runs next.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.ThemeManager;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;

import java.util.Calendar;

public class ClockWidget extends ItemCell{

    /**
     * Time of the last paint or poll; hours comes from Calendar.HOUR, so it runs 0 to 11 and fits
     * the 12-hour dial with no modulo.
     */
    private int hours;
    private int minutes;
    private int seconds;

    private Bitmap faceBitmap;

    /**
     * Hand lengths in pixels, set as fixed percentages of the icon width so the hands scale with
     * the icon.
     */
    private float hourHandLength;
    private float minuteHandLength;
    private float secondHandLength;

    private int hourHandColor;
    private int minuteHandColor;
    private int secondHandColor;

    private int handStrokeWidth;

    /**
     * Created on the first repaint and then reused, so later repaints of the cache don't allocate
     * a new filter.
     */
    private DrawFilter antialiasFilter;

    /**
     * Set by setupClock, and by updateTime when the time changes; cleared at the end of a repaint.
     * While it is false, renderHands only draws the cached icon.
     */
    private boolean needsRedraw;

    public ClockWidget(Context context, AppInfo appInfo) {
        super(context, appInfo);

        setupClock(context);
    }

    private void setupClock(Context context) {
        // The cache bitmap and the hand lengths below are based on these dimensions.
        markWidth = LayoutMetrics.getIconWidth();
        markHeight = LayoutMetrics.getIconHeight();

        if (faceBitmap == null) {
            faceBitmap = ThemeManager.getInstance().getIcon(com.istore.aids.R.drawable.abc_btn_colored_material);
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // would fail construction.
        hourHandColor = Color.parseColor(ThemeManager.getInstance().getClockHourHandColor());
        minuteHandColor = Color.parseColor(ThemeManager.getInstance().getClockMinuteHandColor());
        secondHandColor = Color.parseColor(ThemeManager.getInstance().getClockSecondHandColor());

        handStrokeWidth = context.getResources().getInteger(com.istore.aids.R.string.abc_searchview_description_voice);

        // Seeds the fields with the current time so the first paint is correct before any
        // updateTime call.
        Calendar now = Calendar.getInstance();
        hours = now.get(Calendar.HOUR);
        minutes = now.get(Calendar.MINUTE);
        seconds = now.get(Calendar.SECOND);

        // For a 120-pixel-wide icon this gives hands of 24, 33.6 and 30 pixels, so the minute hand
        // is the longest and the second hand sits between the other two.
        hourHandLength = 20 * markWidth / 100.f;
        minuteHandLength = 28 * markWidth / 100.f;
        secondHandLength = 25 * markWidth / 100.f;

        // The existing icon is recycled and replaced by a blank ARGB_8888 bitmap of the icon size,
        // and the hands are painted into it. appInfo.icon is pointed at the same bitmap so holders
        // of the app info see the clock. When icon is null, no bitmap is created here.
        if (icon != null) {
            icon.recycle();

            icon = Bitmap.createBitmap(markWidth, markHeight, Bitmap.Config.ARGB_8888);
            appInfo.icon = icon;
        }

        // Forces the first renderHands call to paint the cache.
        needsRedraw = true;
    }

    // Repaints the face and hands into the cached icon only when the time changed, then draws the icon.
    private void renderHands(Canvas canvas, Rect bounds, int alpha, float scale) {
        if (needsRedraw) {
            // Draws straight into the icon bitmap, so the result outlives this call and later
            // draws reuse it until the next time change.
            Canvas handCanvas = new Canvas(icon);
            if (antialiasFilter == null) {
                antialiasFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                        | Paint.ANTI_ALIAS_FLAG);
            }
            handCanvas.setDrawFilter(antialiasFilter);
            // The last face and hands go first, so none show through a face with clear parts.
            handCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // The face is scaled to fill the whole cache, whatever the face bitmap's own size.
            Rect r0 = new Rect(0, 0, markWidth, markHeight);

            // The cache is painted opaque; alpha applies only when it is drawn below.
            Paint p = new Paint();
            p.setAlpha(255);
            p.setAntiAlias(true);
            // A missing or recycled face is skipped, leaving only the hands on a clear background.
            if (faceBitmap != null && !faceBitmap.isRecycled()) {
                Rect s0 = new Rect(0, 0, faceBitmap.getWidth(), faceBitmap.getHeight());
                handCanvas.drawBitmap(faceBitmap, s0, r0, p);
            }

            // Angles are in degrees clockwise from twelve o'clock, and the hour and minute hands
            // advance by their fractional part. At 3:30:00 the hour hand is at (3 + 0.5) / 12 ×
            // 360 = 105, the minute hand at 180 and the second hand at 0.
            float hourAngle = ((float) hours + (float) minutes / 60) / 12 * 360;
            float minuteAngle = ((float) minutes + (float) seconds / 60) / 60 * 360;
            float secondAngle = (float) seconds / 60 * 360;

            int centerX = r0.left + r0.width() / 2;
            int centerY = r0.top + r0.height() / 2;
            float personalHourHandLength = hourHandLength;
            float personaMinuteHandLength = minuteHandLength;
            float personalSecondHandLength = secondHandLength;
            p.setColor(hourHandColor);
            p.setStyle(Paint.Style.FILL_AND_STROKE);
            // The stroke width set here stays on the shared paint, so the minute and second hands
            // are drawn at the same width.
            p.setStrokeWidth(handStrokeWidth);
            p.setAntiAlias(true);
            // Each hand is a vertical line from the centre upward, rotated about the centre. save
            // and restore undo the rotation so the angles do not add up across hands.
            handCanvas.save();
            handCanvas.rotate(hourAngle, centerX, centerY);
            Path ph = new Path();
            ph.moveTo(centerX, centerY);
            ph.lineTo(centerX, centerY - personalHourHandLength);
            handCanvas.drawPath(ph, p);
            handCanvas.restore();

            // Hands are drawn hour, minute, second, so the second hand ends up on top where they
            // cross.
            p.setColor(minuteHandColor);
            p.setStyle(Paint.Style.FILL_AND_STROKE);
            p.setAntiAlias(true);
            handCanvas.save();
            handCanvas.rotate(minuteAngle, centerX, centerY);
            Path pm = new Path();
            pm.moveTo(centerX, centerY);
            pm.lineTo(centerX, centerY - personaMinuteHandLength);
            handCanvas.drawPath(pm, p);
            handCanvas.restore();

            p.setColor(secondHandColor);
            p.setStyle(Paint.Style.FILL_AND_STROKE);
            p.setAntiAlias(true);
            handCanvas.save();
            handCanvas.rotate(secondAngle, centerX, centerY);
            Path ps = new Path();
            ps.moveTo(centerX, centerY);
            ps.lineTo(centerX, centerY - personalSecondHandLength);
            handCanvas.drawPath(ps, p);
            handCanvas.restore();

            // Cleared only after a full repaint; the next repaint waits for updateTime to set it
            // again.
            needsRedraw = false;
        }

        // Every call, whether or not it repainted, stretches the whole cache into bounds at the
        // given alpha.
        Paint p = new Paint();
        p.setAlpha(alpha);
        p.setAntiAlias(true);
        Rect s0 = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        canvas.drawBitmap(icon, s0, bounds, p);
    }

    /**
     * When any of hour, minute or second differs from the stored value, the cache is marked for
     * repaint and recycleBitmaps and refresh are called. Because seconds are compared, the first
     * call in each new second takes this path.
     */
    public void updateTime() {
        Calendar now = Calendar.getInstance();
        int newHours = now.get(Calendar.HOUR);
        int newMinutes = now.get(Calendar.MINUTE);
        int newSeconds = now.get(Calendar.SECOND);

        if (hours != newHours
            || minutes != newMinutes
            || seconds != newSeconds) {

            needsRedraw = true;

            recycleBitmaps();
            refresh();
        }

        // Stored after the comparison, so the next check compares against this reading.
        hours = newHours;
        minutes = newMinutes;
        seconds = newSeconds;
    }

    /**
     * Returns the frame for rotationAngles[i], which is a bitmap the size of the last cellBounds
     * with the clock and title drawn rotated about a pivot. A frame already in the array is
     * returned as is and does not pick up later clock changes; i must be a valid index of
     * rotationAngles.
     */
    @Override
    protected Bitmap renderFrame(int i) {
        // The array is created lazily with one slot per rotation angle.
        if (frames == null) {
            frames = new Bitmap[rotationAngles.length];
        }

        if (frames[i] == null) {
            float degrees = rotationAngles[i];

            // Depends on cellBounds, which the draw methods set; the frame has its own origin at
            // 0,0.
            Rect r0 = new Rect(0, 0, cellBounds.width(), cellBounds.height());
            Bitmap bitmap = Bitmap.createBitmap(r0.width(), r0.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                    | Paint.ANTI_ALIAS_FLAG));

            // A pivot of 0,0 means none has been chosen yet, so one is picked at random once and
            // kept in the fields. With a 200-pixel-wide cell, x is 0 to 99 and pivotX lands
            // between 50 and 149, inside the middle half; the same holds vertically.
            if (pivotX == 0 && pivotY == 0) {
                int x = (int) (r0.width() * Math.random() / 2);
                int y = (int) (r0.height() * Math.random() / 2);
                pivotX = x + r0.width() / 4;
                pivotY = r0.height() / 4 + y;
            }
            // The rotation applies to everything drawn after it, both the clock and the title.
            canvas.rotate(degrees, pivotX, pivotY);

            int adjustedTextSize = textSize;

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(adjustedTextSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Line height of the title, descent minus ascent rounded up; it is stored below in
            // textWidth.
            float f = (float) Math.ceil(fm.descent - fm.ascent);
            paint.setColor(0xFFFFFFFF);

            int width = icon.getWidth();
            int height = icon.getHeight();

            int textWidth = (int) f;
            int textX = r0.width() / 2;
            // The icon and one text line are centred vertically as a block, and the title baseline
            // goes 20 pixels below the middle of the text line. With a 200-pixel cell, a 100-pixel
            // icon and a 30-pixel line, markY is 35 and textY is 35 + 100 + 15 + 20 = 170.
            int textY = (r0.height() - height - textWidth) / 2 + height + (textWidth / 2) + 20;

            int markX = r0.width() / 2 - width / 2;
            int markY = (r0.height() - height - textWidth) / 2;

            int cmw = LayoutMetrics.getRowHeight();
            int cmh = LayoutMetrics.getRowHeight();

            int cmx = markX - cmw / 2;
            int cmy = markY - cmh / 3;

            Matrix m = new Matrix();
            m.setRotate(degrees, width / 2, height / 2);
            m.postTranslate(markX, markY);
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setFilterBitmap(true);

            Rect destRect = new Rect(markX, markY, markX + width, markY + height);
            // The clock is placed at the cache's own size here, not at the LayoutMetrics size used
            // by drawCell.
            renderHands(canvas, destRect, 255, 1.0f);

            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            String title = fitTitle(paint);

            applyTextColor(paint);
            canvas.drawText(title, textX, textY, paint);

            frames[i] = bitmap;
        }

        return frames[i];
    }

    /**
     * Draws the clock, an optional shade, the badge and the title in destRect in canvas
     * coordinates. Storing destRect in cellBounds fixes the size of frames that renderFrame builds
     * later, and bounds receives the icon rectangle.
     */
    @Override
    public void drawCell(Canvas canvas, Rect destRect, boolean drawTitle) {
        cellBounds = destRect;

        int adjustedTextSize = textSize;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(adjustedTextSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float f = (float) Math.ceil(fm.descent - fm.ascent);
        paint.setColor(0xFFFFFFFF);

        // These locals shadow the fields, so the clock is drawn at the current metric size even if
        // the cache bitmap has a different size.
        int markWidth = LayoutMetrics.getIconWidth();
        int markHeight = LayoutMetrics.getIconHeight();
        int textWidth = (int) f;
        int textX = destRect.left + destRect.width() / 2;
        int textY = destRect.top + (destRect.height() - markHeight - textWidth) / 2
                + markHeight + (textWidth / 2) + 20;
        int markX = destRect.left
                + (destRect.width() / 2 - markWidth / 2);
        int markY = destRect.top + (destRect.height() - markHeight - textWidth) / 2;

        Rect dstRect = new Rect(markX, markY, markX + markWidth, markY + markHeight);
        renderHands(canvas, dstRect, 255, 1f);

        // A shaded cell gets a black overlay at alpha 100 of 255, with the icon corner radius, on
        // top of the clock.
        if (shaded) {
            int r = LayoutMetrics.getIconCornerRadius();

            Paint p = new Paint();
            p.setARGB(100, 0, 0, 0);

            RectF _r = new RectF(markX,
                    markY,
                    markX + markWidth,
                    markY + markHeight);
            canvas.drawRoundRect(_r, r, r, p);
        }

        // The badge is a red circle one row height across, centred on the icon's right edge and a
        // sixth of a row height below its top. With a 30-pixel row, bx is markX + markWidth − 15
        // and by is markY − 10, so the centre is at markX + markWidth, markY + 5.
        if (badgeCount > 0) {
            int bw = LayoutMetrics.getRowHeight();
            int bh = LayoutMetrics.getRowHeight();
            int bx = markX + markWidth - bw / 2;
            int by = markY - bh / 3;

            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.RED);
            bgPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(bx + bw / 2, by + bh / 2, bw / 2, bgPaint);

            Paint fgPaint = new Paint();
            fgPaint.setTextSize(12);
            fgPaint.setAntiAlias(true);
            fgPaint.setTextAlign(Paint.Align.CENTER);
            fgPaint.setColor(0xFFFFFFFF);
            fgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            Paint.FontMetrics _fm = paint.getFontMetrics();
            // The count is drawn with the title paint, its baseline a third of that paint's line
            // height below the circle's centre.
            float _f = (float) Math.ceil(_fm.descent - _fm.ascent);
            canvas.drawText(String.valueOf(badgeCount),
                    bx + bw / 2,
                    by + bh / 2 + (_f / 3),
                    paint);

            // When shaded, the badge gets the same dark overlay as the icon.
            if (shaded) {
                int r = LayoutMetrics.getIconCornerRadius();

                Paint p = new Paint();
                p.setARGB(100, 0, 0, 0);

                canvas.drawCircle(bx + bw / 2,
                        by + bh / 2, bw / 2, p);
            }
        }

        if (drawTitle) {
            String title = fitTitle(paint);
            applyTextColor(paint);
            canvas.drawText(title, textX, textY, paint);
        }

        // bounds keeps the icon's rectangle from this draw, without the title or badge.
        bounds.left = markX;
        bounds.top = markY;
        bounds.right = bounds.left + markWidth;
        bounds.bottom = bounds.top + markHeight;

        frameIndex = -1;
    }

    /**
     * Draws only the clock, at alpha 180 of 255 and at the cache's own size, placed as if a title
     * line followed; no title, badge or overlay is drawn. The draw filter is set on the caller's
     * canvas and stays set after return.
     */
    @Override
    public void drawScaledIcon(Canvas canvas, Rect dstRect) {
        cellBounds = dstRect;

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                | Paint.ANTI_ALIAS_FLAG));

        int adjustedTextSize = textSize;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(adjustedTextSize * 1.0f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float f = (float) Math.ceil(fm.descent - fm.ascent);

        // Sizes come from the cache bitmap, not from LayoutMetrics as in drawCell.
        int markWidth = (int) (icon.getWidth() * 1.0f);
        int markHeight = (int) (icon.getHeight() * 1.0f);

        int textWidth = (int) f;
        int textX = dstRect.left + dstRect.width() / 2;
        int textY = dstRect.top + (dstRect.height() - markHeight - textWidth) / 2
                + markHeight + (textWidth / 2) + 20;
        int markX = dstRect.left
                + (dstRect.width() / 2 - markWidth / 2);
        int markY = dstRect.top + (dstRect.height() - markHeight - textWidth) / 2;

        Matrix m = new Matrix();
        m.postScale(1.0f, 1.0f);
        m.postTranslate(markX, markY);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setAlpha(180);

        Rect destRect = new Rect(markX, markY, markX + markWidth, markY + markHeight);
        renderHands(canvas, destRect, 180, 1.0f);

        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(180);

        bounds.left = markX;
        bounds.top = markY;
        bounds.right = bounds.left + markWidth;
        bounds.bottom = bounds.top + markHeight;
    }

    /**
     * Draws the cell enlarged by 1.1: icon and text sizes are multiplied by 1.1, so a 100-pixel
     * icon becomes 110 after truncation. The clock and title are drawn at alpha 180, followed by
     * an overlay bitmap and the badge.
     */
    @Override
    public void drawScaled(Canvas canvas, Rect dstRect) {
        cellBounds = dstRect;

        int adjustedTextSize = textSize;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(adjustedTextSize * 1.1f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float f = (float) Math.ceil(fm.descent - fm.ascent);

        int markWidth = (int) (icon.getWidth() * 1.1f);
        int markHeight = (int) (icon.getHeight() * 1.1f);

        int textWidth = (int) f;
        int textX = dstRect.left + dstRect.width() / 2;
        int textY = dstRect.top + (dstRect.height() - markHeight - textWidth) / 2
                    + markHeight + (textWidth / 2) + 20;
        int markX = dstRect.left
                + (dstRect.width() / 2 - markWidth / 2);
        int markY = dstRect.top + (dstRect.height() - markHeight - textWidth) / 2;

        int overlayWidth = (int) (LayoutMetrics.getRowHeight() * 1.1f);
        int overlayHeight = (int) (LayoutMetrics.getRowHeight() * 1.1f);
        int overlayX = markX - overlayWidth / 2;
        int overlayY = markY - overlayHeight / 3;

        Matrix m = new Matrix();
        m.postScale(1.1f, 1.1f);
        m.postTranslate(markX, markY);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setAlpha(180);

        Rect destRect = new Rect(markX, markY, markX + markWidth, markY + markHeight);
        // The cache is stretched up to the enlarged rectangle rather than repainted at the larger
        // size.
        renderHands(canvas, destRect, 180, 1.1f);

        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(180);
        String title = fitTitle(paint);
        applyTextColor(paint);
        canvas.drawText(title, textX, textY, paint);

        // The overlay is drawn only for items that are not shortcuts and not system apps, and only
        // when the bitmap exists and is not recycled. It is centred on the icon's left edge, with
        // its top a third of its height above the icon's top.
        if (kind != KIND_SHORTCUT && appInfo.isSystem != 1
                && overlayBitmap != null && !overlayBitmap.isRecycled()) {
            canvas.drawBitmap(overlayBitmap,
                    new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()),
                    new Rect(overlayX, overlayY, overlayX + overlayWidth, overlayY + overlayHeight), null);
        }

        // The badge uses the unscaled row height, so it keeps its normal size on the enlarged
        // icon.
        if (badgeCount > 0) {
            int bw = LayoutMetrics.getRowHeight();
            int bh = LayoutMetrics.getRowHeight();
            int bx = markX + markWidth - bw / 2;
            int by = markY - bh / 3;

            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.RED);
            bgPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(bx + bw / 2, by + bh / 2, bw / 2, bgPaint);

            Paint fgPaint = new Paint();
            fgPaint.setTextSize(12);
            fgPaint.setAntiAlias(true);
            fgPaint.setTextAlign(Paint.Align.CENTER);
            fgPaint.setColor(0xFFFFFFFF);
            fgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            Paint.FontMetrics _fm = paint.getFontMetrics();
            float _f = (float) Math.ceil(_fm.descent - _fm.ascent);
            canvas.drawText(String.valueOf(badgeCount),
                    bx + bw / 2,
                    by + bh / 2 + (_f / 3),
                    paint);
        }

        bounds.left = markX;
        bounds.top = markY;
        bounds.right = bounds.left + markWidth;
        bounds.bottom = bounds.top + markHeight;
    }
}
