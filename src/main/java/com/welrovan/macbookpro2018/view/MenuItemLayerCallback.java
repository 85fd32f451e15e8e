/*
 * Performs the action of the shortcut held by its click listener once the layer is hidden; the pop
 * event is ignored.
 */
package com.welrovan.macbookpro2018.view;

/**
 * item的点击
 */
class MenuItemLayerCallback implements LayerCallback {
    final MenuItemClickListener menuItemListener;

    MenuItemLayerCallback(MenuItemClickListener listener) {
        this.menuItemListener = listener;
    }

    public void onPopped() {
    }

    public void onHidden() {
        // The listener starts a hide only when item is non-null, so item is set here.
        this.menuItemListener.item.performAction();
    }
}
