/*
 * Hosts a horizontal row of SlidePageView pages, each as wide as this view and one pixel apart,
 * and moves between them by finger drags and an eased Scroller animation. Touch handling decides
 * whether events still reach the pages or become a drag; on release startSmoothScroll settles onto
 * focusIndex, and computeScroll advances that animation each frame and re-derives the focus from
 * the scroll position when it ends. focusIndex is shared state, rewritten by scroll callbacks,
 * getFocusPage and page adds and removals, and mirrored into an optional PageIndicator. Item
 * queries go to the focused page, with coordinates shifted by this view's left and top.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.welrovan.macbookpro2018.utils.LayoutMetrics;

import java.util.ArrayList;
import java.util.List;

public class PageContainer
  extends FrameLayout
{
  /**
   * One eased interpolator shared by every instance's Scroller.
   */
  private static final Interpolator scrollInterpolator;
  /**
   * True from the start of a settle animation until computeScroll sees it finish; while set,
   * getFocusPage keeps focusIndex instead of deriving it from the scroll position.
   */
  private boolean animating;
  private ItemContainer workspace;
  PageIndicator indicator;
  protected int cellCountX;
  protected int cellCountY;
  int touchState;
  Bitmap blurBackground;
  /**
   * Horizontal gap between neighbouring pages; set to 1 by initScroller and used when converting
   * between scroll X and page index.
   */
  private int pageGap;
  private int paddingTop;
  private int paddingBottom;
  private int focusIndex;
  private SlidePageView focusPage;
  private boolean dragging;
  private boolean pendingDrag;
  private float lastX;
  private float lastY;
  private float downX;
  private float downY;
  /**
   * Scroll X when the settle started; the Scroller runs from 0, so its current X is an offset
   * added to this.
   */
  private int scrollStartX;
  private Scroller scroller;
  private int insetTop;
  private int insetBottom;
  private int insetLeft;
  private int insetRight;
  /**
   * Sum of page widths without the gaps, set by relayoutPages and used as the right drag edge.
   */
  private int contentWidth;
  /**
   * Once set during a gesture, touch events stop being forwarded to the pages.
   */
  private boolean scrollBlocked;
  private boolean showBackground;
  private final String tag = "PageContainer";
  private boolean snapToPage = true;
  private List pages = new ArrayList();
  private int animateDuration = 1000;
  private VelocityTracker velocityTracker = null;
  private final int stateIdle = 0;
  private final int stateDragging = 1;
  private final int stateSettling = 2;

  public PageContainer(Context context)
  {
    super(context);
    initScroller();
  }

  public PageContainer(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initScroller();
  }

  public PageContainer(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initScroller();
  }

  /**
   * Acts only while not yet blocked: a total drag beyond one grid unit blocks forwarding and tells
   * every page it moved, so none treats the gesture as a tap.
   */
  private void updateScrollBlock(int paramInt)
  {
    if (!this.scrollBlocked) {
      if (Math.abs(paramInt) > LayoutMetrics.getGridUnit())
      {
        this.scrollBlocked = true;
        paramInt = 0;
        while (paramInt < this.pages.size())
        {
          ((SlidePageView)this.pages.get(paramInt)).markMoved();
          paramInt += 1;
        }
      }
      else
      {
        this.scrollBlocked = false;
      }
    }
  }

  /**
   * Tells the page under x and the page after it how far they are shifted, as a fraction of the
   * width. With width 1000 and x 1250, page 1 gets -0.25 and page 2 gets 0.75. Then scrolls and
   * passes the new offset to all pages.
   */
  private void scrollToPosition(int x, int y)
  {
    if ((this.pages.size() > 0) && (this.pages.size() > x / getWidth())) {
      ((SlidePageView)this.pages.get(x / getWidth())).setMoveDistance(-((float)(x % getWidth()) / getWidth()));
    }
    if ((this.pages.size() > 0) && (this.pages.size() > x / getWidth() + 1)) {
      ((SlidePageView)this.pages.get(x / getWidth() + 1)).setMoveDistance(1F - (float)(x % getWidth()) / getWidth());
    }
    scrollTo(x, getScrollY());
    notifyScrollOffset();
  }

  static
  {
    scrollInterpolator = new EaseOutQuintInterpolator2();
  }

  /**
   * Must run from every constructor before any scroll, since computeScroll and touch handling use
   * the scroller.
   */
  private void initScroller()
  {
    this.scroller = new Scroller(getContext(), scrollInterpolator);
    this.pageGap = 1;
  }

  /**
   * Passes the current scroll X to every page so each can react to its position.
   */
  private void notifyScrollOffset()
  {
    int i = getScrollX();
    int j = 0;
    while (j < this.pages.size())
    {
      ((SlidePageView)this.pages.get(j)).setScrollOffsetX(i);
      j += 1;
    }
  }

  /**
   * Settles onto focusIndex. The duration follows the fling speed, capped at animateDuration:
   * width 1000 and gap 1 put focus 2 at 2002; from scroll X 1800 at 2000 px/s that is 202 * 1000 /
   * 2000 = 101 ms. A zero velocity with a nonzero distance gives an infinite time, which the cap
   * brings back to animateDuration.
   */
  private void startSmoothScroll()
  {
    int k = getFocusPageScrollX();
    this.scrollStartX = getScrollX();
    int i = this.animateDuration;
    int j = k - this.scrollStartX;
    if (this.velocityTracker != null)
    {
      float f = Math.abs(this.velocityTracker.getXVelocity());
      i = (int)(Math.abs(j) * 1000.0F / f);
      if (i > this.animateDuration) {
        i = this.animateDuration;
      }
    }
    this.scroller.startScroll(0, 0, j, 0, i);
    this.animating = true;
    invalidate();
  }

  /**
   * Takes the page under the left edge as focus; with width 1000 and gap 1, scroll X 2002 gives
   * 2002 / 1001 = 2.
   */
  private void updateFocusFromScroll()
  {
    int i = getWidth();
    this.focusIndex = (getScrollX() / (i + this.pageGap));
    if (this.indicator != null) {
      this.indicator.setActiveIndex(this.focusIndex);
    }
  }

	public SlidePageView getPage(int index) {
		return index >= pages.size() ? null : (SlidePageView) pages.get(index);
	}

	/**
	 * The first page added becomes focusPage. Pages are re-laid out without resetting focus, and
	 * the indicator gets the new count.
	 */
	public SlidePageView addPage(SlidePageView page) {
		pages.add(page);
		addView(page);
		if (pages.size() == 1) {
			focusPage = (SlidePageView) pages.get(0);
		}
		relayoutPages(false);
		if (indicator != null) {
			indicator.setPageCount(pages.size());
			indicator.setActiveIndex(focusIndex);
		}
		return page;
	}

	/**
	 * The page is asked with this view's position added to the given offsets.
	 */
	public ItemCell getFocusItemAt(int x, int y, int previewOutX,
			int previewOutY) {
		return getFocusPage().findItemAt(x, y, getLeft() + previewOutX,
				getTop() + previewOutY);
	}

	/**
	 * Unlike refreshPages, also moves focus back to the first page.
	 */
	public void resetPages() {
		relayoutPages(true);

		for (int i = 0; i < pages.size(); i++) {
			((SlidePageView) pages.get(i)).updateAnimFrames();
			((SlidePageView) pages.get(i)).relayout(false);
		}
	}

	public void setCellSize(int cx, int cy) {
		this.cellCountX = cx;
		this.cellCountY = cy;
	}

	/**
	 * With animation, the indicator is updated only when computeScroll sees the settle finish;
	 * without it, only the index and indicator change and the scroll position stays as it is.
	 */
	public void setFocusIndex(int v, boolean withAnim) {
		this.focusIndex = v;
		if (withAnim) {
			startSmoothScroll();
		} else if (this.indicator != null) {
			this.indicator.setActiveIndex(this.focusIndex);
		}
	}

	/**
	 * Asks every page to remove the items that match the given name.
	 */
	public void setPageName(String pageName) {
		for (int i = 0; i < pages.size(); i++) {
			((SlidePageView) pages.get(i)).removePackageItems(pageName);
		}
	}

  /**
   * Places pages side by side at the container's size, less top and bottom padding. With width
   * 1000 and gap 1 the lefts are 0, 1001 and 2002. Both layout() and the layout params are set, so
   * the placement holds on the next layout pass too.
   */
  public void relayoutPages(boolean positionReset)
  {
    int j = getWidth();
    int k = getHeight();
    this.contentWidth = 0;
    int left = 0;
    int i = 0;
    while (i < this.pages.size())
    {
      SlidePageView page = (SlidePageView)this.pages.get(i);
      page.layout(left, this.paddingTop, left + j, k - this.paddingBottom);
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)page.getLayoutParams();
      params.width = j;
      params.height = (k - this.paddingTop - this.paddingBottom);
      params.leftMargin = left;
      params.topMargin = this.paddingTop;
      params.bottomMargin = this.paddingBottom;
      page.setLayoutParams(params);
      left = left + j + this.pageGap;
      this.contentWidth += j;
      page.setGridPadding(this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
      i += 1;
    }
    if (positionReset)
    {
      this.focusIndex = 0;
      if (this.indicator != null) {
        this.indicator.setActiveIndex(this.focusIndex);
      }
    }
  }

  public int getFocusPageItemIndex(int x, int y, int previewOutX, int previewOutY)
  {
    return getFocusPage().findCellIndex(x, y, getLeft() + previewOutX, getTop() + previewOutY);
  }

  /**
   * Focus moves down one when the removed page was at or before it, so the same page stays
   * focused: with focus 2, removing page 1 leaves focus 1. With no pages left, neither the focus
   * nor the indicator is touched.
   */
  public SlidePageView removePage(SlidePageView page)
  {
    int i = this.pages.indexOf(page);
    this.pages.remove(page);
    removeView(page);
    relayoutPages(false);
    if (this.pages.size() != 0)
    {
      if (this.indicator != null) {
        this.indicator.setPageCount(this.pages.size());
      }
      if ((i <= this.focusIndex) && (this.focusIndex > 0)) {
        this.focusIndex -= 1;
      }
      if (this.indicator != null) {
        this.indicator.setActiveIndex(this.focusIndex);
      }
      this.focusPage = ((SlidePageView)this.pages.get(this.focusIndex));
      // Settles onto the focused page, so no gap is left where a removed page was.
      startSmoothScroll();
    }
    return page;
  }

  /**
   * Lays the pages out again, keeping focus, and has each page rebuild its animation frames and
   * layout.
   */
  public void refreshPages()
  {
    relayoutPages(false);

    for (int i = 0; i < pages.size(); i++) {
      ((SlidePageView) pages.get(i)).updateAnimFrames();
      ((SlidePageView) pages.get(i)).relayout(false);
    }
  }

  public ItemCell findItemAt(int x, int y, int offsetX, int offsetY)
  {
    return getFocusPage().findItemUnder(x, y, getLeft() + offsetX, getTop() + offsetY);
  }

  /**
   * Only moves when not already on the first page.
   */
  public void goToPreviousPage()
  {
      if (focusIndex > 0)
      {
          focusIndex -= 1;
          setFocusIndex(focusIndex, true);
      }
  }

  /**
   * Runs each frame while the Scroller is busy; once it has finished, the first call afterwards
   * sets focus from the final scroll X and clears animating.
   */
  public void computeScroll()
  {
    if (!this.scroller.isFinished())
    {
      if (this.scroller.computeScrollOffset())
      {
        int i = this.scrollStartX;
        int j = this.scroller.getStartY();
        scrollToPosition(i + this.scroller.getCurrX(), j + this.scroller.getCurrY());
        invalidate();
      }
    }
    else if (this.animating)
    {
      updateFocusFromScroll();
      this.animating = false;
    }
  }

  /**
   * Only moves when not already on the last page.
   */
  public void goToNextPage()
  {
    if (this.focusIndex < -1 + this.pages.size())
    {
      this.focusIndex += 1;
      setFocusIndex(this.focusIndex, true);
    }
  }

  /**
   * Kept so relayoutPages can apply the same insets to pages added later.
   */
  public void setPageInsets(int left, int top, int right, int bottom)
  {
    this.insetTop = top;
    this.insetBottom = bottom;
    this.insetLeft = left;
    this.insetRight = right;
    int i = 0;
    while (i < this.pages.size())
    {
      ((SlidePageView)this.pages.get(i)).setGridPadding(left, top, right, bottom);
      i += 1;
    }
  }

  /**
   * The blurred background and the translucent white rounded panel are drawn at scroll X, so they
   * stay fixed on screen while the pages scroll; the bitmap's top-left view-sized area is used.
   * Alpha 50 of 255 gives a faint tint.
   */
  protected void dispatchDraw(Canvas canvas)
  {
    int i;
    Paint paint;
    if (this.showBackground)
    {
      i = getScrollX();
      paint = new Paint();
      paint.setAntiAlias(true);
      if ((this.blurBackground != null) && (!this.blurBackground.isRecycled())) {
        canvas.drawBitmap(this.blurBackground, new Rect(0, 0, getWidth(), getHeight()), new Rect(i, 0, i + getWidth(), getHeight()), paint);
      }
      paint.setColor(Color.WHITE);
      paint.setAlpha(50);
      int j = LayoutMetrics.getPanelCornerRadius();
      RectF rect = new RectF(i, 0.0F, i + getWidth(), getHeight());
      canvas.drawRoundRect(rect, j, j, paint);
    }
    super.dispatchDraw(canvas);
  }

  /**
   * In 3D touch mode nothing is handled or forwarded and false is returned; otherwise the event is
   * always consumed, and reaches the pages only while scrolling is not blocked.
   */
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    boolean handled = false;
    int action = event.getAction();
    if (this.workspace.isIn3DTouchMode())
    {
      this.dragging = false;
    }
    else
    {
      switch (action & MotionEvent.ACTION_MASK)
      {
      case MotionEvent.ACTION_DOWN:
        this.scrollBlocked = false;
        // A touch during a settle stops it where it is and blocks forwarding, so the touch only
        // catches the pages and is not a tap.
        if ((this.scroller != null) && (!this.scroller.isFinished()))
        {
          this.scroller.abortAnimation();
          this.scrollBlocked = true;
        }
        this.dragging = false;
        if (this.pendingDrag) {
          this.dragging = true;
        }
        this.downX = event.getX();
        this.downY = event.getY();
        this.lastX = event.getX();
        this.lastY = event.getY();
        this.touchState = 0;
        if (this.velocityTracker == null) {
          this.velocityTracker = VelocityTracker.obtain();
        } else {
          this.velocityTracker.clear();
        }
        this.velocityTracker.addMovement(event);
        break;
      case MotionEvent.ACTION_UP:
      {
        // A release that is not a drag and sits exactly on a page boundary only refreshes the
        // indicator; any other release settles, using the velocity gathered during the drag.
        int offset = getScrollX() % (getWidth() + this.pageGap);
        if ((!this.dragging) && (offset == 0))
        {
          if (this.indicator != null) {
            this.indicator.setActiveIndex(this.focusIndex);
          }
          break;
        }
        startSmoothScroll();
        break;
      }
      case MotionEvent.ACTION_MOVE:
      {
        // dx is the step since the last event and moves the pages; totalDx is the distance from
        // the down point and decides whether this is a drag.
        int dx = (int)(event.getX() - this.lastX);
        int totalDx = (int)(event.getX() - this.downX);
        updateScrollBlock(totalDx);
        if (Math.abs(totalDx) > LayoutMetrics.getGridUnit()) {
          this.dragging = true;
        }
        if (this.dragging)
        {
          this.velocityTracker.addMovement(event);
          this.velocityTracker.computeCurrentVelocity(1000);
          if (this.snapToPage)
          {
            int scrollX = getScrollX();
            // Resist dragging past the content edges
            int delta = (scrollX < 0) || (scrollX > this.contentWidth - getWidth()) ? dx / 3 : dx;
            int target = getScrollX() - delta;
            scrollToPosition(target < 0 ? 0 : target, 0);
          }
        }
        this.lastX = event.getX();
        this.lastY = event.getY();
        break;
      }
      default:
        break;
      }
      if (!this.scrollBlocked) {
        super.dispatchTouchEvent(event);
      }
      handled = true;
    }
    return handled;
  }

  /**
   * Scroll is reset first so a later page starts at X 0.
   */
  public void clearPages() {
    scrollTo(0, getScrollY());
    pages.clear();
    focusIndex = 0;

    if (indicator != null) {
      indicator.setPageCount(0);
      indicator.setActiveIndex(0);
    }

    focusPage = null;
    removeAllViews();
  }

  public boolean isAnimating()
  {
    return this.animating;
  }

  /**
   * True when no page has a free slot.
   */
  public boolean isFull()
  {
    // Full means every page holds cellCountX * cellCountY items or more; with no pages the result
    // is true.
    for (int i = 0; i < this.pages.size(); i++) {
      if (((SlidePageView) this.pages.get(i)).getItemCount() < this.cellCountX * this.cellCountY) {
        return false;
      }
    }
    return true;
  }

  /**
   * Has every page post its scroll tick.
   */
  public void refreshIcons()
  {
    int i = 0;
    while (i < this.pages.size())
    {
      ((SlidePageView)this.pages.get(i)).postScrollTick();
      i += 1;
    }
  }

  /**
   * Unlike the contentWidth field, counts the gaps between pages: width 1000, 3 pages and gap 1
   * give 3000 + 3 - 1 = 3002.
   */
  public int getContentWidth()
  {
    return -this.pageGap + (getWidth() * this.pages.size() + this.pageGap * this.pages.size());
  }

  /**
   * Scans pages in order and returns the first item found, or null.
   */
  public ItemCell getFirstItem()
  {
    ItemCell item = null;
    for (int i = 0; i < this.pages.size(); i++)
    {
      item = ((SlidePageView)this.pages.get(i)).getFirstItem();
      if (item != null) {
        break;
      }
    }
    return item;
  }

  public int getFocusIndex()
  {
    return this.focusIndex;
  }

  /**
   * Outside a settle the focus is taken from the scroll position and clamped to the last page;
   * null when there are no pages.
   */
  public SlidePageView getFocusPage()
  {
    int i = getWidth();
    SlidePageView page;
    if (!this.animating) {
      this.focusIndex = (getScrollX() / (i + this.pageGap));
    }
    if (this.pages.size() == 0)
    {
      page = null;
    }
    else
    {
      if ((this.focusIndex >= this.pages.size()) && (this.pages.size() > 0)) {
        this.focusIndex = (-1 + this.pages.size());
      }
      page = (SlidePageView)this.pages.get(this.focusIndex);
    }
    return page;
  }

  public int getFocusPageIndex()
  {
    return 0;
  }

  /**
   * Scroll X at which the focused page fills the view; focus 2 at width 1000 and gap 1 gives 2002.
   */
  public int getFocusPageScrollX()
  {
    return getWidth() * this.focusIndex + this.pageGap * this.focusIndex;
  }

  public int getInsertablePosition()
  {
    return getFocusPage().getInsertablePosition();
  }

  public int getItemCount()
  {
    int j = 0;
    int i = 0;
    while (j < this.pages.size())
    {
      i += ((SlidePageView)this.pages.get(j)).getItemCount();
      j += 1;
    }
    return i;
  }

  public ArrayList getItemList()
  {
    ArrayList items = new ArrayList();
    int i = 0;
    while (i < this.pages.size())
    {
      items.addAll(((SlidePageView)this.pages.get(i)).getItemList());
      i += 1;
    }
    return items;
  }

  /**
   * Moves the focused page's rect into the parent's coordinates by adding this view's left and
   * top.
   */
  public Rect getLastCellRect()
  {
    Rect rect = getFocusPage().getLastCellRect();
    return rect == null ? null
        : new Rect(rect.left + getLeft(), rect.top + getTop(), rect.right + getLeft(),
            rect.bottom + getTop());
  }

  public int getNextFocusIndex()
  {
    return this.focusIndex;
  }

  public int getTotalPages()
  {
    return this.pages.size();
  }

  public Rect getVacantRect()
  {
    Rect rect = getFocusPage().getVacantRect();
    return rect == null ? null
        : new Rect(rect.left + getLeft(), rect.top + getTop(), rect.right + getLeft(),
            rect.bottom + getTop());
  }

  public void invalidatePages()
  {
    int i = 0;
    while (i < this.pages.size())
    {
      ((SlidePageView)this.pages.get(i)).invalidate();
      i += 1;
    }
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
  }

  /**
   * The first two values become the scroll change. The page index is taken from the previous
   * scroll X; moving right focuses the page after it, moving left focuses that page. With width
   * 1000, gap 1, previous X 1500 and a change of +10, focus becomes 2. The result is clamped to
   * the last page.
   */
  protected void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    paramInt3 = paramInt1 - paramInt3;
    paramInt4 = paramInt2 - paramInt4;
    int i = getWidth();
    paramInt2 = (getScrollX() - paramInt3) / (i + this.pageGap);
    paramInt1 = paramInt2 + 1;
    if (paramInt3 > 0) {
      this.focusIndex = paramInt1;
    } else if (paramInt3 < 0) {
      this.focusIndex = paramInt2;
    }
    if (this.focusIndex >= this.pages.size()) {
      this.focusIndex = (-1 + this.pages.size());
    }
  }

  /**
   * A size change lays the pages out again and sends focus back to the first page.
   */
  protected final void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    relayoutPages(true);
  }

  public void setAnimateDuration(int duration)
  {
    this.animateDuration = duration;
  }

  public void setBlurBg(Bitmap blur)
  {
    this.blurBackground = blur;
  }

  /**
   * Folder mode turns the background off and tells every page.
   */
  public void setFolderIconMode(boolean isInFolder)
  {
    setNeedBg(!isInFolder);
    int i = 0;
    while (i < this.pages.size())
    {
      ((SlidePageView)this.pages.get(i)).setFolderIconMode(isInFolder);
      i += 1;
    }
  }

  /**
   * The indicator gets the current page count at once; its active dot is set by later focus
   * changes.
   */
  public void setIndicator(PageIndicator indicator) {
      this.indicator = indicator;
      if (this.indicator != null)
      {
        this.indicator.setPageCount(this.pages.size());
      }
  }

  public void setNeedBg(boolean need)
  {
    this.showBackground = need;
  }

  /**
   * Leaving edit mode collects the empty pages first and removes them afterwards, so removal does
   * not shift the list being scanned. Entering it appends one empty page with the same grid and
   * workspace, already in edit mode.
   */
  public void setShakingMode(boolean shaking)
  {
    int i = 0;
    while (i < this.pages.size())
    {
      ((SlidePageView)this.pages.get(i)).setShakingMode(shaking);
      i += 1;
    }
    SlidePageView page;
    if (!shaking)
    {
      // Drop pages that became empty
      ArrayList emptyPages = new ArrayList();
      i = 0;
      while (i < this.pages.size())
      {
        page = (SlidePageView)this.pages.get(i);
        if (page.getItemCount() == 0) {
          emptyPages.add(page);
        }
        i += 1;
      }
      i = 0;
      while (i < emptyPages.size())
      {
        removePage((SlidePageView)emptyPages.get(i));
        i += 1;
      }
      return;
    }
    // Append an empty page to drop items onto while editing
    page = new SlidePageView(getContext());
    page.setGrid(this.cellCountX, this.cellCountY);
    page.setPageIndex(this.pages.size());
    page.setWorkspace(this.workspace);
    page.setShakingMode(true);
    addPage(page);
    page.relayout(false);
  }

  public void setWorkspace(ItemContainer workspace) {
    this.workspace = workspace;
  }
}
