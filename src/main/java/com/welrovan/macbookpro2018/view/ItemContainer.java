/*
 * Contract a host of item cells implements so that cells can report badges, drags, folder and
 * selection changes, and query the 3D-touch and shaking modes.
 */
package com.welrovan.macbookpro2018.view;

public interface ItemContainer {

    void updateBadge(int count, String packageName);

    void markNeedsRefresh(ItemCell cell);

    void openFolder(ItemCell cell);

    void onDragEnd(ItemCell cell);

    void clearDrag(ItemCell cell);

    void setIn3DTouchMode(boolean on);

    void setSelectedItem(ItemCell cell);

    boolean isIn3DTouchMode();

    boolean isShaking();

    void closeFolder();
}
