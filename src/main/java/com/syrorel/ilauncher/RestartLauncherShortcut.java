/*
 * Records a statistics event, then asks for a launcher restart by sending a broadcast.
 */
package com.syrorel.ilauncher;

import android.content.Context;
import android.content.Intent;

import com.welrovan.macbookpro2018.activity.Launcher;
import com.welrovan.macbookpro2018.utils.Statistics;
import com.welrovan.macbookpro2018.view.ItemCell;

public class RestartLauncherShortcut extends AppShortcut
{
    public RestartLauncherShortcut(Context context, ItemCell item, int position, String title, String phoneNumber)
    {
        super(context, item, position, title, phoneNumber);
    }

    @Override
    public void performAction()
    {
        super.performAction();
        Statistics.recordEvent("SETTING_RESTART_LAUNCHER");
        // The restart is not done here: this only broadcasts the action Launcher.resetAction, so
        // it takes effect only if a receiver is registered for that action.
        Intent mIntent = new Intent(Launcher.resetAction);
        context.sendBroadcast(mIntent);

    }
}
