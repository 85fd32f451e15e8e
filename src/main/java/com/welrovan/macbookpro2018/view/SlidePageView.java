/*
 * A single page of a launcher-style grid: a View that places ItemCell entries into rows by cols
 * cells and draws them itself in dispatchDraw. items and itemRects go index by index: layoutItems
 * writes each item's target cell into itemRects[i], and scrollStep, driven by ScrollHandler ticks,
 * slides the item's drawn cell bounds toward it. A vacant slot, vacantPos, pushes later items one
 * cell on during drags. setGrid must run before items are added, since maxItems and cellRects come
 * from it; cellRects depend on the view size and are rebuilt on every size change. A
 * page-transition transform, chosen by EffectType, is applied from the swipe offset, and touch
 * handling only tells taps from moves.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.EffectType;
import com.welrovan.macbookpro2018.model.FolderInfo;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;

import java.util.ArrayList;
import java.util.Iterator;

public class SlidePageView extends View {
    /**
     * Shared by the Scroller of every page; the curve makes item moves start fast and settle
     * slowly.
     */
    private static final Interpolator scrollInterpolator = new EaseOutQuintInterpolator();
    /**
     * When set, dispatchDraw draws every item with drawDefault instead of the shake, badge or
     * animated styles.
     */
    private boolean folderIconMode;
    /**
     * Touch-down point; moving more than one grid unit away from it on either axis turns the
     * gesture into a move rather than a tap.
     */
    private float downX;
    private float downY;
    protected int rows = 0;
    protected int cols = 0;
    /**
     * rows * cols, set by setGrid; adds return null and prependItem evicts once the item count
     * reaches it.
     */
    protected int maxItems = 0;
    private String tag = "SlidePage";
    /**
     * One Rect per grid cell in row-major order, rebuilt by computeCellRects.
     */
    protected ArrayList cellRects = new ArrayList();
    /**
     * ItemCell entries in cell order; list index i sits in cell i, or in cell i + 1 when it is at
     * or past the vacant slot.
     */
    protected ArrayList items = new ArrayList();
    /**
     * Target rect for the item at the same list index, written by layoutItems and read by
     * scrollStep as the goal of each move.
     */
    protected ArrayList itemRects = new ArrayList();
    /**
     * Copied into items as their screen; -1 until setPageIndex is called.
     */
    private int pageIndex = -1;
    /**
     * Cell kept empty for a dragged item, or -1 for none; layoutItems shifts items around it.
     */
    protected int vacantPos = -1;
    private int placeholderPos = -1;
    /**
     * dispatchDraw skips this item while it is set.
     */
    ItemCell draggedItem = null;
    DrawFilter drawFilter;
    protected int cellWidth = 0;
    protected int cellHeight = 0;
    protected int iconWidth = 0;
    protected int iconHeight = 0;
    /**
     * True while an item-move animation runs; ScrollHandler keeps ticking only while it stays set.
     */
    protected boolean scrolling = false;
    Rect invalidRect = null;
    /**
     * Edit mode: items are drawn animated, and items outside the visible scroll range are skipped.
     */
    private boolean shaking = false;
    /**
     * Length in milliseconds of the item-move animation started by layoutItems.
     */
    protected int scrollDuration = 1500;
    protected Scroller scroller = null;
    /**
     * Reset and reused by each transition transform, so no matrix is allocated per frame.
     */
    private final Matrix transformMatrix = new Matrix();
    private final Camera camera = new Camera();
    private final Matrix spareMatrix = new Matrix();
    private final Camera spareCamera = new Camera();
    protected int topPadding = 0;
    protected int bottomPadding = 0;
    private final int swipeDuration = 2000;
    private final int swipeThreshold = 60;
    private final int scrollMessage = 2;
    private Handler handler = new ScrollHandler(this);
    /**
     * Horizontal scroll of the parent, compared with getLeft() to tell whether this page is
     * visible.
     */
    private int scrollOffsetX = 0;
    private float dragOffset = 0.0f;
    /**
     * Swipe offset as a fraction of the page width, read by every transition transform; its sign
     * picks the direction.
     */
    private float moveDistance = 0.0f;
    private ItemContainer workspace = null;
    /**
     * Set once the current touch moves past the threshold, so the release is not taken as a tap.
     */
    private boolean moved = false;

    public void setCustomLayout(boolean custom) {
    }

    /**
     * Visible when the left edge is under one page width from the scroll position. With width 1080
     * and left 1080: scroll 0 gives |1080| < 1080, false, and scroll 500 gives 580 < 1080, true.
     */
    final boolean isOnScreen() {
        return Math.abs(getLeft() - this.scrollOffsetX) < getWidth();
    }

    public SlidePageView(Context context) {
        super(context);
        initView();
    }

    public SlidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlidePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Turns the page about the vertical axis by 30 degrees per unit of offset, with the sign
     * reversed, so offset 0.5 gives -15 degrees. The Camera builds the 3D rotation, and the
     * translations move the rotation center near the page's vertical middle.
     */
    private void applyCubeTransform(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float offset = this.moveDistance;
        Camera camera = this.camera;
        Matrix matrix = this.transformMatrix;
        matrix.reset();
        float center_height = height / 2.0f;
        float rotateY = 30.0f * (-offset);
        float translateX = ((-offset) * width) / 2.0f;
        computeScale(offset);
        camera.save();
        camera.rotateY(rotateY);
        camera.getMatrix(matrix);
        camera.restore();
        // Both directions use the same center shift; at exactly 0 the camera matrix has no
        // rotation and no shift is added.
        if (rotateY < 0.0f) {
            matrix.preTranslate((-(width - translateX)) / 2.0f, -center_height);
            matrix.postTranslate(width / 2, center_height);
        } else if (rotateY > 0.0f) {
            matrix.preTranslate((-(width - translateX)) / 2.0f, -center_height);
            matrix.postTranslate(width / 2, center_height);
        }
        canvas.concat(matrix);
    }

    /**
     * Each supported rows/cols pair selects its own frame table. Any other grid falls back to the
     * table returned for 5 rows and 4 columns.
     */
    private int[] getSubFrames(int row, int col) {
        if (col == 4 && row == 4) {
            return AnimFrames.SUB_4X4;
        }
        if (col == 4 && row == 5) {
            return AnimFrames.SUB_5X4;
        }
        if (col == 4 && row == 6) {
            return AnimFrames.SUB_6X4;
        }
        if (col == 5 && row == 4) {
            return AnimFrames.SUB_4X5;
        }
        if (col == 5 && row == 5) {
            return AnimFrames.SUB_5X5;
        }
        if (col == 5 && row == 6) {
            return AnimFrames.SUB_6X5;
        }
        return AnimFrames.SUB_5X4;
    }

    /**
     * Same grid-size choice as getSubFrames, over the page frame tables.
     */
    private int[] getPageFrames(int row, int col) {
        if (col == 4 && row == 4) {
            return AnimFrames.PAGE_4X4;
        }
        if (col == 4 && row == 5) {
            return AnimFrames.PAGE_5X4;
        }
        if (col == 4 && row == 6) {
            return AnimFrames.PAGE_6X4;
        }
        if (col == 5 && row == 4) {
            return AnimFrames.PAGE_4X5;
        }
        if (col == 5 && row == 5) {
            return AnimFrames.PAGE_5X5;
        }
        if (col == 5 && row == 6) {
            return AnimFrames.PAGE_6X5;
        }
        return AnimFrames.PAGE_5X4;
    }

    /**
     * Same grid-size choice as getSubFrames, over the icon frame tables.
     */
    private int[] getIconFrames(int row, int col) {
        if (col == 4 && row == 4) {
            return AnimFrames.ICON_4X4;
        }
        if (col == 4 && row == 5) {
            return AnimFrames.ICON_5X4;
        }
        if (col == 4 && row == 6) {
            return AnimFrames.ICON_6X4;
        }
        if (col == 5 && row == 4) {
            return AnimFrames.ICON_4X5;
        }
        if (col == 5 && row == 5) {
            return AnimFrames.ICON_5X5;
        }
        if (col == 5 && row == 6) {
            return AnimFrames.ICON_6X5;
        }
        return AnimFrames.ICON_5X4;
    }

    /**
     * Same grid-size choice as getSubFrames, over the title frame tables.
     */
    private int[] getTitleFrames(int row, int col) {
        if (col == 4 && row == 4) {
            return AnimFrames.TITLE_4X4;
        }
        if (col == 4 && row == 5) {
            return AnimFrames.TITLE_5X4;
        }
        if (col == 4 && row == 6) {
            return AnimFrames.TITLE_6X4;
        }
        if (col == 5 && row == 4) {
            return AnimFrames.TITLE_4X5;
        }
        if (col == 5 && row == 5) {
            return AnimFrames.TITLE_5X5;
        }
        if (col == 5 && row == 6) {
            return AnimFrames.TITLE_6X5;
        }
        return AnimFrames.TITLE_5X4;
    }

    /**
     * Frame for a cell index from the sub tables, or 0 once the index runs past the table, e.g.
     * index 25 on a 20-entry table.
     */
    public int getEnterFrame(int index) {
        int[] frames = getSubFrames(this.rows, this.cols);
        return index >= frames.length ? 0 : frames[index];
    }

    /**
     * Shrinks the page to 1 - |offset| of its size after shifting it left by offset * width.
     * Positive offsets pivot on the bottom edge at x = width - shift, negative ones on the top
     * edge at x = -shift. E.g. width 1000 and offset 0.25 give scale 0.75 about (750, height)
     * after a 250-pixel left shift. Offset 0 leaves the matrix unchanged.
     */
    private void applyScaleTransform(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float delta = this.moveDistance;
        Matrix matrix = this.transformMatrix;
        matrix.reset();
        float offsetPix = width * delta;
        float percent = 1.0f - Math.abs(delta);
        float pivotX;
        if (delta > 0.0f) {
            pivotX = width - offsetPix;
        } else {
            pivotX = -offsetPix;
        }
        if (delta > 0.0f) {
            matrix.setScale(percent, percent, pivotX, height);
        } else if (delta < 0.0f) {
            matrix.setScale(percent, percent, pivotX, 0.0f);
        }
        if (delta != 0.0f) {
            matrix.preTranslate(-offsetPix, 0.0f);
        }
        canvas.concat(matrix);
    }

    /**
     * Squeezes the page horizontally to 1 - |offset| of its width, keeping its full height, after
     * shifting it left by the rounded offset * width. The squeeze pivots at x = width - shift for
     * positive offsets and at x = -shift otherwise. E.g. width 1000 and offset -0.2 give a shift
     * of -200, so the page moves 200 to the right and scales by 0.8 about x 200.
     */
    private void applySkewTransform(Canvas canvas) {
        int width = getWidth();
        float delta = this.moveDistance;
        Matrix matrix = this.transformMatrix;
        matrix.reset();
        float offsetPix = Math.round(delta * width);
        float percent = 1.0f - Math.abs(delta);
        computeScale(delta);
        if (delta > 0.0f) {
            float offsetPix2 = width - offsetPix;
            matrix.setScale(percent, 1.0f, offsetPix2, 0.0f);
        } else {
            matrix.setScale(percent, 1.0f, -offsetPix, 0.0f);
        }
        matrix.preTranslate(-offsetPix, 0.0f);
        canvas.concat(matrix);
    }

    /**
     * Swings the page like a door about one of its side edges, at a third of the height. The angle
     * is 0 at offset 0 and approaches 90 degrees as |offset| nears 1.
     */
    private void applyFlipTransform(Canvas canvas) {
        int height = getHeight();
        float center_height = height / 3.0f;
        float rotateYReal = this.moveDistance;
        Camera camera = this.camera;
        Matrix matrix = this.transformMatrix;
        matrix.reset();
        int width = getWidth();
        float rotateY;
        // Rotation angle in degrees derived from the page offset
        if (rotateYReal > 0.0f) {
            // E.g. offset 0.5 on a 1000-pixel page: beta = atan(1.16), about 49.2 degrees, and
            // asin(sin(beta) * 0.5) is about 22.3 degrees. The page therefore turns about 27
            // degrees.
            float beta = (float) Math.atan(580.0f / ((1.0f - rotateYReal) * width));
            rotateY = (float) ((beta - (float) Math.asin(Math.sin(beta) * (1.0f - rotateYReal))) * 180.0f / 3.141593);
        } else if (rotateYReal < 0.0f) {
            // Mirror of the positive case: the same magnitude for the same |offset|, with a
            // negative sign.
            float beta = (float) Math.atan(580.0f / ((1.0f + rotateYReal) * width));
            rotateY = (float) (((float) Math.asin(Math.sin(beta) * (1.0f + rotateYReal)) - beta) * 180.0f / 3.141593);
        } else {
            rotateY = 0.0f;
        }
        camera.save();
        camera.rotateY(rotateY);
        camera.getMatrix(matrix);
        camera.restore();
        // Positive angles hinge on the left edge; zero and negative angles hinge on the right
        // edge, at x = width.
        if (rotateY > 0.0f) {
            matrix.preTranslate(0.0f, -center_height);
            matrix.postTranslate(0.0f, center_height);
        } else {
            matrix.preTranslate(-width, -center_height);
            matrix.postTranslate(width, center_height);
        }
        canvas.concat(matrix);
    }

    /**
     * Tilts the page in the screen plane by 30 degrees per unit of offset. Negative offsets pivot
     * on the bottom-right corner and positive ones on the bottom-left corner. E.g. offset -0.5
     * turns it 15 degrees counterclockwise about (width, height); offset 0 leaves the matrix
     * unchanged.
     */
    private void applyRotateTransform(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float percentage = this.moveDistance;
        Matrix matrix = this.transformMatrix;
        matrix.reset();
        computeScale(percentage);
        float rotateY = 30.0f * percentage;
        if (percentage < 0.0f) {
            matrix.setRotate(rotateY, width, height);
        } else if (percentage > 0.0f) {
            matrix.setRotate(rotateY, 0.0f, height);
        }
        canvas.concat(matrix);
    }

    /**
     * Returns 1 until |percentage| passes 0.8, then falls linearly to 0 at 1; e.g. 0.9 gives -4.5
     * + 5 = 0.5.
     */
    private float computeScale(float percentage) {
        float scale = 1.0f;
        if (Math.abs(percentage) > 0.8f) {
            scale = ((-5.0f) * Math.abs(percentage)) + 5.0f;
        }
        return scale;
    }

    /**
     * Reads the icon size that computeCellRects uses and builds the Scroller with the ease-out
     * curve; all three constructors run this.
     */
    private void initView() {
        this.iconWidth = getResources().getDimensionPixelSize(R.anim.abc_fade_out);
        this.iconHeight = getResources().getDimensionPixelSize(R.anim.abc_grow_fade_in_from_bottom);
        this.scroller = new Scroller(getContext(), scrollInterpolator);
    }

    /**
     * Finds the first cell that contains the point and forwards the click to the item with the
     * same list index. A tap on an empty cell, or outside every cell, does nothing.
     */
    private void dispatchTapToItem(int x, int y) {
        for (int i = 0; i < this.cellRects.size(); i++) {
            Rect cellRect = (Rect) this.cellRects.get(i);
            if (cellRect.contains(x, y)) {
                if (i < this.items.size()) {
                    ItemCell info = (ItemCell) this.items.get(i);
                    info.handleClick(x, y);
                    return;
                }
                return;
            }
        }
    }

    /**
     * topPadding is subtracted from x and bottomPadding from y before the test. Cells are scanned
     * in order. An occupied cell matches when the point is left of its icon's right edge and
     * between the icon's top and bottom. The first free cell, index items.size(), matches
     * unconditionally, e.g. 3 on a page of three items. The method returns -1 only on a full page
     * where no icon matches.
     */
    public int findCellIndex(int x, int y, int topPadding, int bottomPadding) {
        int mLocalX = x - topPadding;
        int mLocalY = y - bottomPadding;
        int mCount = this.items.size();
        for (int i = 0; i < this.cellRects.size(); i++) {
            if (i >= mCount) {
                return i;
            }
            Rect rc = (Rect) this.cellRects.get(i);
            Rect iconRect = ItemCell.computeIconBounds(getContext(), rc);
            if (mLocalX < iconRect.right && mLocalY > iconRect.top && mLocalY < iconRect.bottom) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the ItemCell subclass for the app's type and inserts it; returns null on a full page.
     * Unplaced info is appended and given this page and the next index. Otherwise the cell goes
     * before the first item with a larger position, so equal positions keep arrival order. E.g.
     * with positions 0, 2 and 5, a new 3 lands at index 2.
     */
    public ItemCell addShortcut(AppInfo info) {
        ItemCell cell;
        if (this.items.size() >= this.maxItems) {
            return null;
        }
        if (info.type == AppInfo.TYPE_BOOST) {
            cell = new ShortcutItemView(getContext(), info);
        } else if (info.type == AppInfo.TYPE_CALENDAR) {
            cell = new CalendarWidgetView(getContext(), info);
        } else if (info.type == AppInfo.TYPE_CLOCK) {
            cell = new ClockWidget(getContext(), info);
        } else if (info.type == AppInfo.TYPE_WALLPAPER) {
            cell = new WallpaperSettingItem(getContext(), info);
        } else if (info.type == AppInfo.TYPE_HOME_SETTING) {
            cell = new PreferenceMenuItem(getContext(), info);
        } else {
            cell = new ItemCell(getContext(), info);
        }
        cell.setCallback(this.workspace);
        // Only both fields at -1 count as unplaced; if just one of them is -1, the ordered insert
        // runs.
        if (info.page == -1 && info.position == -1) {
            info.page = this.pageIndex;
            info.position = this.items.size();
            this.items.add(cell);
            cell.setHostView(this);
        } else {
            boolean added = false;
            int i = 0;
            while (true) {
                if (i >= this.items.size()) {
                    break;
                } else if (info.position >= ((ItemCell) this.items.get(i)).getPosition()) {
                    i++;
                } else {
                    this.items.add(i, cell);
                    cell.setHostView(this);
                    added = true;
                    break;
                }
            }
            if (!added) {
                this.items.add(cell);
                cell.setHostView(this);
            }
        }
        // The rect is appended whatever the insert index; layoutItems overwrites every rect by
        // index before scrollStep reads them.
        this.itemRects.add(new Rect());
        return cell;
    }

    /**
     * Same placement and capacity rules as addShortcut, for a folder wrapped in a plain ItemCell.
     */
    public ItemCell addItemAtPosition(FolderInfo folder) {
        ItemCell cell;
        if (this.items.size() >= this.maxItems) {
            return null;
        }
        cell = new ItemCell(getContext(), folder);
        cell.setCallback(this.workspace);
        if (folder.page == -1 && folder.position == -1) {
            folder.page = this.pageIndex;
            folder.position = this.items.size();
            this.items.add(cell);
        } else {
            boolean added = false;
            int i = 0;
            while (true) {
                if (i < this.items.size()) {
                    if (folder.position >= ((ItemCell) this.items.get(i)).getPosition()) {
                        i++;
                    } else {
                        this.items.add(i, cell);
                        cell.setHostView(this);
                        added = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!added) {
                this.items.add(cell);
                cell.setHostView(this);
            }
        }
        // The unplaced path appends without setting the host view, so this call covers it.
        cell.setHostView(this);
        this.itemRects.add(new Rect());
        return cell;
    }

    /**
     * Drops the rect at the item's index, removes the item and detaches it. An item not on this
     * page leaves both lists unchanged but is still detached.
     */
    public ItemCell removeItem(ItemCell ic) {
        int idx = this.items.indexOf(ic);
        if (idx >= 0 && idx < this.itemRects.size()) {
            this.itemRects.remove(idx);
        }
        this.items.remove(ic);
        ic.setHostView(null);
        return ic;
    }

    /**
     * Takes the item off this page and marks its old cell as vacant. It then shifts both the drawn
     * cell bounds and the bounds by the delta, moving the rects the item holds. A non-folder item
     * also gets folderId -1.
     */
    public ItemCell moveItem(ItemCell ic, int deltaX, int deltaY) {
        removeItem(ic);
        setVacantPos(ic.getPosition());
        if (!ic.isFolder()) {
            ic.getAppInfo().folderId = -1L;
        }
        Rect r = ic.getCellBounds();
        r.left += deltaX;
        r.right += deltaX;
        r.top += deltaY;
        r.bottom += deltaY;
        Rect b = ic.getBounds();
        b.left += deltaX;
        b.right += deltaX;
        b.top += deltaY;
        b.bottom += deltaY;
        return ic;
    }

    /**
     * Both tables are indexed by list position, so each table needs an entry for every item on the
     * page.
     */
    public void updateAnimFrames() {
        int[] pageFrames = getPageFrames(this.rows, this.cols);
        int[] iconFrames = getIconFrames(this.rows, this.cols);
        for (int i = 0; i < this.items.size(); i++) {
            ItemCell ic = (ItemCell) this.items.get(i);
            ic.setAnimRes(pageFrames[i], iconFrames[i]);
        }
    }

    /**
     * E.g. 5 rows by 4 columns gives a capacity of 20. Before the view has a size, the cells are
     * built from a width and height of 0 until onSizeChanged rebuilds them.
     */
    public void setGrid(int r, int c) {
        this.rows = r;
        this.cols = c;
        this.maxItems = r * c;
        computeCellRects();
    }

    /**
     * Concatenates the chosen effect's matrix onto the canvas from onDraw, which runs before
     * dispatchDraw, so the items drawn there take the transform. Id 0 and unknown ids leave the
     * canvas unchanged.
     */
    public void drawTransition(Canvas canvas, int id) {
        if (id == 0) {
            return;
        }
        this.camera.save();
        if (id == EffectType.EFFECT_CUBE) {
            applyCubeTransform(canvas);
        } else if (id == EffectType.EFFECT_SCALE) {
            applyScaleTransform(canvas);
        } else if (id == EffectType.EFFECT_ROTATE) {
            applyRotateTransform(canvas);
        } else if (id == EffectType.EFFECT_PUSH) {
            applySkewTransform(canvas);
        } else if (id == EffectType.EFFECT_WINDMILL) {
            applyFlipTransform(canvas);
        }
        this.camera.restore();
    }

    /**
     * Keeps the dirty rect until the next dispatchDraw resets it, and requests a redraw of only
     * that area.
     */
    public void invalidateRect(Rect rc) {
        this.invalidRect = rc;
        invalidate(rc);
    }

    /**
     * Inserts at the given position when it falls inside the list. A free cell past the end is
     * appended to the list but keeps the given position; e.g. with 3 items, position 7 lands at
     * index 3 with position 7. Positions at or past maxItems are ignored. The item then takes this
     * page, position and callback, and layout is left to the caller.
     */
    public void insertItem(ItemCell ic, int position) {
        if (position < this.items.size()) {
            this.items.add(position, ic);
            ic.setHostView(this);
            this.itemRects.add(new Rect());
        } else if (position < this.maxItems) {
            this.items.add(ic);
            ic.setHostView(this);
            this.itemRects.add(new Rect());
        } else {
            return;
        }
        ic.setScreen(this.pageIndex);
        ic.setPosition(position);
        ic.setCallback(this.workspace);
    }

    /**
     * Passing false clears whatever item was set, not only ic.
     */
    public void setDragged(ItemCell ic, boolean dragged) {
        if (dragged) {
            this.draggedItem = ic;
        } else {
            this.draggedItem = null;
        }
        invalidate();
    }

    /**
     * Removes each non-folder item of the package and calls AppInfo.deleteAt with its screen,
     * position and folder id. Folders drop that package's entries themselves. Matches are
     * collected first, because removing from items during the iteration would throw
     * ConcurrentModificationException. An animated layout runs only when a top-level item was
     * removed.
     */
    public void removePackageItems(String packageName) {
        ArrayList deletedItems = new ArrayList();
        boolean removed = false;
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ItemCell ic = (ItemCell) it.next();
            if (ic.isFolder()) {
                ic.folderInfo.removeByPackage(packageName, getContext());
            } else if (ic.getAppInfo().packageName.equals(packageName)) {
                deletedItems.add(ic);
                removed = true;
            }
        }
        Iterator it2 = deletedItems.iterator();
        while (it2.hasNext()) {
            ItemCell ic2 = (ItemCell) it2.next();
            this.items.remove(ic2);
            ic2.setHostView(null);
            AppInfo.deleteAt(getContext(), ic2.getScreen(), ic2.getPosition(), ic2.getAppInfo().folderId);
        }
        if (removed) {
            layoutItems(true);
        }
    }

    /**
     * Gives each item its target cell in itemRects and sets its screen and position to this page
     * and that cell. If animated and any target moved, it starts the scroller whose ticks call
     * scrollStep. cellRects must already be built, and itemRects needs an entry for every item.
     */
    public void layoutItems(boolean animated) {
        boolean shouldAnimate = false;
        for (int i = 0; i < this.items.size(); i++) {
            // Items at or after the vacant slot move one cell right to leave it empty, e.g.
            // vacantPos 2 puts item 2 in cell 3; an item in the last cell stays there.
            int idx = (this.vacantPos < 0 || this.vacantPos > i || i + 1 >= this.maxItems) ? i : i + 1;
            ItemCell ic = (ItemCell) this.items.get(i);
            Rect r = (Rect) this.itemRects.get(i);
            Rect r2 = (Rect) this.cellRects.get(idx);
            // Only a changed top-left corner counts as movement; the target is copied either way.
            if (r.left != r2.left || r.top != r2.top) {
                shouldAnimate = true;
                r.left = r2.left;
                r.right = r2.right;
                r.top = r2.top;
                r.bottom = r2.bottom;
            } else {
                r.left = r2.left;
                r.right = r2.right;
                r.top = r2.top;
                r.bottom = r2.bottom;
            }
            ic.setScreen(this.pageIndex);
            ic.setPosition(idx);
            // Without animation the drawn bounds jump straight to the target; otherwise scrollStep
            // moves them there. A cell new to the page has no bounds yet, so it starts at its target.
            if (!animated || ic.getCellBounds() == null) {
                ic.setCellBounds(new Rect(r));
            }
            ic.setPosition(idx);
        }
        // No tick chain starts when nothing moved or no animation was asked for.
        if (!animated || !shouldAnimate) {
            return;
        }
        // Only the scroller's x is read, as progress; scrolling must be set before posting,
        // because ScrollHandler stops on a cleared flag.
        this.scroller.startScroll(0, 0, 1000, 0, this.scrollDuration);
        this.scrolling = true;
        postScrollTick();
    }

    /**
     * Frame for a cell index from the title tables, or 0 once the index runs past the table.
     */
    public int getExitFrame(int index) {
        int[] frames = getTitleFrames(this.rows, this.cols);
        return index >= frames.length ? 0 : frames[index];
    }

    /**
     * Subtracts startIndex from x and endIndex from y, then returns the first item whose bounds
     * contain the point, or null.
     */
    public ItemCell findItemAt(int x, int y, int startIndex, int endIndex) {
        int mLocalX = x - startIndex;
        int mLocalY = y - endIndex;
        for (int i = 0; i < this.items.size(); i++) {
            ItemCell ret = (ItemCell) this.items.get(i);
            if (ret.getBounds().contains(mLocalX, mLocalY)) {
                return ret;
            }
        }
        return null;
    }

    /**
     * Same hit test as findItemAt, with the offsets named as such.
     */
    public ItemCell findItemUnder(int x, int y, int offsetX, int offsetY) {
        int mLocalX = x - offsetX;
        int mLocalY = y - offsetY;
        for (int i = 0; i < this.items.size(); i++) {
            ItemCell ret = (ItemCell) this.items.get(i);
            if (ret.getBounds().contains(mLocalX, mLocalY)) {
                return ret;
            }
        }
        return null;
    }

    /**
     * Puts the item in the first slot. If that overflows the page, the item pushed to index
     * maxItems is taken off, detached and returned; e.g. a full 20-cell page returns its old 20th
     * item. Lays out without animation.
     */
    public ItemCell prependItem(ItemCell ic) {
        ItemCell removed = null;
        this.items.add(0, ic);
        ic.setHostView(this);
        this.itemRects.add(new Rect());
        if (this.items.size() > this.maxItems) {
            removed = (ItemCell) this.items.get(this.maxItems);
            this.items.remove(removed);
            removed.setHostView(null);
            this.itemRects.remove(this.maxItems);
        }
        ic.setScreen(this.pageIndex);
        layoutItems(false);
        return removed;
    }

    /**
     * Removing pending ticks first keeps a single tick chain running when layout restarts the
     * animation mid-move.
     */
    public void postScrollTick() {
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessage(2);
    }

    /**
     * Only top and bottom are kept; they take effect when computeCellRects runs again, e.g.
     * through relayout.
     */
    public void setGridPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
    }

    /**
     * Run after a size, grid or padding change so that cells and item targets match.
     */
    public void relayout(boolean shouldAnimate) {
        computeCellRects();
        layoutItems(shouldAnimate);
    }

    /**
     * Detaches the item and drops its rect; an index outside items throws from get before the
     * range check is reached.
     */
    public ItemCell removeItemAt(int index) {
        ItemCell ret = (ItemCell) this.items.get(index);
        this.items.remove(ret);
        ret.setHostView(null);
        if (index >= 0 && index < this.itemRects.size()) {
            this.itemRects.remove(index);
        }
        return ret;
    }

    /**
     * Marks the current touch as moved, so its release is not taken as a tap.
     */
    public void markMoved() {
        this.moved = true;
    }

    /**
     * Moves the vacant slot to pos and lays the items out around it. Returns the item pushed off
     * a full page, or null.
     */
    public ItemCell moveVacantTo(int pos) {
        ItemCell evicted = setVacantPos(pos);
        layoutItems(true);
        return evicted;
    }

    /**
     * Puts every item into its cell and gives it the launch animations of that cell.
     */
    public void arrangeItems() {
        relayout(false);
        updateAnimFrames();
    }

    /**
     * Writes the same flag as markMoved and setDirty.
     */
    public void setItemsMoved(boolean moved) {
        this.moved = moved;
    }

    public void setDirty(boolean dirty) {
        this.moved = dirty;
    }

    /**
     * Setting false stops ScrollHandler's tick chain at its next tick.
     */
    public void setAnimating(boolean animating) {
        this.scrolling = animating;
    }

    /**
     * Clears the vacant slot so the items close up again, animated when asked.
     */
    public void resetVacantAndLayout(boolean shouldAnimate) {
        this.vacantPos = -1;
        layoutItems(shouldAnimate);
    }

    /**
     * Puts the item into the vacant cell, or appends it when there is none or the slot lies past
     * the last item. It then clears the slot and lays out without animation; returns null on a
     * full page. E.g. with 5 items and vacantPos 2, the item goes in at index 2 and the later
     * items move one index back.
     */
    public ItemCell addItemAtVacant(ItemCell ic) {
        int i = this.items.size();
        if (this.items.size() >= this.maxItems) {
            return null;
        }
        if (this.vacantPos != -1 && this.vacantPos < this.items.size()) {
            i = this.vacantPos;
        }
        this.items.add(i, ic);
        ic.setHostView(this);
        this.itemRects.add(i, new Rect());
        ic.setCallback(this.workspace);
        ic.setScreen(this.pageIndex);
        ic.setPosition(i);
        this.vacantPos = -1;
        relayout(false);
        return ic;
    }

    /**
     * Splits the width into cols icons with cols + 1 equal gaps, and the height between the
     * paddings into rows bands. Each cell is an icon width plus one gap wide and starts half a gap
     * in. E.g. width 1080, 4 columns and icon width 192 give a gap of 312 / 5 = 62, so the cells
     * are 254 wide at x 31, 285, 539 and 793. Zero rows or cols keeps the old rects.
     */
    public void computeCellRects() {
        if (this.rows == 0 || this.cols == 0) {
            return;
        }
        int iconGapX = (getWidth() - (this.cols * this.iconWidth)) / (this.cols + 1);
        int iconGapX2 = iconGapX / 2;
        this.cellWidth = this.iconWidth + iconGapX;
        this.cellHeight = (getHeight() - this.topPadding) - this.bottomPadding;
        this.cellHeight /= this.rows;
        this.cellRects.clear();
        for (int i = 0; i < this.maxItems; i++) {
            Rect r = new Rect();
            // Row of cell i, equal to i / cols; the column is i - cols * row.
            int currentRow = (i - (i % this.cols)) / this.cols;
            r.left = ((i - (this.cols * currentRow)) * this.cellWidth) + iconGapX2;
            r.right = r.left + this.cellWidth;
            r.top = this.topPadding + (currentRow * this.cellHeight);
            r.bottom = r.top + this.cellHeight;
            this.cellRects.add(r);
        }
    }

    /**
     * Changing the slot on a full page evicts and returns the last item, because the empty cell
     * leaves room for one fewer; this also happens when the new value is -1. The same slot, or a
     * page with room, returns null. No layout runs here.
     */
    public ItemCell setVacantPos(int pos) {
        if (this.vacantPos != pos) {
            this.vacantPos = pos;
            if (this.items.size() >= this.maxItems) {
                ItemCell last = removeItemAt(this.maxItems - 1);
                return last;
            }
            return null;
        }
        return null;
    }

    /**
     * Appends into the next free cell with this page and that index; it is skipped on a full page
     * and no layout runs.
     */
    public void addItemToEnd(ItemCell info) {
        int i = this.items.size();
        if (this.items.size() < this.maxItems) {
            this.items.add(i, info);
            info.setHostView(this);
            this.itemRects.add(i, new Rect());
            info.setCallback(this.workspace);
            info.setScreen(this.pageIndex);
            info.setPosition(i);
        }
    }

    /**
     * Copy of the first free cell, or of the last cell on a full page; e.g. 3 items gives cell 3.
     * An empty grid makes the index -1 and get throws.
     */
    public Rect getLastCellRect() {
        int i = this.items.size();
        if (i >= this.cellRects.size()) {
            i = this.cellRects.size() - 1;
        }
        return new Rect((Rect) this.cellRects.get(i));
    }

    // Moves each item's bounds toward its target rect; progress runs from 0 to 1000
    void scrollStep(int xOffset) {
        int i = 0;
        while (true) {
            if (i < this.items.size()) {
                ItemCell ic = (ItemCell) this.items.get(i);
                Rect r = ic.getCellBounds();
                Rect r2 = (Rect) this.itemRects.get(i);
                if (r.left != r2.left || r.top != r2.top) {
                    // Each tick closes progress / 1000 of the remaining gap, not of the original
                    // one. E.g. a 100-pixel gap at progress 500 shrinks to 50, then at progress
                    // 750 to 13, since 37.5 truncates to 37. Progress 1000 closes it fully.
                    int deltaX = r2.left - r.left;
                    int deltaY = r2.top - r.top;
                    r.left += (deltaX * xOffset) / 1000;
                    r.top += (deltaY * xOffset) / 1000;
                    // Width and height come from the target, so the drawn rect takes the target
                    // size on the first tick.
                    r.right = r.left + r2.width();
                    r.bottom = r.top + r2.height();
                }
                i++;
            } else {
                // Only the final tick clears the flag here; ScrollHandler also clears it when the
                // scroller finishes.
                if (xOffset == 1000) {
                    this.scrolling = false;
                    return;
                }
                return;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            if (this.drawFilter == null) {
                // Created on the first pass and reused after that.
                this.drawFilter = new PaintFlagsDrawFilter(0, 3);
            }
            canvas.setDrawFilter(this.drawFilter);
            super.dispatchDraw(canvas);
            if (!isOnScreen() && this.shaking) {
                Log.e(this.tag, "dispatchDraw  can not Reflesh left=" + getLeft() + ", scrollX=" + this.scrollOffsetX);
                return;
            }
            if (this.items.size() == 4) {
            }
            for (int i = 0; i < this.items.size(); i++) {
                ItemCell ic = (ItemCell) this.items.get(i);
                if (this.draggedItem == null || ic != this.draggedItem) {
                    Rect r = ic.getCellBounds();
                    // A null rect ends the whole pass, so later items are not drawn either.
                    if (r == null) {
                        return;
                    }
                    // Page-to-parent check that the item overlaps [scrollOffsetX, scrollOffsetX +
                    // width]. E.g. with left 1080, width 1080 and scroll 500, an item at 0 to 254
                    // spans 1080 to 1334, which overlaps 500 to 1580, so it draws.
                    if (!this.shaking || getLeft() + r.left <= this.scrollOffsetX + getWidth() && getLeft() + r.right >= this.scrollOffsetX) {
                        if (this.folderIconMode) {
                            ic.drawDefault(canvas, r);
                        } else if (this.shaking) {
                            if (ic.isDragging()) {
                                ic.drawShadowed(canvas, r);
                            } else {
                                ic.drawAnimated(canvas, r);
                            }
                        } else if (this.scrolling) {
                            ic.drawWithBadge(canvas, new Rect(ic.getCellBounds()));
                        } else {
                            ic.drawWithBadge(canvas, r);
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("MyImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
        }
        this.invalidRect = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float tx = ev.getX();
        float ty = ev.getY();
        switch (action & 255) {
            case 0:
                this.moved = false;
                this.downX = ev.getX();
                this.downY = ev.getY();
                break;
            case 1:
                if (!this.moved) {
                    dispatchTapToItem((int) tx, (int) ty);
                    break;
                }
                break;
            case 2:
                int mDownY = (int) (ty - this.downY);
                if (Math.abs((int) (tx - this.downX)) > LayoutMetrics.getGridUnit() || Math.abs(mDownY) > LayoutMetrics.getGridUnit()) {
                    Log.e(this.tag, "dispatchTouchEvent  ACTION_DOWN  mHaveMove=true");
                    this.moved = true;
                    break;
                }
                break;
        }
        return true;
    }

    public boolean isScrolling() {
        return this.scrolling;
    }

    /**
     * Null on an empty page.
     */
    public ItemCell getFirstItem() {
        if (this.items.size() == 0) {
            return null;
        }
        ItemCell ret = (ItemCell) this.items.get(0);
        return ret;
    }

    /**
     * Returns the vacant slot when it lies among the items. Otherwise it returns the first free
     * cell, or the last cell on a full page; e.g. 20 cells and 20 items with no vacancy gives 19.
     */
    public int getInsertablePosition() {
        return this.vacantPos != -1 && this.vacantPos < this.items.size() ? this.vacantPos : this.items.size() == this.cellRects.size() ? this.cellRects.size() - 1 : this.items.size();
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the page's own list, not a copy; adding or removing through it leaves itemRects out
     * of step.
     */
    public ArrayList getItemList() {
        return this.items;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public int getVacantPos() {
        return this.vacantPos;
    }

    /**
     * Returns the cell rect itself for a vacant slot, unlike the copy given by getLastCellRect, so
     * changes to it alter the layout.
     */
    public Rect getVacantRect() {
        if (this.vacantPos == -1) {
            return getLastCellRect();
        }
        return (Rect) this.cellRects.get(this.vacantPos);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int id = EffectType.getEffect(getContext());
        if (id == EffectType.EFFECT_NONE) {
            super.onDraw(canvas);
        } else {
            drawTransition(canvas, id);
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Items bound before the first layout were placed for a size of 0, so they move too.
        relayout(false);
    }

    public void setFolderIconMode(boolean mode) {
        this.folderIconMode = mode;
    }

    /**
     * A redraw is requested only when an effect is on, because with none the offset is not read.
     */
    public void setMoveDistance(float distance) {
        this.moveDistance = distance;
        if (EffectType.getEffect(getContext()) != EffectType.EFFECT_NONE) {
            invalidate();
        }
    }

    /**
     * Items already on the page keep their old screen until layoutItems or an insert copies the
     * new index into them.
     */
    public void setPageIndex(int index) {
        this.pageIndex = index;
        Log.e(this.tag, "setPageIndex mPageIndex=" + this.pageIndex);
    }

    /**
     * Read by isOnScreen and by the shake-mode visibility test in dispatchDraw.
     */
    public void setScrollOffsetX(int offset) {
        this.scrollOffsetX = offset;
    }

    /**
     * Leaving shake mode restores each item's frames and stops any item animation. It then
     * schedules a redraw, which postInvalidate allows from any thread, and has each item recycle
     * its bitmaps. Entering shake mode only sets the flag.
     */
    public void setShakingMode(boolean shaking) {
        this.shaking = shaking;
        if (!this.shaking) {
            updateAnimFrames();
            this.scrolling = false;
            postInvalidate();
            for (int i = 0; i < this.items.size(); i++) {
                ItemCell ic = (ItemCell) this.items.get(i);
                ic.recycleBitmaps();
            }
            return;
        }
    }

    /**
     * Passed to items as their callback when they are added; items already on the page keep their
     * previous callback.
     */
    public void setWorkspace(ItemContainer workspace) {
        this.workspace = workspace;
    }
}
