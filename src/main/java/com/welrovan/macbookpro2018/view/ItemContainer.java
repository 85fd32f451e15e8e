package com.welrovan.macbookpro2018.view;

/**
 * Contract for views that hold item cells and take part in editing, dragging and 3D-touch modes.
 */
public interface ItemContainer {

    void setResourceText(int kind, String text);

    void addItem(ItemCell cell);

    void removeItem(ItemCell cell);

    void attachItem(ItemCell cell);

    void detachItem(ItemCell cell);

    void setIn3DTouchMode(boolean on);

    void setSelectedItem(ItemCell cell);

    boolean isEditing();

    boolean isDragging();

    void refresh();
}
