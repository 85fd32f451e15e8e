/*
 * Runs the launcher home screen: it turns raw touches into horizontal scrolling of a sliding
 * layer, long-press dragging of icons between pages, the dock bar and folders, merging two icons
 * into a folder, and animated folder opening and closing. dispatchTouchEvent is the hub:
 * ACTION_DOWN hit-tests the touched cell, ACTION_MOVE either scrolls slidableLayer or moves the
 * drag item and calls checkDragPosition, and ACTION_UP finishes a merge, a drop or a scroll snap.
 * Shared flags such as shaking, dragging, animating, inFolderMode, in3DTouch and pageTurning
 * decide which branch each event takes, and a handler receives delayed messages for timed steps.
 * initViews runs from onFinishInflate and must come first, because the other methods use the views
 * it looks up.
 */
package com.welrovan.macbookpro2018.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.model.BadgeManager;
import com.welrovan.macbookpro2018.model.FolderInfo;
import com.welrovan.macbookpro2018.model.PreferenceUtil;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;
import com.welrovan.macbookpro2018.utils.Statistics;
import com.welrovan.macbookpro2018.utils.TaskUtil;
import com.welrovan.macbookpro2018.utils.WallpaperHelper;
import com.syrorel.ilauncher.ImageBlur;

import java.util.ArrayList;
import java.util.List;

public class WorkSpace extends FrameLayout implements ItemContainer {
    static final String TAG = WorkSpace.class.getSimpleName();
    /**
     * Length in milliseconds of the alpha fade on pageLayer when a folder opens or closes.
     */
    private final int ANIM_DURATION = 400;
    /**
     * Upper bound for the snap duration in scrollToPage and the fixed duration in scrollToSearch,
     * copied into maxScrollDuration.
     */
    private final int MAX_SCROLL_MS = 1000;
    private final int SCROLL_STEP = 25;
    /**
     * Delay before MSG_FOURTH when a drag touches a screen edge; checkDragPosition doubles it
     * while the page container is still animating.
     */
    private final int CHECK_DELAY = 1000;
    /**
     * Message codes for the handler. Sent from this class: second from stopShaking, third 1000 ms
     * after a plain touch-down, fourth when a drag reaches an edge, fifth while hovering over a
     * merge target, sixth 25 ms after startShaking, seventh by startPeriodicUpdate.
     */
    private final int MSG_FIRST = 1;
    private final int MSG_SECOND = 2;
    private final int MSG_THIRD = 3;
    private final int MSG_FOURTH = 4;
    private final int MSG_FIFTH = 5;
    private final int MSG_SIXTH = 6;
    private final int MSG_SEVENTH = 7;
    private final int MSG_EIGHTH = 8;
    int currentPage = 0;
    /**
     * Shared by the scroller built in initScroller, so every snap of slidableLayer slows down near
     * its end.
     */
    private static final Interpolator SCROLL_INTERPOLATOR = new DecelerateQuintInterpolator();
    Handler handler = new WorkSpaceHandler(this);
    /**
     * Set by onItemsLoaded; onResume uses it to choose between the deferred first setup and the
     * refresh path.
     */
    boolean initialized;
    /**
     * While true, dispatchTouchEvent returns at once and swallows every event; onResume clears it.
     */
    boolean touchLocked;
    /**
     * Set by startDrag and cleared by onDragEnd; while it is true and shaking is on, touch events
     * are not passed to child views.
     */
    boolean dragging;
    /**
     * Position of ACTION_DOWN; ACTION_MOVE measures total movement (deltaX, deltaY) from here.
     */
    private float downX, downY;
    /**
     * Added to the y offset when hit-testing pages and the dock on touch-down, because
     * setStatusBarHeight pushes those layers down by this margin.
     */
    private int statusBarHeight;
    /**
     * Position of the previous event; ACTION_MOVE subtracts it to get the per-event step used for
     * scrolling and moving the drag item.
     */
    private float lastTouchY;
    private float lastTouchX;
    /**
     * Becomes true once the finger has gone more than one grid unit from the down point; a touch
     * without it counts as a tap (opening or closing a folder) and it chooses the animated form of
     * animateDrop.
     */
    boolean hasMoved;
    /**
     * Once set by updatePageTurn it stays true for the rest of the gesture, so moves scroll
     * slidableLayer and ACTION_UP snaps it.
     */
    boolean pageTurning;
    int DIRECTION_NONE = 0;
    int DIRECTION_VERTICAL = 1;
    int DIRECTION_HORIZONTAL = 2;
    /**
     * ACTION_DOWN resets this to DIRECTION_NONE, and the first ACTION_MOVE locks it through
     * setScrollDirection.
     */
    int scrollDirection = DIRECTION_HORIZONTAL;
    /**
     * slidableLayer offset when a snap starts; the scroller always runs from 0, so computeScroll
     * adds this to get the absolute position.
     */
    int scrollStartX;
    /**
     * Step of the last scrollBy call; scrollToPage uses only its sign to pick the snap target.
     */
    int lastScrollDelta;
    /**
     * Obtained on the first touch-down and reused with clear() afterwards; ACTION_MOVE feeds it so
     * scrollToPage can scale the snap time by finger speed.
     */
    private VelocityTracker velocityTracker = null;
    private Scroller scroller;
    /**
     * True while a snap runs; computeScroll resets it when the scroller finishes, so the search
     * page show/hide step runs once per snap.
     */
    boolean scrolling;
    /**
     * True while a folder open or close animation runs; it blocks new touch handling,
     * checkDragPosition and a second folder animation.
     */
    boolean animating;
    /**
     * Guards showBackground and hideBackground so the wallpaper drawable is set or removed only on
     * a change, not on every scroll frame.
     */
    boolean backgroundShown;
    /**
     * Tracks whether searchPage was last told it is shown, so onPageShow and onPageHide are not
     * repeated.
     */
    boolean searchShown = false;
    /**
     * Edit mode in which icons can be dragged; a touch on an item then starts a drag at once.
     */
    boolean shaking;
    boolean in3DTouch;
    /**
     * Cleared on ACTION_UP and when a 3D touch turns into a drag; the move branch converts the
     * touch only while both this and in3DTouch are true.
     */
    boolean pending3DTouch;
    /**
     * Set by markNeedsRefresh and cleared by onResume; while set, onPause leaves edit mode
     * running.
     */
    boolean needsRefresh;
    /**
     * One-shot latch so only one MSG_FOURTH is queued while the drag stays at an edge; startDrag
     * sets it again.
     */
    boolean checkPageChange = true;
    /**
     * ACTION_UP merges the dragged item into hoverView only while this is true; checkDragPosition
     * clears it whenever the drag leaves a merge target.
     */
    boolean dropPending;
    boolean fromBottomBar;
    boolean inFolderMode;
    /**
     * Delay in milliseconds before MSG_FIFTH after the drag starts hovering over another item.
     */
    int pageTurnDelay = 200;
    int pageTurnCount;
    int pageTurnMessage = MSG_FIFTH;
    /**
     * Offsets added to the source item's bounds in openFolder to get sourceRect in workspace
     * coordinates.
     */
    int offsetX = 0;
    int offsetY = 0;
    int maxScrollDuration = MAX_SCROLL_MS;
    Touch3DLayer touch3DLayer;
    FolderLayer folderLayer;
    DragingLayer dragLayer;
    BottomBar bottomBar;
    PageContainer pageContainer;
    PageIndicator pageIndicator;
    View appPage;
    SearchPage searchPage;
    View slidableLayer;
    ImageView backgroundImage;
    View staticLayer;
    View pageLayer;
    int pageLimit = 10;

