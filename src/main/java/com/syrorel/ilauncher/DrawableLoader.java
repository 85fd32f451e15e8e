package com.syrorel.ilauncher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Loads a drawable resource for a theme; a bad id throws Resources.NotFoundException.
 */
public class DrawableLoader {
    public static Drawable loadDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
