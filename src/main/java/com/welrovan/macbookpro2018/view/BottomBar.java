/*
 * Lays out dock items centred horizontally and picks animation resources for each item from tables
 * indexed by item count and position. layoutItems, findCellIndex and getVacantRect all derive the
 * same centring offset from the view width, icon width and column count, so a vacant slot held for
 * a drop widens the row and shifts every cell. getInsertablePosition and getVacantRect read
 * vacantPos and maxItems from the superclass to decide where a dragged item would land and which
 * rectangle it would fill. updateAnimFrames pushes the enter and scale-out resources into each
 * ItemCell.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.saaddev.ilauncher.macbook.pro2018.R;

public class BottomBar extends SlidePageView {

    /**
     * Row k holds the resources for a dock of k + 1 items, one per position, so the tables cover
     * counts from one to five; lookups use items.size() - 1 as the row.
     */
    private static int[][] enterAnimIds = new int[][]{
            {R.anim.anim_transition_dockbar_app_enter_1_0},
            {R.anim.anim_transition_dockbar_app_enter_2_0, R.anim.anim_transition_dockbar_app_enter_2_1},
            {R.anim.anim_transition_dockbar_app_enter_3_0, R.anim.anim_transition_dockbar_app_enter_3_1, R.anim.anim_transition_dockbar_app_enter_3_2},
            {R.anim.anim_transition_dockbar_app_enter_4_0, R.anim.anim_transition_dockbar_app_enter_4_1, R.anim.anim_transition_dockbar_app_enter_4_2, R.anim.anim_transition_dockbar_app_enter_4_3},
            {R.anim.anim_transition_dockbar_app_enter_5_0, R.anim.anim_transition_dockbar_app_enter_5_1, R.anim.anim_transition_dockbar_app_enter_5_2, R.anim.anim_transition_dockbar_app_enter_5_3, R.anim.anim_transition_dockbar_app_enter_5_4}
    };


    /**
     * Same shape as enterAnimIds; getEnterFrame and updateAnimFrames both read from this table.
     */
    private static int[][] scaleOutAnimIds = new int[][]{
            {R.anim.anim_transition_dockbar_scale_out_1_0},
            {R.anim.anim_transition_dockbar_scale_out_2_0, R.anim.anim_transition_dockbar_scale_out_2_1},
            {R.anim.anim_transition_dockbar_scale_out_3_0, R.anim.anim_transition_dockbar_scale_out_3_1, R.anim.anim_transition_dockbar_scale_out_3_2},
            {R.anim.anim_transition_dockbar_scale_out_4_0, R.anim.anim_transition_dockbar_scale_out_4_1, R.anim.anim_transition_dockbar_scale_out_4_2, R.anim.anim_transition_dockbar_scale_out_4_3},
            {R.anim.anim_transition_dockbar_scale_out_5_0, R.anim.anim_transition_dockbar_scale_out_5_1, R.anim.anim_transition_dockbar_scale_out_5_2, R.anim.anim_transition_dockbar_scale_out_5_3, R.anim.anim_transition_dockbar_scale_out_5_4}
    };


    /**
     * Same shape again; only getExitFrame reads it.
     */
    private static int[][] scaleInAnimIds = new int[][]{
            {R.anim.anim_transition_dockbar_scale_in_1_0},
            {R.anim.anim_transition_dockbar_scale_in_2_0, R.anim.anim_transition_dockbar_scale_in_2_1},
            {R.anim.anim_transition_dockbar_scale_in_3_0, R.anim.anim_transition_dockbar_scale_in_3_1, R.anim.anim_transition_dockbar_scale_in_3_2},
            {R.anim.anim_transition_dockbar_scale_in_4_0, R.anim.anim_transition_dockbar_scale_in_4_1, R.anim.anim_transition_dockbar_scale_in_4_2, R.anim.anim_transition_dockbar_scale_in_4_3},
            {R.anim.anim_transition_dockbar_scale_in_5_0, R.anim.anim_transition_dockbar_scale_in_5_1, R.anim.anim_transition_dockbar_scale_in_5_2, R.anim.anim_transition_dockbar_scale_in_5_3, R.anim.anim_transition_dockbar_scale_in_5_4}
    };


    public BottomBar(Context context) {
        super(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @Description 根据item个数与item所处位置获取动画id
     */
    @Override
    public int getEnterFrame(int pos) {
        // Picks the row for the current item count. When pos runs past that row, row pos is used
        // instead, and since row pos has pos + 1 entries, index pos is its last; from pos five on
        // the result is 0. Example: with two items, pos 1 gives row 1 entry 1, pos 3 gives row 3
        // entry 3, and pos 6 gives 0. items must be non-empty, or the row index is -1.
        int size = items.size();
        int index = size - 1;
        if (pos >= scaleOutAnimIds[index].length) {
            if (pos < scaleOutAnimIds.length) {
                return scaleOutAnimIds[pos][pos];
            } else {
                return 0;
            }
        } else {
            return scaleOutAnimIds[index][pos];
        }
    }

    /**
     * @Description 找到当前xy坐标所在的cell
     */
    @Override
    public int findCellIndex(int x, int y, int offsetX, int offsetY) {
        // The offsets are subtracted first so x and y are compared in this view's coordinates.
        x -= offsetX;
        y -= offsetY;
        int result = -1;
        int totalItem = items.size();
        // deltaX is the gap that would split a full row of cols icons evenly, and left centres
        // totalItem icons with one gap each. Example: width 1000, iconWidth 100 and cols 5 give
        // deltaX (1000 - 500) / 6 = 83, and three items give left (1000 - 249 - 300) / 2 = 225.
        int deltaX = (getWidth() - iconWidth * cols) / (cols + 1);
        int left = (getWidth() - deltaX * totalItem - iconWidth * totalItem) / 2;
        for (int i = 0; i < totalItem; i++) {
            Rect cellRect = new Rect();
            int row = i / cols;
            int col = i - row * cols;
            cellRect.left = col * cellWidth + left;
            cellRect.right = cellRect.left + cellWidth;
            cellRect.top = row * cellHeight + topPadding;
            cellRect.bottom = cellRect.top + cellHeight;

            Rect rect = ItemCell.computeIconBounds(getContext(), cellRect);
            // A hit needs y strictly inside the icon bounds and x to the left of the icon's left
            // edge, so the first item whose icon starts to the right of the point wins and its
            // index is returned.
            if (x < rect.left && y > rect.top && y < rect.bottom) {
                result = i;
                return result;
            }
        }
        // If no icon lies to the right, the slot after the last item is offered while there is
        // room; a full dock yields -1.
        if (totalItem < maxItems) {
            result = totalItem;
        }
        return result;
    }

    /**
     * @Description 更新动画资源id
     */
    @Override
    public void updateAnimFrames() {
        // Each item gets the enter and scale-out resources for its position within a dock of the
        // current size; the loop relies on items.size() being between one and five.
        int index = items.size() - 1;
        for (int i = 0; i < items.size(); i++) {
            ((ItemCell) items.get(i)).setAnimRes(enterAnimIds[index][i], scaleOutAnimIds[index][i]);
        }
    }

    /**
     * @Description 重新对齐
     */
    @Override
    public void layoutItems(boolean needScroll) {
        int totalItem = items.size();
        // A vacant slot held for a drop counts as one extra cell while there is still room, so the
        // existing items spread out to open a gap.
        if (vacantPos >= 0 && totalItem < maxItems) {
            totalItem += 1;
        }
        int deltaX = (getWidth() - iconWidth * cols) / (cols + 1);
        int left = (getWidth() - deltaX * totalItem - iconWidth * totalItem) / 2;
        cellRects.clear();
        for (int i = 0; i < totalItem; i++) {
            Rect cellRect = new Rect();
            int row = i / cols;
            int col = i - row * cols;
            cellRect.left = col * cellWidth + left;
            cellRect.right = cellRect.left + cellWidth;
            cellRect.top = row * cellHeight + topPadding;
            cellRect.bottom = cellRect.top + cellHeight;
            cellRects.add(cellRect);
        }
        // The rectangles are rebuilt from scratch on every call, so they always match the current
        // count before the superclass layout runs.
        super.layoutItems(needScroll);
    }

    /**
     * @Description 根据item个数与item所处位置获取缩放进入动画id
     */
    @Override
    public int getExitFrame(int pos) {
        // Mirrors getEnterFrame but reads scaleInAnimIds, with the same fallback to row pos and 0
        // from pos five on.
        int size = items.size();
        int index = size - 1;
        if (pos >= scaleInAnimIds[index].length) {
            if (pos < scaleInAnimIds.length) {
                return scaleInAnimIds[pos][pos];
            } else {
                return 0;
            }
        } else {
            return scaleInAnimIds[index][pos];
        }
    }

    @Override
    public int getInsertablePosition() {
        // A vacantPos inside the current item range wins; otherwise the slot after the last item
        // is offered unless the dock already holds maxItems. Example: with maxItems 5 and no
        // vacancy, four items give 4 and five items give -1.
        int result = -1;
        if (vacantPos != -1 && vacantPos < items.size()) {
            result = vacantPos;
        } else {
            int count = items.size();
            if (count != maxItems || count == 0) {
                result = items.size();
            }
        }
        return result;
    }


    @Override
    public Rect getVacantRect() {
        // Sizes the row for one more item than present, capped at maxItems, so the vacant cell
        // takes part in centring; without a vacantPos the last cell of that row is used.
        int totalItem = items.size() + 1;
        if (totalItem > maxItems) {
            totalItem = maxItems;
        }
        int slot = vacantPos;
        if (slot == -1) {
            slot = totalItem - 1;
        }
        int deltaX = (getWidth() - iconWidth * cols) / (cols + 1);
        int left = (getWidth() - deltaX * totalItem - iconWidth * totalItem) / 2;
        Rect cellRect = new Rect();
        int row = slot / cols;
        int col = slot - row * cols;
        // getLeft() and getTop() are added so this rectangle is in the parent's coordinates,
        // unlike the cell rectangles built in layoutItems.
        cellRect.left = col * cellWidth + left + getLeft();
        cellRect.right = cellRect.left + cellWidth;
        cellRect.top = row * cellHeight + topPadding + getTop();
        cellRect.bottom = cellRect.top + cellHeight;
        return cellRect;
    }
}
