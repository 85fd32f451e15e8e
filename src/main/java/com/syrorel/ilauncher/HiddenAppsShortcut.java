/*
 * Records a statistics event, then opens HiddenAppsActivity from the stored context.
 */
package com.syrorel.ilauncher;

import android.content.Context;
import android.content.Intent;

import com.welrovan.macbookpro2018.activity.HiddenAppsActivity;
import com.welrovan.macbookpro2018.utils.Statistics;
import com.welrovan.macbookpro2018.view.ItemCell;

public class HiddenAppsShortcut extends AppShortcut
{
    public HiddenAppsShortcut(Context context, ItemCell item, int position, String title, String phoneNumber)
    {
        super(context, item, position, title, phoneNumber);
    }

    @Override
    public void performAction()
    {
        super.performAction();
        // Recorded before the activity is started, so the event counts even if startActivity
        // throws.
        Statistics.recordEvent("SETTING_HIDDEN_APPS");
        Intent intent = new Intent(context, HiddenAppsActivity.class);
        intent.putExtra("from3dtouch", true);
        context.startActivity(intent);
    }
}
