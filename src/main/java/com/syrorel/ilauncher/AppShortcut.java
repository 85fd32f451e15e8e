/*
 * Base for the long-press shortcut actions. It holds the item, position, title, phone number and
 * context, and its performAction does nothing, so subclasses call it first and then add their own
 * behavior.
 */
package com.syrorel.ilauncher;

import android.content.Context;

import com.welrovan.macbookpro2018.view.ItemCell;

public class AppShortcut
{
    public ItemCell item;
    public int position;
    public String title;
    public String phoneNumber;
    public Context context;

    public AppShortcut(Context context, ItemCell item, int position, String title, String phoneNumber)
    {
        initialize(context, item, position, title, phoneNumber);
    }

    public void performAction()
    {
    }

    /**
     * Can also be called after construction to point an existing shortcut at another item and
     * context; every field is replaced.
     */
    public void initialize(Context context, ItemCell item, int position, String title, String phoneNumber)
    {
        this.context = context;
        this.item = item;
        this.position = position;
        this.title = title;
        this.phoneNumber = phoneNumber;
    }
}
