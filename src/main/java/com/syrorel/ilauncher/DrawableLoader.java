package com.syrorel.ilauncher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Loads a drawable resource for a theme. The three names are the same call; a bad id throws
 * Resources.NotFoundException.
 */
public class DrawableLoader {
    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }

    public static Drawable loadDrawable(Resources res, int id, Resources.Theme theme) {
        return getDrawable(res, id, theme);
    }

    public static Drawable load(Resources res, int id, Resources.Theme theme) {
        return getDrawable(res, id, theme);
    }
}
