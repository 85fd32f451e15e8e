package com.welrovan.macbookpro2018.view;

/**
 * Callback for 3DTouch layer events.
 * <p>
 * 3DTouch层监听
 */
public abstract interface LayerCallback {
    /**
     * Called when the pop animation finishes, so the menu is shown completely.
     * <p>
     * 菜单显示完成后回调
     */
    void onPopped();

    /**
     * Called when the hide animation finishes, so the menu is hidden completely.
     * <p>
     * 菜单隐藏完成后回调
     */
    void onHidden();
}
