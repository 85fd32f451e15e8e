/*
 * Opens the set-alarm screen through the AlarmClock set alarm action, then records a statistics
 * event.
 */
package com.syrorel.ilauncher;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

import com.welrovan.macbookpro2018.utils.Statistics;
import com.welrovan.macbookpro2018.view.ItemCell;

public class SetAlarmShortcut extends AppShortcut
{
    public SetAlarmShortcut(Context context, ItemCell item, int position, String title, String phoneNumber)
    {
        super(context, item, position, title, phoneNumber);
    }

    private void launchSetAlarm()
    {
        // No hour, minute or label extras are added, so this code prefills nothing; the event is
        // recorded only after startActivity returns.
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        context.startActivity(intent);
    }
    @Override
    public void performAction()
    {
        super.performAction();
        launchSetAlarm();

        Statistics.recordEvent("3D_TOUCH_SET_ALARM");
    }
}
