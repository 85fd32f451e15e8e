/*
 * Opens the icon editing screen for the pressed item through EditIconActivity.start, then records
 * a statistics event.
 */
package com.syrorel.ilauncher;

import android.content.Context;

import com.welrovan.macbookpro2018.activity.EditIconActivity;
import com.welrovan.macbookpro2018.utils.Statistics;
import com.welrovan.macbookpro2018.view.ItemCell;

public class ChangeIconShortcut extends AppShortcut
{
    public ChangeIconShortcut(Context context, ItemCell item, int position, String title, String phoneNumber)
    {
        super(context, item, position, title, phoneNumber);
    }

    @Override
    public void performAction()
    {
        super.performAction();
        // The item itself is passed on, so the editor works on this shortcut's item.
        EditIconActivity.start(context, item);
        Statistics.recordEvent("3D_TOUCH_CHANG_APP_ICON");
    }
}
