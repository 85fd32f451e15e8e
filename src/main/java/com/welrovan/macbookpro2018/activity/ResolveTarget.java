/*
 * Holds what one entry of the app chooser shows and launches: the resolved activity, its label,
 * extra text, the intent to start and an icon that LoadIconTask may fill in later.
 */
package com.welrovan.macbookpro2018.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * 每一行的数据信息
 */
final class ResolveTarget {
    final ResolverActivity activity;
    Intent intent;
    Drawable icon;
    ResolveInfo resolveInfo;
    CharSequence label;
    CharSequence extendedInfo;

    ResolveTarget(ResolverActivity resolverActivity, ResolveInfo ri, CharSequence label,
                  CharSequence info, Intent pInfo) {
        super();
        activity = resolverActivity;
        resolveInfo = ri;
        this.label = label;
        extendedInfo = info;
        intent = pInfo;
    }
}
