/*
 * Runs a shortcut from the 3D Touch menu: a click hides the layer with a callback that performs
 * the shortcut's action once the hide finishes. With a null shortcut the click does nothing and
 * the layer stays open.
 */
package com.welrovan.macbookpro2018.view;

import android.util.Log;
import android.view.View;

import com.syrorel.ilauncher.AppShortcut;

class MenuItemClickListener implements View.OnClickListener {
    AppShortcut item;
    final Touch3DLayer layer;

    public MenuItemClickListener(Touch3DLayer touch3DLayer, AppShortcut shortcutItem) {
        this.layer = touch3DLayer;
        this.item = shortcutItem;
    }

    public void onClick(View v) {
        if (this.item != null) {
            Log.e(Touch3DLayer.class.getSimpleName(), "menuItemClick onClick hideLayer");
            this.layer.hideLayer(new MenuItemLayerCallback(this));
        }
    }
}
