/*
 * Keeps the base no-op performAction, so choosing this shortcut does nothing.
 */
package com.syrorel.ilauncher;

import android.content.Context;

import com.welrovan.macbookpro2018.view.ItemCell;

public class BlankShortcut extends AppShortcut
{
    public BlankShortcut(Context context, ItemCell item, int position, String title, String phoneNumber)
    {
        super(context, item, position, title, phoneNumber);
    }
}
