package com.welrovan.macbookpro2018.view;

/**
 * Contract for views that hold item cells and take part in editing, dragging and 3D-touch modes.
 * WorkSpace implements the first group; the second group names the same calls as their callers
 * use them.
 */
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

    default void setResourceText(int kind, String text) { updateBadge(kind, text); }

    default void addItem(ItemCell cell) { markNeedsRefresh(cell); }

    default void removeItem(ItemCell cell) { openFolder(cell); }

    default void attachItem(ItemCell cell) { onDragEnd(cell); }

    default void detachItem(ItemCell cell) { clearDrag(cell); }

    default boolean isEditing() { return isIn3DTouchMode(); }

    default boolean isDragging() { return isShaking(); }

    default void refresh() { closeFolder(); }
}
