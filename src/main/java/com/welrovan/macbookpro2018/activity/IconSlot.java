package com.welrovan.macbookpro2018.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrovan.macbookpro2018.utils.LayoutMetrics;

/**
 * One shape option in the icon editor: its view, its check mark, the mask drawable and its index.
 * The constructor sizes the view to the launcher's icon width and height.
 */
class IconSlot {
    View view;
    ImageView imageView;
    int maskResId;
    int index;

    final EditIconActivity activity;

    public IconSlot(EditIconActivity activity,View view, ImageView imageView, int maskResId, int index) {
        this.activity=activity;
        this.view = view;
        this.imageView = imageView;
        this.maskResId = maskResId;
        this.index = index;

        // This mutates the existing layout params, so the view must already have them.
        ViewGroup.LayoutParams lp = this.view.getLayoutParams();
        lp.width = LayoutMetrics.getIconWidth();
        lp.height = LayoutMetrics.getIconHeight();
    }

}
