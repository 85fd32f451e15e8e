/*
 * Opens an SMS compose screen addressed to the stored phone number through a SENDTO intent, and
 * records no statistics event.
 */
package com.syrorel.ilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welrovan.macbookpro2018.view.ItemCell;

public class SmsShortcut extends AppShortcut
{
    public SmsShortcut(Context context, ItemCell item, int position, String title, String phoneNumber)
    {
        super(context, item, position, title, phoneNumber);
    }

    private void composeSms() {

        // A null number gives the bare smsto: URI, so no recipient is filled in instead of the
        // text null; 5550100 gives smsto:5550100.
        Uri uri = phoneNumber != null ? Uri.parse("smsto:" + phoneNumber) : Uri.parse("smsto:");
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        context.startActivity(smsIntent);
    }

    @Override
    public void performAction()
    {
        super.performAction();
        composeSms();
    }
}