    /**
     * Floating copy returned by moveItem in startDrag and shown by dragLayer; null when no drag
     * runs.
     */
    ItemCell draggedView;
    /**
     * Cell under the finger at touch-down, or null; drags and folder opens start from it.
     */
    ItemCell selectedView;
    /**
     * First item returned by a moveVacantTo call during the drag; onDragEnd hands it to
     * dropOnNextPages and clears it.
     */
    ItemCell dropTargetView;
    /**
     * Item under the drag centre that is highlighted as a merge target.
     */
    ItemCell hoverView;
    ItemCell folderSourceView;
    /**
     * Screen rectangle of the item a folder was opened from; closeFolder shrinks the folder back
     * to its top-left corner.
     */
    Rect sourceRect;
    int sourceIndex;
    /**
     * Special cells captured by addItem or appendItem by AppInfo type; they are used by
     * checkAutoClean and the badge setters.
     */
    ShortcutItemView boostView;
    CalendarWidgetView calendarView;
    ClockWidget clockView;
    ItemCell messageView;
    ItemCell phoneCallView;
    /**
     * Page or dock the open folder came from; closeFolder asks it for the exit animation that
     * matches the enter animation used in openFolder.
     */
    SlidePageView animationSource;

    public WorkSpace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WorkSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkSpace(Context context) {
        super(context);
    }

