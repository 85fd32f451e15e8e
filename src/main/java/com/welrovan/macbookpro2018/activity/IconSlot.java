package com.welrovan.macbookpro2018.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrovan.macbookpro2018.utils.LayoutMetrics;

/**
 * One cell in the icon grid. The constructor sizes the cell view to the launcher's icon width and
 * height.
 */
class IconSlot {
    View view;
    ImageView imageView;
    int column;
    int row;

    final EditIconActivity activity;

    public IconSlot(EditIconActivity activity,View view, ImageView imageView, int column, int row) {
        this.activity=activity;
        this.view = view;
        this.imageView = imageView;
        this.column = column;
        this.row = row;

        // This mutates the existing layout params, so the view must already have them.
        ViewGroup.LayoutParams lp = this.view.getLayoutParams();
        lp.width = LayoutMetrics.getIconWidth();
        lp.height = LayoutMetrics.getIconHeight();
    }

}
