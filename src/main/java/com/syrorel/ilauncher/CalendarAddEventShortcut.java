/*
 * Opens the calendar's new-event screen with an insert intent on the events content URI, then
 * records a statistics event.
 */
package com.syrorel.ilauncher;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.welrovan.macbookpro2018.utils.Statistics;
import com.welrovan.macbookpro2018.view.ItemCell;

public class CalendarAddEventShortcut extends AppShortcut
{
    public CalendarAddEventShortcut(Context context, ItemCell item, int position, String title, String phoneNumber)
    {
        super(context, item, position, title, phoneNumber);
    }

    private void addCalendarEvent() {
        // No title, time or other extras are added, so this code prefills nothing in the event
        // form.
        Intent i = new Intent(Intent.ACTION_INSERT);
        i.setData(CalendarContract.Events.CONTENT_URI);
        context.startActivity(i);
    }
    @Override
    public void performAction()
    {
        super.performAction();
        addCalendarEvent();

        // Recorded only after startActivity returns without throwing.
        Statistics.recordEvent("3D_TOUCH_CALENDER_ADD_EVENT");
    }
}
