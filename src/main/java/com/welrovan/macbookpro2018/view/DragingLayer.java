/*
 * Draws the item being dragged above its children and moves it either by finger deltas or, on
 * drop, along an eased animation. moveDragItem shifts the item's cell bounds directly, while
 * animateDrop starts a Scroller running from 0 to 1000 and posts a message to the handler.
 * applyScrollProgress maps such a progress value onto a straight path between the captured start
 * and end rectangles. setDragItem and setWorkspace must be called before a drop, since a drop
 * without animation hands the item straight to workspace.onDragEnd.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class DragingLayer extends FrameLayout {

    /**
     * Message code posted to the handler when a drop animation begins.
     */
    private final int animMessageId = 3;
    boolean scrolling;
    Scroller scroller;
    ItemCell dragItem;
    ItemContainer workspace;
    private String TAG = "DragingLayer";
    Handler handler;
    private int duration = 500;//ms
    private static final Interpolator sInterpolator = new EaseOutQuintInterpolator2();
    private int offsetX, offsetY;
    private Rect endRect, startRect;

    /**
     * 将scroller进度(0~1000)应用于拖动item的CellBounds
     */
    void applyScrollProgress(int progress) {
        // Linear interpolation on integers: with start left 100, end left 300 and progress 250,
        // left becomes 100 + 200 * 250 / 1000 = 150. Width and height are taken from endRect, so
        // the item has its final size from the first frame.
        if (dragItem != null) {
            Rect cellRect = dragItem.getCellBounds();
            int dx = (endRect.left - startRect.left);
            int dy = (endRect.top - startRect.top);
            cellRect.left = startRect.left + dx * progress / 1000;
            cellRect.top = startRect.top + dy * progress / 1000;
            cellRect.right = cellRect.left + endRect.width();
            cellRect.bottom = cellRect.top + endRect.height();
        }
    }

    public DragingLayer(Context context) {
        super(context);
        handler = new DragingLayerHandler(this);
        initScroller();
    }

    public DragingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new DragingLayerHandler(this);
        initScroller();
    }

    public DragingLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new DragingLayerHandler(this);
        initScroller();
    }

    private void initScroller() {
        scroller = new Scroller(getContext(), sInterpolator);
    }


    /**
     * item随着手指移动，只修改CellBounds即可
     */
    public void moveDragItem(int x, int y) {
        if (dragItem != null) {
            // x and y are deltas added to the current bounds, not absolute positions; the width
            // and height are kept.
            offsetX = x;
            offsetY = y;

            Rect dragRect = dragItem.getCellBounds();
            int w = dragRect.width();
            int h = dragRect.height();

            dragRect.left += offsetX;
            dragRect.top += offsetY;
            dragRect.right = dragRect.left + w;
            dragRect.bottom = dragRect.top + h;
            invalidate();
        }
    }

    /**
     * 跟动画有关，Drop以动画的形式完成
     */
    public void animateDrop(Rect dropRect, boolean sudId) {
        //使用scroller在内部不断重绘，手动应用scroller获取的值到CellBounds上
        if (!scrolling && dragItem != null) {
            // Calls made while an animation runs or with no drag item are ignored; without
            // animation the drop ends at once and the layer forgets the item.
            if (!sudId) {
                scrolling = false;
                workspace.onDragEnd(dragItem);
                dragItem = null;
            } else {
                // Both rectangles are copied, so writes that applyScrollProgress makes into the
                // cell bounds don't move the endpoints.
                endRect = new Rect(dropRect);
                startRect = new Rect(dragItem.getCellBounds());
                // The scroller's x runs from 0 to 1000 over duration, the same scale
                // applyScrollProgress expects.
                scroller.startScroll(0, 0, 1000, 0, duration);
                scrolling = true;
                handler.sendEmptyMessage(animMessageId);
            }
        }
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setDragItem(ItemCell item) {
        dragItem = item;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the dragged item stays above them; the drawing mode depends
        // on whether a drop animation runs or the item is selected.
        if (dragItem != null) {
            Rect rect = dragItem.getCellBounds();
            if (scrolling) {
                dragItem.drawAnimated(canvas, rect);
            } else if (dragItem.isSelected()) {
                dragItem.drawScaledIcon(canvas, rect);
            } else {
                dragItem.drawScaled(canvas, rect);
            }
        }
    }

    public void setWorkspace(ItemContainer workspace) {
        this.workspace = workspace;
    }

}