    /**
     * Called from ACTION_MOVE only when the finger is almost still. It takes one of three paths:
     * at a screen edge above the dock it queues a page change; over another item outside a folder
     * it marks a merge target; otherwise it moves the empty slot to the drag centre so other icons
     * shift out of the way.
     */
    private void checkDragPosition() {
        if (!animating) {
            int dragViewX = draggedView.getBounds().left;
            int dragViewWidth = draggedView.getBounds().width();
            int dragViewCentreX = dragViewX + dragViewWidth / 2;
            int dragViewY = draggedView.getBounds().top;
            int dragViewHeight = draggedView.getBounds().height();
            int dragViewCentreY = dragViewY + dragViewHeight / 2;
            boolean shouldTurnPage;
            // Edges count only above the dock. Example: width 1080, drag bounds left 0 or right
            // 1080 means a page change; a drag with its centre inside the dock never turns the
            // page.
            if (dragViewCentreY < bottomBar.getTop()) {
                shouldTurnPage = draggedView.getBounds().left <= 0 || draggedView.getBounds().right >= getWidth();
            } else {
                shouldTurnPage = false;
            }

            if (shouldTurnPage) {
                if (checkPageChange) {
                    if (pageContainer.isAnimating()) {
                        // Waits 2000 ms instead of 1000 ms when the pages are still moving from a
                        // previous turn.
                        handler.sendEmptyMessageDelayed(MSG_FOURTH, CHECK_DELAY * 2);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_FOURTH, CHECK_DELAY);
                    }
                    Log.e(TAG, "ACTION_MOVE  MSG_CHECK_CHANGE_PAGE");
                    checkPageChange = false;
                }
                // At an edge there is no merge, so any pending hover message and both highlights
                // are cleared.
                handler.removeMessages(MSG_FIFTH);
                if (hoverView != null) {
                    hoverView.setDragging(false);
                }
                if (draggedView != null) {
                    draggedView.setSelected(false);
                }
                dropPending = false;
            } else {

                // Merging is offered only on the home pages and only when the dragged item is not
                // a folder itself.
                if (!inFolderMode && !draggedView.isFolder()) {
                    ItemCell lastCentreView = hoverView;
                    // The drag centre is hit-tested on the pages above the dock's top edge and in
                    // the dock below it, with the dock's left and top as offsets.
                    if (dragViewCentreY < bottomBar.getTop()) {
                        hoverView = pageContainer
                                .getFocusItemAt(dragViewCentreX, dragViewCentreY,
                                        0, 0);
                    } else {
                        hoverView = bottomBar
                                .findItemAt(dragViewCentreX, dragViewCentreY,
                                        bottomBar.getLeft(),
                                        bottomBar.getTop());
                    }

                    if (lastCentreView != null) {
                        // Still over the same item: nothing to do.
                        if (hoverView != lastCentreView) {
                            // Moving from one target to another clears the old highlight before
                            // the new one is set.
                            lastCentreView.setDragging(false);
                            draggedView.setSelected(false);
                        } else {
                            return;
                        }
                    }

                    if (hoverView != null) {
                        if (hoverView != null) {
                            hoverView.setDragging(true);
                        }
                        if (draggedView != null) {
                            draggedView.setSelected(true);
                        }

                        // Each new target restarts the hover timer at pageTurnDelay (200 ms) with
                        // pageTurnCount at 0; returning here keeps the empty slot where it is
                        // while hovering.
                        pageTurnCount = 0;
                        handler.removeMessages(MSG_FIFTH);
                        handler.sendEmptyMessageDelayed(MSG_FIFTH, pageTurnDelay);
                        return;
                    }
                }
                
                handler.removeMessages(MSG_FIFTH);
                if (hoverView != null) {
                    hoverView.setDragging(false);
                }
                if (draggedView != null) {
                    draggedView.setSelected(false);
                }
                dropPending = false;

                // Not over a merge target: move the vacant slot to the drag position.
                int fromPos;
                int toPos;
                // In folder mode this is the folder's focused page, so the slot moves inside the
                // folder.
                SlidePageView appPage = getActivePage();
                fromPos = appPage.getVacantPos();
                // Only one area keeps the gap: when the centre is over the pages the dock's slot
                // is reset, and the other way round.
                if (inFolderMode) {
                    toPos = folderLayer
                            .findPositionAt(dragViewCentreX, dragViewCentreY,
                                    0, 0);
                } else {
                    if (dragViewCentreY < bottomBar.getTop()) {
                        toPos = pageContainer
                                .getFocusPageItemIndex(dragViewCentreX, dragViewCentreY,
                                        0, 0);
                        bottomBar.resetVacantAndLayout(true);
                    } else {
                        toPos = bottomBar
                                .findCellIndex(dragViewCentreX, dragViewCentreY,
                                        bottomBar.getLeft(),
                                        bottomBar.getTop());
                        appPage.resetVacantAndLayout(true);
                    }
                }
                // The slot moves only to a real cell (-1 means none), to a different index, and
                // not while the page scrolls; the first item moveVacantTo returns is kept for
                // onDragEnd.
                if (fromPos != toPos && toPos != -1
                        && !appPage.isScrolling()) {
                    ItemCell droppedItem =
                            dragViewCentreY < bottomBar.getTop() ? appPage
                                    .moveVacantTo(toPos) : bottomBar
                                    .moveVacantTo(toPos);
                    appPage.setItemsMoved(true);
                    appPage.invalidate();
                    bottomBar.setItemsMoved(true);
                    bottomBar.invalidate();
                    if (dropTargetView == null) {
                        this.dropTargetView = droppedItem;
                    }
                } else {
                    // In a folder, when the slot cannot move and the centre is outside the folder
                    // bounds, the folder closes so the item can be dropped on the home pages.
                    if (inFolderMode) {
                        if (folderLayer.isOutside(dragViewCentreX,
                                dragViewCentreY)) {
                            closeFolder();
                        }
                    }
                }
            }
        }
    }

    /**
     * fillAfter keeps the background at the end state of the animation until zoomOut in
     * closeFolder reverses it.
     */
    private void zoomIn() {
        Animation zoomInAnimation = AnimationUtils.loadAnimation(getContext(), com.saaddev.ilauncher.macbook.pro2018.R.anim.bg_zoom_in);
        zoomInAnimation.setFillAfter(true);
        backgroundImage.startAnimation(zoomInAnimation);
    }

    private void zoomOut() {
        Animation zoomOutAnimation = AnimationUtils.loadAnimation(getContext(), com.saaddev.ilauncher.macbook.pro2018.R.anim.bg_zoom_out);
        zoomOutAnimation.setFillAfter(true);
        backgroundImage.startAnimation(zoomOutAnimation);
    }

    private void showBackground() {
        if (!backgroundShown) {
            BitmapDrawable wallpaper = WallpaperHelper.getInstance()
                    .getWallpaperDrawable(getContext());
            pageLayer.setBackgroundDrawable(wallpaper);
            backgroundShown = true;
        }
    }

    private void hideBackground() {
        if (backgroundShown) {
            // setBackground exists only from API 16, so older systems use the older setter.
            if (Build.VERSION.SDK_INT < 16) {
                pageLayer.setBackgroundDrawable(null);
            } else {
                pageLayer.setBackground(null);
            }
            backgroundShown = false;
        }
    }

    /**
     * Fades the wallpaper on pageLayer as slidableLayer moves. Example with width 1080: threshold
     * 360 and maxLength 720; scrollX 1080 gives scrollLength 720, scale 0 and the background is
     * removed; scrollX 720 gives scale 0.5 and alpha 127; scrollX at or below 360 gives alpha 255.
     */
    private void updateBackgroundAlpha() {
        int threshold = getWidth() / 3;
        int scrollLength = slidableLayer.getScrollX() - threshold;
        if (scrollLength < 0) {
            scrollLength = 0;
        }
        float maxLength = getWidth() - threshold;
        // maxLength is a float, so the division keeps fractions instead of rounding to 0 or 1.
        float scale = 1 - scrollLength / maxLength;
        if (scale > 0.0f) {
            showBackground();
        } else {
            hideBackground();
        }
        int alpha = (int) (scale * 255);
        Drawable drawable = pageLayer.getBackground();
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    /**
     * The inverse of updateBackgroundAlpha: with width 1080, scrollX 1080 gives alpha 1, scrollX
     * 720 gives 0.5 and scrollX at or below 360 gives 0.
     */
    private void updateStaticAlpha() {
        int threshold = getWidth() / 3;
        int scrollLength = slidableLayer.getScrollX() - threshold;
        if (scrollLength < 0) {
            scrollLength = 0;
        }
        float maxLength = getWidth() - threshold;
        float scale = scrollLength / maxLength;
        staticLayer.setAlpha(scale);
    }

    /**
     * initScroller parks slidableLayer at offset width; any smaller offset means it has moved
     * toward 0, and computeScroll then treats the search page as shown.
     */
    private boolean isScrolledAway() {
        return slidableLayer.getScrollX() < getWidth();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Snaps slidableLayer after a drag: a last step to the left (negative) ends at width, any
     * other ends at 0. Example: scrollX 400, endX 1080 gives diff 680; at 2000 px/s that is 340
     * ms, at 500 px/s 1360 ms capped to 1000. A velocity of 0 gives an infinite float, which the
     * int cast turns into Integer.MAX_VALUE, so the cap applies.
     */
    private void scrollToPage() {
        int endX = 0;

        if (lastScrollDelta < 0) {
            endX = getWidth();
        }
        scrollStartX = slidableLayer.getScrollX();
        int maxDuration = maxScrollDuration;
        int diff = endX - scrollStartX;
        if (velocityTracker != null) {
            float distance = diff;
            float velocity = Math.abs(velocityTracker.getXVelocity());
            int duration = (int) Math.abs((distance * 1000 / velocity));
            if (duration > maxDuration) {
                duration = maxDuration;
            }
            // The scroller runs from 0 to diff; computeScroll adds scrollStartX to get the real
            // offset.
            scroller.startScroll(0, 0, diff, 0, duration);
        } else {
            scroller.startScroll(0, 0, diff, 0, maxDuration);
        }
        scrolling = true;
        invalidate();
    }

    /**
     * Always scrolls back to offset width, where isScrolledAway is false, with the fixed maximum
     * duration.
     */
    private void scrollToSearch() {
        int endX = getWidth();
        scrollStartX = slidableLayer.getScrollX();
        int duration = maxScrollDuration;
        int diff = endX - scrollStartX;
        scroller.startScroll(0, 0, diff, 0, duration);
        scrolling = true;
        invalidate();
    }

    /**
     * Level 0 turns this off and level 5 always triggers the boost item. Levels 1 to 4 map to 60,
     * 70, 80 and 90 percent; for example level 2 with usage 75 clicks because 75 > 70. Any other
     * level gives threshold 0, so any usage above 0 triggers it.
     */
    private void checkAutoClean() {
        if (boostView != null) {
            int level = PreferenceUtil.getInt2(getContext(), AppConfig.smartBoostKey, 0);
            if (level != 0) {
                if (level == 5) {
                    boostView.handleClick(0, 0);
                } else {
                    int usage = TaskUtil.getInstance().usagePercent;
                    int threshold;
                    switch (level) {
                        case 1:
                            threshold = 60;
                            break;
                        case 2:
                            threshold = 70;
                            break;
                        case 3:
                            threshold = 80;
                            break;
                        case 4:
                            threshold = 90;
                            break;
                        default:
                            threshold = 0;
                            break;
                    }
                    if (usage > threshold) {
                        boostView.handleClick(0, 0);
                    }
                }
            }
        }
    }

    /**
     * Copies the activity window without the status bar. Example: display 1080x1920 with a visible
     * frame top of 72 gives a 1080x1848 bitmap starting at row 72. The drawing cache is built
     * before it is read and destroyed after the crop is made.
     */
    private Bitmap captureScreen(Activity context) {
        View decorview = context.getWindow().getDecorView();
        decorview.buildDrawingCache();
        Rect frame = new Rect();
        decorview.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        Display display = context.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        decorview.setDrawingCacheEnabled(true);
        Bitmap drawingCache = decorview.getDrawingCache();
        Bitmap screenBm = Bitmap.createBitmap(drawingCache, 0, statusBarHeight,
                width, height - statusBarHeight);
        decorview.destroyDrawingCache();
        return screenBm;
    }

    /**
     * Appends pages until the index exists. Example: 2 pages and a request for index 4 creates
     * pages 2, 3 and 4, each with the grid, its index and this workspace set.
     */
    private SlidePageView getOrCreatePage(int page) {
        int count = pageContainer.getTotalPages();
        if (page >= count) {
            for (int i = count; i <= page; ++i) {
                SlidePageView view = new SlidePageView(getContext());
                view.setGrid(LayoutMetrics.getPageRow(),
                        LayoutMetrics.getPageColumn());
                view.setPageIndex(i);
                view.setWorkspace(this);
                pageContainer.addPage(view);
            }
            return pageContainer.getPage(page);
        }
        return pageContainer.getPage(page);
    }

    /**
     * Decides once per gesture whether the move scrolls slidableLayer. Edit mode, folders and
     * vertical gestures never turn. A left move qualifies only while the layer is already away
     * from width; a right move qualifies only while the page container is at scroll 0. Either move
     * must go beyond one grid unit.
     */
    private void updatePageTurn(int scrollOffset) {
        if (shaking || inFolderMode) {
            pageTurning = false;
            return;
        }
        if (scrollDirection == DIRECTION_VERTICAL) {
            pageTurning = false;
            return;
        }
        if (pageTurning) {
            // no need to update
        } else {
            if (scrollOffset < 0 && slidableLayer.getScrollX() < getWidth()
                    && Math.abs(scrollOffset) > LayoutMetrics.getGridUnit()) {
                pageTurning = true;
            } else if (scrollOffset > 0 && slidableLayer.getScrollX() >= 0
                    && pageContainer.getScrollX() <= 0
                    && Math.abs(scrollOffset) > LayoutMetrics.getGridUnit()) {
                pageTurning = true;
            } else {
                pageTurning = false;
            }
        }
    }

    /**
     * The trigger is one thirtieth of the screen width; at 1080 px a move of more than 36 px on
     * either axis qualifies.
     */
    private boolean isMovedEnough(int touchX, int touchY) {
        int TRIGGER_PIXELS = LayoutMetrics.getScreenWidth() / 30;
        return Math.abs(touchX) > TRIGGER_PIXELS
                || Math.abs(touchY) > TRIGGER_PIXELS;
    }

    /**
     * A right step (positive delta) lowers the offset. Example: width 1080, scrollX 1080, delta 30
     * gives 1050; the clamp keeps it within 0 to width. Each step also hides the keyboard and
     * updates both fades.
     */
    private void scrollBy(int delta) {
        int offsetX = slidableLayer.getScrollX() - delta;
        if (offsetX > getWidth()) {
            offsetX = getWidth();
        }
        if (offsetX < 0) {
            offsetX = 0;
        }
        slidableLayer.scrollTo(offsetX, slidableLayer.getScrollY());
        lastScrollDelta = delta;
        hideKeyboard();
        updateStaticAlpha();
        updateBackgroundAlpha();
    }

    void addFolderAsync(FolderInfo folderInfo) {
        FolderSaveThread folderSaveThread = new FolderSaveThread(this, folderInfo);
        folderSaveThread.start();
    }

    /**
     * Hands the item left over from the drag to the pages after the focused one: each page's
     * prependItem result is carried on to the next page, and the loop stops on a null result or
     * after the last page. In folder mode the folder's pages are used.
     */
    private void dropOnNextPages(ItemCell item) {
        PageContainer pagecontainer = pageContainer;
        if (inFolderMode) {
            pagecontainer = folderLayer.pageContainer;
        }
        ItemCell itemCell = item;
        for (int index = pagecontainer.getFocusIndex() + 1; index < pagecontainer
                .getTotalPages(); ++index) {
            SlidePageView page = pagecontainer.getPage(index);
            if (page != null) {
                itemCell = page.prependItem(itemCell);
            }
            if (itemCell == null) {
                break;
            }
        }
    }

    /**
     * Pages inside an open folder take the place of the home pages for every drag and drop step.
     */
    final SlidePageView getActivePage() {
        return inFolderMode ? folderLayer.getFocusPage()
                : pageContainer.getFocusPage();
    }

    /**
     * Looks up every child layer and wires it to this workspace. The dock gets one row of dock
     * columns and page index -2, the value addItem, addFolder, startDrag and the ACTION_UP merge
     * test to route items to the dock.
     */
    public void initViews() {
        pageContainer = (PageContainer) findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.page_container);
        pageContainer.setWorkspace(this);

        bottomBar = (BottomBar) findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.bottombar);
        int dockColumn = LayoutMetrics.getDockColumn();
        bottomBar.setGrid(1, dockColumn);
        bottomBar.setWorkspace(this);
        bottomBar.setPageIndex(-2);

        dragLayer = (DragingLayer) findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.draging_layer);
        dragLayer.setWorkspace(this);
        folderLayer = (FolderLayer) findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.folder_layer);
        folderLayer.setWorkspace(this);

        touch3DLayer = (Touch3DLayer) findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.touch_layer);
        touch3DLayer.setWorkspace(this);
        touch3DLayer.setOnClickListener(new Touch3DHideClickListener(this));

        pageIndicator = (PageIndicator) findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.page_indicator);
        pageIndicator.setLeftIcon(com.saaddev.ilauncher.macbook.pro2018.R.layout.indicator_search);
        pageContainer.setIndicator(pageIndicator);

        int row = LayoutMetrics.getPageRow();
        int col = LayoutMetrics.getPageColumn();
        pageContainer.setCellSize(row, col);

        appPage = findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.app_page);
        slidableLayer = findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.slidable_layer);
        searchPage = (SearchPage) findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.search_page);
        staticLayer = findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.static_layer);
        pageLayer = findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.page_layer);
        backgroundImage = (ImageView) findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.backgroud);

        initScroller();
    }

    /**
     * Gives the search page and the app page the full display width each, then parks slidableLayer
     * at offset windowWidth, the resting point isScrolledAway compares with getWidth().
     */
    private void initScroller() {
        scroller = new Scroller(getContext(), SCROLL_INTERPOLATOR);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int windowWidth = windowManager.getDefaultDisplay().getWidth();
        int windowHeight = windowManager.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams searchParams = (LinearLayout.LayoutParams) searchPage.getLayoutParams();
        searchParams.width = windowWidth;
        searchPage.setLayoutParams(searchParams);

        LinearLayout.LayoutParams appParams = (LinearLayout.LayoutParams) appPage.getLayoutParams();
        appParams.width = windowWidth;
        appPage.setLayoutParams(appParams);

        slidableLayer.scrollTo(windowWidth, slidableLayer.getScrollY());
    }

    @Override
    public void markNeedsRefresh(ItemCell item) {
        needsRefresh = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (touchLocked) {
            return true;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts without a selection or drag and with no locked direction.
                selectedView = null;
                draggedView = null;
                scrollDirection = DIRECTION_NONE;

                // Prepare velocityTracker
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);

                // During an animation, or while the pages or folder pages animate, the down is
                // only fed to the tracker; downX and downY keep their old values.
                if (animating) {
                    break;
                }
                if (inFolderMode) {
                    if (folderLayer.pageContainer.isAnimating()) {
                        break;
                    }
                } else {
                    if (pageContainer.isAnimating()) {
                        break;
                    }
                }
                downX = event.getX();
                downY = event.getY();
                hasMoved = false;
                pageTurning = false;

                if (dragLayer.isScrolling()) {
                    break;
                }

                // Hit-testing happens only while slidableLayer rests at width and no 3D touch is
                // showing; the page and dock tests add statusBarHeight to their y offset.
                if (!isScrolledAway() && !in3DTouch) {
                    if (inFolderMode) {
                        selectedView = folderLayer.getItemAt(
                                (int) downX, (int) downY, 0, 0);
                    } else {
                        if (downY < bottomBar.getTop()) {
                            selectedView = pageContainer
                                    .findItemAt((int) downX,
                                            (int) downY, 0, statusBarHeight);
                        } else {
                            selectedView = bottomBar
                                    .findItemUnder((int) downX,
                                            (int) downY, bottomBar.getLeft(),
                                            bottomBar.getTop()
                                                    + statusBarHeight);
                        }
                    }

                }
                if (selectedView != null) {
                    selectedView.setShaded(true);
                }
                // In edit mode, while away from the resting offset, or during 3D touch, touching
                // an item starts a drag at once; otherwise MSG_THIRD fires after 1000 ms unless
                // ACTION_UP removes it first.
                if (shaking || isScrolledAway() || in3DTouch) {
                    if (selectedView != null) {
                        startDrag();
                    }
                } else {
                    handler.sendEmptyMessageDelayed(MSG_THIRD, 1000);
                }
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pending3DTouch = false;
                if (selectedView != null) {
                    selectedView.setShaded(false);
                }
                // A page turn takes priority: the layer snaps and no drop or merge is processed
                // for this gesture.
                if (pageTurning) {
                    scrollToPage();
                    selectedView = null;
                    draggedView = null;
                    break;
                }

                handler.removeMessages(MSG_THIRD);
                // If a folder animation is running while dragging, the item is dropped through
                // handleDragToPage instead of the normal path.
                if (animating) {
                    // reset drag location
                    if (dragging) {
                        handleDragToPage();
                    }
                    break;
                }

                // Two merge cases: an existing folder gains the dragged app and gets a freshly
                // drawn icon; a plain app is replaced at its index by a new folder holding a copy
                // of its AppInfo and the dragged app. Page -2 marks the dock.
                if (dropPending && hoverView != null) {
                    if (hoverView.isFolder()) {
                        FolderInfo fi = hoverView.getFolderInfo();
                        fi.addItem(draggedView.getAppInfo());
                        fi.icon = fi.drawIcon(getContext());
                        hoverView.recycleBitmaps();
                        hoverView.setIcon(fi.icon);
                        hoverView.setDragging(false);
                        if (hoverView.getFolderInfo().page == -2) {
                            bottomBar.setItemsMoved(false);
                            bottomBar.resetVacantAndLayout(true);
                        } else {
                            SlidePageView appPage = getActivePage();
                            appPage.setItemsMoved(false);
                            appPage.resetVacantAndLayout(true);
                        }
                    } else {
                        int hoverIndex = hoverView.getPosition();
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.title = getResources().getString(com.istore.aids.R.dimen.abc_action_bar_default_height_material);
                        folderInfo.addItem(new AppInfo(hoverView.getAppInfo()));
                        folderInfo.addItem(draggedView.getAppInfo());
                        folderInfo.icon = folderInfo
                                .drawIcon(getContext());
                        ItemCell folderIcon = new ItemCell(
                                getContext(), folderInfo);
                        if (hoverView.getAppInfo().page == -2) {
                            bottomBar.insertItem(
                                    folderIcon, hoverIndex);
                            bottomBar.removeItem(hoverView);
                            bottomBar.setItemsMoved(false);
                            bottomBar.resetVacantAndLayout(true);
                        } else {
                            SlidePageView appPage = getActivePage();
                            appPage.insertItem(folderIcon,
                                    hoverIndex);
                            appPage.removeItem(hoverView);

                            appPage.setItemsMoved(false);
                            appPage.resetVacantAndLayout(true);
                        }
                    }
                    hoverView = null;
                    // The dragged item now lives in the folder, so onDragEnd gets null and only
                    // resets the empty slots, hides the drag layer and clears drag state.
                    onDragEnd(null);
                    break;
                }

                // A tap outside the open folder, with no drag, movement or 3D touch, closes it.
                if (inFolderMode && !hasMoved && draggedView == null
                        && folderLayer.isOutside(x, y) && !in3DTouch) {
                    closeFolder();
                    break;
                }

                // A normal drop: handleDragToBottom picks and animates the slot, and the hover
                // highlights are cleared.
                if (shaking && dragging && !dragLayer.isScrolling()) {
                    if (dragging) {
                        handleDragToBottom();
                        handler.removeMessages(MSG_FIFTH);
                        if (hoverView != null) {
                            hoverView.setDragging(false);
                        }
                        if (draggedView != null) {
                            draggedView.setSelected(false);
                        }
                    }
                    if (selectedView != null) {
                        // A tap on a folder in edit mode, without movement, opens it.
                        if (selectedView.isFolder() && !hasMoved) {
                            openFolder(selectedView);
                        }
                    }
                    selectedView = null;
                    draggedView = null;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Distance from the down position.
                int deltaX = (int) (event.getX() - downX);
                int deltaY = (int) (event.getY() - downY);
                // Example with a grid unit of 40 px: a move of 41 px from the down point on either
                // axis sets hasMoved.
                if (!hasMoved) {
                    if (Math.abs(deltaX) > LayoutMetrics.getGridUnit()
                            || Math.abs(deltaY) > LayoutMetrics.getGridUnit()) {
                        Log.e(TAG, "dispatchTouchEvent  ACTION_MOVE  mHaveMove=true");
                        hasMoved = true;
                    }
                }
                velocityTracker.addMovement(event);
                // Units of 1000 give pixels per second, the unit scrollToPage divides by.
                velocityTracker.computeCurrentVelocity(1000);

                if (scrollDirection == DIRECTION_NONE) {
                    setScrollDirection(deltaX, deltaY);
                }

                updatePageTurn(deltaX);

                // Distance from the previous event.
                int stepX = (int) (event.getX() - lastTouchX);
                int stepY = (int) (event.getY() - lastTouchY);

                // A page turn uses the whole move event; no drag or 3D touch handling runs.
                if (pageTurning) {
                    scrollBy(stepX);
                    break;
                }
                // A 3D touch preview becomes a drag once the finger moves past one thirtieth of
                // the screen width: the layer hides, edit mode starts and startDrag uses the cell
                // from touch-down.
                if (in3DTouch && pending3DTouch
                        && !touch3DLayer.isInAnimate()
                        && isMovedEnough(deltaX, deltaY)) {
                    pending3DTouch = false;
                    touch3DLayer.setItemCellVisibility(false);
                    touch3DLayer
                            .hideLayer(new EmptyLayerCallback(WorkSpace.this));
                    in3DTouch = false;
                    startShaking();
                    dragLayer.invalidate();
                    startDrag();
                }

                if (shaking && dragging && !dragLayer.isScrolling()
                        && draggedView != null) {
                    dragLayer.moveDragItem(stepX, stepY);
                    if (!animating) {
                        // Drop targets are checked only when the step is at most 1 px on both
                        // axes, so slots and merge targets react when the finger pauses rather
                        // than on every pixel.
                        if (Math.abs(stepX) <= 1 && Math.abs(stepY) <= 1) {
                            checkDragPosition();
                        }
                    }
                }
                break;

        }

        // Pass the event on only while no drag, page turn or animation is running.
        if (((!shaking || (!dragging && !dragLayer.isScrolling())) && !pageTurning && !animating)) {
            super.dispatchTouchEvent(event);
        }
        // Updated after every event, including those that broke out early, so the next step is
        // measured from this one.
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        return true;
    }

    /**
     * Chooses the final slot for a drop. When the drag centre is in the dock and the dock has an
     * insertable position (not -1), the dock's gap moves there; otherwise the active page's
     * insertable position is used. The drop animates toward that gap, and dropTargetView is set
     * only if still empty.
     */
    private void handleDragToBottom() {
        int bottombarIndex = -1;
        Rect vacantRect = null;

        ItemCell replaceItem = null;

        int draggedViewY = draggedView.getBounds().top
                + draggedView.getBounds().height() / 2;
        if (!inFolderMode && draggedViewY >= bottomBar.getTop()) {
            bottombarIndex = bottomBar.getInsertablePosition();
            if (bottombarIndex != -1) {
                bottomBar.moveVacantTo(bottombarIndex);
                vacantRect = bottomBar.getVacantRect();
                bottomBar.setItemsMoved(true);
            }
        }
        if (bottombarIndex == -1) {
            SlidePageView appPage = getActivePage();
            int pageVacantIndex = appPage.getInsertablePosition();
            replaceItem = appPage.moveVacantTo(pageVacantIndex);
            if (inFolderMode) {
                vacantRect = folderLayer.getVacantRect();
            } else {
                vacantRect = pageContainer.getVacantRect();
            }
            appPage.setItemsMoved(true);
        }
        if (hasMoved) {
            dragLayer.animateDrop(vacantRect, true);
        } else {
            dragLayer.animateDrop(vacantRect, false);
        }
        if (dropTargetView == null) {
            this.dropTargetView = replaceItem;
        }
    }

    /**
     * Drops the dragged item while a folder animation runs. Each branch moves a gap to its page's
     * insertable position and animates the drop toward it; in the second branch an index of 0 is
     * raised to 1. Unlike handleDragToBottom, dropTargetView is always overwritten.
     */
    private void handleDragToPage() {
        ItemCell droppedItem = null;
        Rect vacantRect = null;
        if (inFolderMode) {
            int vacantIndex = pageContainer.getFocusPage().getInsertablePosition();
            droppedItem = pageContainer.getFocusPage().moveVacantTo(vacantIndex);
            vacantRect = pageContainer.getVacantRect();
            pageContainer.getFocusPage().setItemsMoved(false);
        } else {
            int vacantIndex = folderLayer.getFocusPage().getInsertablePosition();
            if (vacantIndex == 0) {
                vacantIndex = 1;
            }
            droppedItem = folderLayer.getFocusPage().moveVacantTo(vacantIndex);
            vacantRect = folderLayer.getVacantRect();
            folderLayer.getFocusPage().setItemsMoved(false);
        }
        if (hasMoved) {
            dragLayer.animateDrop(vacantRect, true);
        } else {
            dragLayer.animateDrop(vacantRect, false);
        }
        this.dropTargetView = droppedItem;
    }

    @Override
    public void closeFolder() {
        // A close is ignored while any folder animation runs, so open and close never overlap.
        if (folderLayer.isAnimating() || animating) {
            return;
        }
        pageContainer.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        animating = true;

        int position = sourceIndex;
        int folderleft = sourceRect.left;
        int foldertop = sourceRect.top;
        // The folder shrinks toward the top-left of the rect saved by openFolder, while pageLayer
        // fades in from 0 to 1 with the exit frame for the same index.
        folderLayer.closeFolder(true, folderleft, foldertop);

        SlidePageView shownPage = pageContainer.getFocusPage();
        AnimationSet animationSet = new AnimationSet(true);
        int animationID = animationSource.getExitFrame(position);
        Animation expandAnimation = AnimationUtils.loadAnimation(getContext(),
                animationID);
        animationSet.addAnimation(expandAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(ANIM_DURATION);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new FolderCloseListener(this,
                position));
        pageLayer.startAnimation(animationSet);
        zoomOut();
    }

    /**
     * Ties count as horizontal: (30, 30) gives horizontal, (10, -40) vertical and (0, 0) none.
     */
    void setScrollDirection(int deltaX, int deltaY) {
        if (deltaX == 0 && deltaY == 0) {
            scrollDirection = DIRECTION_NONE;
        } else if (Math.abs(deltaX) >= Math.abs(deltaY)) {
            scrollDirection = DIRECTION_HORIZONTAL;
        } else {
            scrollDirection = DIRECTION_VERTICAL;
        }
    }

    @Override
    public void updateBadge(int count, String packageName) {
        List<ItemCell> itemList = new ArrayList<ItemCell>();
        itemList.addAll(pageContainer.getItemList());
        itemList.addAll(bottomBar.getItemList());
        for (int i = 0; i < itemList.size(); ++i) {
            ItemCell item = itemList.get(i);
            if (item.isFolder()) {
                int totalCount = 0;
                boolean gmsAppFound = false;
                for (AppInfo appInfo : item.folderInfo.items) {
                    int itemCount = BadgeManager.getInstance().getCount(
                            appInfo.packageName);
                    if (appInfo.packageName.equals(packageName)) {
                        itemCount = count;
                        gmsAppFound = true;

                        // With the folder open, the matching cell inside it is also updated, so
                        // the open folder and its closed icon agree.
                        if (inFolderMode) {
                            List<ItemCell> appList = folderLayer.pageContainer
                                    .getItemList();
                            for (int j = 0; j < appList.size(); ++j) {
                                ItemCell cell = appList.get(j);
                                if (cell.appInfo.type == AppInfo.TYPE_MESSAGING
                                        || cell.appInfo.type == AppInfo.TYPE_DIALER) {
                                    continue;
                                }
                                if (cell.appInfo.packageName.equals(packageName)) {
                                    cell.setBadgeCount(count);
                                    cell.refreshBadge();
                                    break;
                                }
                            }
                        }
                    }
                    totalCount += itemCount;
                }

                if (gmsAppFound) {
                    item.setBadgeCount(totalCount);
                    item.refreshBadge();
                    break;
                }
            } else {
                if (item.appInfo.type == AppInfo.TYPE_MESSAGING
                        || item.appInfo.type == AppInfo.TYPE_DIALER) {
                    continue;
                }

                if (item.appInfo.packageName.equals(packageName)) {
                    item.setBadgeCount(count);
                    item.refreshBadge();
                    break;
                }
            }
        }
    }

    /**
     * Page -2 goes to the dock and pages 0 and up are created on demand; any other page gives a
     * null view. Special types are remembered for the badge setters, checkAutoClean and the
     * widgets; the boost, calendar and clock views are cast to their widget classes.
     */
    public void addItem(AppInfo appInfo) {
        if (appInfo != null) {
            ItemCell view = null;
            if (appInfo.page == -2) {
                view = bottomBar.addShortcut(appInfo);
            } else if (appInfo.page >= 0) {
                view = getOrCreatePage(appInfo.page)
                        .addShortcut(appInfo);
            }

            if (appInfo.type == AppInfo.TYPE_MESSAGING) {
                messageView = view;
            } else if (appInfo.type == AppInfo.TYPE_DIALER) {
                phoneCallView = view;
            } else if (appInfo.type == AppInfo.TYPE_BOOST) {
                boostView = (ShortcutItemView) view;
            } else if (appInfo.type == AppInfo.TYPE_CALENDAR) {
                calendarView = (CalendarWidgetView) view;
            } else if (appInfo.type == AppInfo.TYPE_CLOCK) {
                clockView = (ClockWidget) view;
            }
        }
    }

    public void addFolder(FolderInfo info) {
        if (info != null) {
            if (info.page == -2) {
                bottomBar.addItemAtPosition(info);
            } else if (info.page >= 0) {
                getOrCreatePage(info.page)
                        .addItemAtPosition(info);
            }
        }
    }

    @Override
    public void onDragEnd(ItemCell itemView) {
        SlidePageView appPage = getActivePage();
        if (itemView != null) {
            if (inFolderMode) {
                appPage = folderLayer.getFocusPage();
                appPage.addItemAtVacant(itemView);
                appPage.invalidate();
            } else {
                appPage = pageContainer.getFocusPage();

                int draggedViewY = itemView.getBounds().top
                        + itemView.getBounds().height() / 2;
                int keepVacant = LayoutMetrics.getDockColumn();
                if (draggedViewY > bottomBar.getTop()
                        && bottomBar.getItemCount() < keepVacant) {
                    bottomBar.addItemAtVacant(itemView);
                } else {
                    appPage.addItemAtVacant(itemView);
                    appPage.invalidate();
                }
            }
        }
        bottomBar.resetVacantAndLayout(true);
        appPage.resetVacantAndLayout(true);

        dragLayer.setVisibility(GONE);
        draggedView = null;
        dragging = false;

        if (dropTargetView != null) {
            dropOnNextPages(dropTargetView);
            dropTargetView = null;
        }
    }

    public void updatePackage(String packageName) {
        if (inFolderMode) {
            folderLayer.pageContainer.setPageName(packageName);
        }
        bottomBar.removePackageItems(packageName);
        pageContainer.setPageName(packageName);
    }

    /**
     * Adds to the last page; when that page returns null a new page at index count is created.
     * Example: 3 pages with the last full creates page 3.
     */
    public void appendItem(AppInfo appInfo) {
        int count = pageContainer.getTotalPages();
        SlidePageView pageView = count == 0 ? getOrCreatePage(0) : pageContainer
                .getPage(count - 1);
        ItemCell view = pageView.addShortcut(appInfo);
        if (view == null) {
            pageView = getOrCreatePage(count);
            view = pageView.addShortcut(appInfo);
        }

        if (appInfo.type == AppInfo.TYPE_MESSAGING) {
            messageView = view;
        } else if (appInfo.type == AppInfo.TYPE_DIALER) {
            phoneCallView = view;
        }
    }

    public void appendFolder(FolderInfo info) {
        int count = pageContainer.getTotalPages();
        SlidePageView pageView = count == 0 ? getOrCreatePage(0) : pageContainer
                .getPage(count - 1);
        ItemCell view = pageView.addItemAtPosition(info);
        if (view == null) {
            pageView = getOrCreatePage(count);
            pageView.addItemAtPosition(info);
        }
    }

    @Override
    public void openFolder(ItemCell itemView) {
        if (folderLayer.isAnimating() || animating) {
            return;
        }
        BitmapDrawable wallpaper = WallpaperHelper.getInstance()
                .getWallpaperDrawable(getContext());
        if (wallpaper != null) {
            Bitmap wallpaperBm = wallpaper.getBitmap();
            folderLayer.setBlurBg(wallpaperBm);
        }

        fromBottomBar = false;
        folderSourceView = itemView;
        sourceIndex = folderSourceView.getPosition();
        animating = true;
        int position = sourceIndex;
        offsetX = 0;
        offsetY = 0;
        if (itemView.getScreen() == -2) {
            offsetX = bottomBar.getLeft();
            offsetY = bottomBar.getTop();
            fromBottomBar = true;
        } else {
            offsetX = pageContainer.getLeft();
            offsetY = pageContainer.getTop();
        }
        // When the pressed item is opened in edit mode, its bounds are used as they are, with no
        // offset added.
        if (itemView == selectedView && shaking) {
            offsetX = 0;
            offsetY = 0;
        }
        sourceRect = new Rect(itemView.getBounds().left + offsetX,
                itemView.getBounds().top + offsetY, itemView.getBounds().right
                + offsetX, itemView.getBounds().bottom + offsetY);
        int folderleft = sourceRect.left;
        int foldertop = sourceRect.top;
        folderLayer.releasePages();
        if (itemView.isFolder()) {
            FolderInfo info = itemView.getFolderInfo();
            folderLayer.setFolderInfo(info);
        } else {
            folderLayer.createFolderWith(itemView);
        }

        folderLayer.pageContainer.setNeedBg(true);
        folderLayer.openFolder(true, folderleft, foldertop);
        SlidePageView shownPage = pageContainer.getFocusPage();
        // Saved so closeFolder uses the same host for its exit animation.
        animationSource = fromBottomBar ? (bottomBar)
                : (shownPage);
        animationSource.setDragged(folderSourceView, true);
        AnimationSet animationSet = new AnimationSet(true);
        int animationID = animationSource.getEnterFrame(position);
        Animation expandAnimation = AnimationUtils.loadAnimation(getContext(),
                animationID);
        animationSet.addAnimation(expandAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(ANIM_DURATION);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new WorkSpaceZoomAnimationListener(
                this));
        pageLayer.startAnimation(animationSet);
        zoomIn();
    }

    @Override
    public boolean isShaking() {
        return shaking;
    }

    @Override
    public void clearDrag(ItemCell itemCell) {
        selectedView = null;
        draggedView = null;
    }

    @Override
    public boolean isIn3DTouchMode() {
        return in3DTouch;
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int currentX = scrollStartX + scroller.getCurrX();
                slidableLayer.scrollTo(currentX, slidableLayer.getScrollY());
                updateStaticAlpha();
                updateBackgroundAlpha();
                invalidate();
            }
        } else if (scrolling) {
            scrolling = false;
            updateStaticAlpha();
            invalidate();
            if (isScrolledAway()) {
                searchPage.getInSearchPage();
                if (!searchShown) {
                    searchPage.onPageShow();
                    searchShown = true;
                }
            } else {
                if (searchShown) {
                    searchPage.onPageHide();
                    searchShown = false;
                }
            }
        }
    }

    /**
     * Restarts the periodic update on every resume. The first resume defers setup by 200 ms; later
     * resumes refresh icons, the dock, an open folder and the search page and run checkAutoClean.
     */
    public void onResume() {
        touchLocked = false;
        needsRefresh = false;
        startPeriodicUpdate();
        if (!initialized) {
            handler.postDelayed(new WorkSpaceContextRunnable(this), 200);
        } else {
            if (pageContainer != null) {
                pageContainer.refreshIcons();
            }
            if (bottomBar != null) {
                bottomBar.invalidate();
            }
            if (inFolderMode) {
                folderLayer.pageContainer.refreshIcons();
            }
            if (searchPage != null) {
                searchPage.reload();
            }
            checkAutoClean();

            searchPage.onPageResume();
            WallpaperHelper.getInstance().refreshWallpaper(getContext());
        }
    }

    public void onPause() {
        // Edit mode survives a pause only when markNeedsRefresh was called since the last resume.
        if (shaking && !needsRefresh) {
            stopShaking();
        }
        stopPeriodicUpdate();
        searchPage.onPagePause();
    }

    public void onStop() {
        searchPage.onPageDestroy();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void addEmptyPage() {
        getOrCreatePage(pageContainer.getTotalPages());
    }

    /**
     * Sets initialized, so the next onResume takes the refresh path instead of the deferred setup.
     */
    public void onItemsLoaded() {
        pageContainer.resetPages();
        pageContainer.invalidate();
        bottomBar.arrangeItems();
        bottomBar.setDirty(false);
        bottomBar.invalidate();
        loadAppsAsync();
        initialized = true;
        if (searchPage != null) {
            searchPage.reload();
        }
    }

    public void refreshLayout() {
        updateLayout();
    }

    public void reloadItems() {
        if (inFolderMode) {
            folderLayer.pageContainer.refreshPages();
        }
        pageContainer.refreshPages();
        bottomBar.arrangeItems();
        bottomBar.setDirty(false);
        bottomBar.invalidate();
        postInvalidate();
        loadAppsAsync();
    }

    /**
     * Needs a non-null selectedView. A dock item (screen -2) is lifted with dock offsets, and
     * other items with the offsets of the folder or home page container, so the floating copy
     * starts where the icon was.
     */
    public void startDrag() {
        SlidePageView sourcePage = getActivePage();
        if (selectedView.getScreen() == -2) {
            draggedView = bottomBar.moveItem(selectedView, bottomBar.getLeft(),
                    bottomBar.getTop());
        } else {
            draggedView = sourcePage.moveItem(
                    selectedView,
                    inFolderMode ? folderLayer.pageContainer.getLeft()
                            : pageContainer.getLeft(),
                    inFolderMode ? folderLayer.pageContainer.getTop()
                            : pageContainer.getTop());
        }
        dragLayer.setDragItem(draggedView);
        dragLayer.setVisibility(View.VISIBLE);
        dragging = true;
        checkPageChange = true;
        Statistics.recordEvent("UMEVENT_START_DRAGING_APP");
    }

    public void stopShaking() {
        // Edit mode ends through MSG_SECOND on the handler rather than directly here.
        if (shaking) {
            shaking = false;
            handler.sendEmptyMessage(MSG_SECOND);
        }
    }

    public void startShaking() {
        // A second call does nothing; the first sets edit mode on pages, dock and folder and
        // queues MSG_SIXTH after 25 ms.
        if (shaking)
            return;
        shaking = true;
        pageContainer.setShakingMode(true);
        bottomBar.setShakingMode(true);
        folderLayer.setShakingMode(true);
        handler.sendEmptyMessageDelayed(MSG_SIXTH, 25);
    }

    public void open3DTouch() {
        Log.e(TAG, "open3DTouch");
        // in3DTouch is set before the checks, so it stays true even when the method returns early
        // for a missing activity, no selection or a folder.
        in3DTouch = true;
        Context context = getContext();
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            return;
        }
        if (selectedView == null)
            return;
        if (selectedView.isFolder())
            return;

        Log.e(TAG, "open3DTouch  2");
        setBlurredBackground();
        touch3DLayer.showLayer(selectedView);
    }

    // Blurs a screenshot drawn over the cached wallpaper and uses it as the 3D touch background.
    private void setBlurredBackground() {
        Bitmap screenshot = captureScreen((Activity) getContext());
        Bitmap smallfaceBm = WallpaperHelper.getInstance().getCachedBitmap();
        // With no cached wallpaper bitmap, a bitmap of the screenshot size times the resize scale
        // is filled with one opaque colour; for example 1080x1848 at 0.25 gives 270x462. The
        // shifts split the packed colour into red, green and blue.
        if (smallfaceBm == null) {
            float scale = WallpaperHelper.getInstance().getResizeScale();
            int small_width = (int) (screenshot.getWidth() * scale);
            int small_height = (int) (screenshot.getHeight() * scale);
            smallfaceBm = Bitmap.createBitmap(small_width, small_height,
                    Bitmap.Config.ARGB_8888);
            Canvas fillCanvas = new Canvas(smallfaceBm);
            int drawcolor = 0xff505050;
            fillCanvas.drawARGB(0xff, (drawcolor >> 16) & 0xFF, (drawcolor >> 8) & 0xFF,
                    (drawcolor) & 0xFF);
        }
        // The screenshot is scaled down onto a copy of the base bitmap and the result is blurred
        // for the 3D touch background.
        Bitmap noalphaFace = Bitmap.createBitmap(smallfaceBm);
        Canvas canvas = new Canvas(noalphaFace);
        canvas.drawBitmap(screenshot, new Rect(0, 0, screenshot.getWidth(),
                screenshot.getHeight()), new Rect(0, 0, noalphaFace.getWidth(),
                noalphaFace.getHeight()), null);
        Drawable drawable = ImageBlur.blurToDrawable(noalphaFace, getContext(), 1.0f);
        touch3DLayer.setBackgroundImage(drawable);
    }

    public void onBackPressed() {
        // Back steps through states in order: hide the 3D touch layer, leave edit mode, close a
        // folder, return the slidable layer to rest, and only then go to page 0.
        if (touch3DLayer.getVisibility() == View.VISIBLE) {
            Log.e(TAG, "onBackPressed  hideLayer");
            if (in3DTouch) {
                touch3DLayer.hideLayer((LayerCallback) null);
                in3DTouch = false;
            }
            return;
        }

        if (shaking) {
            stopShaking();
        } else if (inFolderMode) {
            closeFolder();
        } else if (isScrolledAway()) {
            scrollToSearch();
        } else {
            pageContainer.setFocusIndex(0, true);
        }
    }

    public void startPeriodicUpdate() {
        // Removing first keeps a single MSG_SEVENTH in the queue even when called repeatedly.
        handler.removeMessages(MSG_SEVENTH);
        handler.sendEmptyMessage(MSG_SEVENTH);
    }

    public void stopPeriodicUpdate() {
        handler.removeMessages(MSG_SEVENTH);
    }

    @Override
    public void setIn3DTouchMode(boolean in3DTouch) {
        this.in3DTouch = in3DTouch;
    }

    private void updateLayout() {
        // Sets the page container, dock and dock background heights from LayoutMetrics and
        // requests a new layout for each.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        int workspaceWidth = getWidth();
        int workspaceHeight = getHeight();
        int pageContainerWidth = pageContainer.getWidth();
        int pageContainerHeight = pageContainer.getHeight();
        int bottombarWidth = bottomBar.getWidth();
        int bottombarHeight = bottomBar.getHeight();
        LayoutMetrics.getIconWidth();
        LayoutMetrics.getIconHeight();

        pageContainer.getLayoutParams().height = LayoutMetrics
                .getPageWidth();
        bottomBar.getLayoutParams().height = LayoutMetrics.getPageHeight();

        View bottomBarBg = findViewById(com.saaddev.ilauncher.macbook.pro2018.R.id.bottombar_bg);
        bottomBarBg.getLayoutParams().height = LayoutMetrics.getPageHeight();

        pageContainer.requestLayout();
        bottomBar.requestLayout();
        bottomBarBg.requestLayout();
    }

    /**
     * Starts an ItemPositionSaveThread for this workspace; onItemsLoaded and reloadItems call it
     * after rearranging items.
     */
    final void loadAppsAsync() {
        ItemPositionSaveThread itemThread = new ItemPositionSaveThread(this);
        itemThread.start();
    }

    /**
     * Zeroes badges on folders and plain items, skipping messaging and dialer cells, and on the
     * cells inside an open folder; refreshBadge runs only where the count was not already 0.
     */
    public void clearBadges() {
        List<ItemCell> itemList = new ArrayList<ItemCell>();
        itemList.addAll(pageContainer.getItemList());
        itemList.addAll(bottomBar.getItemList());
        for (int i = 0; i < itemList.size(); ++i) {
            ItemCell item = itemList.get(i);
            if (item.isFolder()) {
                if (item.getBadgeCount() != 0) {
                    item.setBadgeCount(0);
                    item.refreshBadge();
                }
                continue;
            } else {
                if (item.appInfo.type == AppInfo.TYPE_MESSAGING
                        || item.appInfo.type == AppInfo.TYPE_DIALER) {
                    continue;
                }

                if (item.appInfo.packageName.equals("com.tencent.mobileqq")) {
                }

                if (item.getBadgeCount() != 0) {
                    item.setBadgeCount(0);
                    item.refreshBadge();
                }
            }
        }

        if (inFolderMode) {
            List<ItemCell> appList = folderLayer.pageContainer.getItemList();
            for (int j = 0; j < appList.size(); ++j) {
                ItemCell cell = appList.get(j);
                if (cell.appInfo.type == AppInfo.TYPE_MESSAGING
                        || cell.appInfo.type == AppInfo.TYPE_DIALER) {
                    continue;
                }

                if (cell.getBadgeCount() != 0) {
                    cell.setBadgeCount(0);
                    cell.refreshBadge();
                }
            }
        }
    }

    /**
     * postInvalidate lets the host page redraw even when the count arrives off the UI thread.
     */
    public void setMessageCount(int count) {
        if (messageView != null) {
            messageView.setBadgeCount(count);
            SlidePageView page = messageView.getHostView();
            if (page != null) {
                page.postInvalidate();
            }
        }
    }

    public void setPhoneCallCount(int count) {
        if (phoneCallView != null) {
            phoneCallView.setBadgeCount(count);
            SlidePageView page = phoneCallView.getHostView();
            if (page != null) {
                page.postInvalidate();
            }
        }
    }

    @Override
    public void setSelectedItem(ItemCell item) {
        selectedView = item;
    }

    /**
     * Pushes the page, drag, 3D touch and folder layers below the status bar through their top
     * margins, and keeps the height for the touch-down hit tests.
     */
    public void setStatusBarHeight(int height) {
        FrameLayout.LayoutParams param = (LayoutParams) pageLayer
                .getLayoutParams();
        param.topMargin = height;
        param = (LayoutParams) dragLayer
                .getLayoutParams();
        param.topMargin = height;
        param = (LayoutParams) touch3DLayer
                .getLayoutParams();
        param.topMargin = height;
        param = (LayoutParams) folderLayer.getLayoutParams();
        param.topMargin = height;
        folderLayer.setTopOffset(height);
        statusBarHeight = height;
    }

}
