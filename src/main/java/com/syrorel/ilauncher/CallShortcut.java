/*
 * Opens the dialer with the stored phone number through a tel: URI. Unlike most of the other
 * shortcuts here, it records no statistics event.
 */
package com.syrorel.ilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welrovan.macbookpro2018.view.ItemCell;

public class CallShortcut extends AppShortcut
{
    public CallShortcut(Context context, ItemCell item, int position, String title, String phoneNumber)
    {
        super(context, item, position, title, phoneNumber);
    }

    private void dialNumber() {
        // The number is appended unchanged after the scheme; for example, 5550100 gives
        // tel:5550100.
        Uri number = Uri.parse("tel:" + phoneNumber);
        // ACTION_DIAL opens the dialer with the number, for the user to confirm the call.
        Intent dial = new Intent(Intent.ACTION_DIAL, number);
        context.startActivity(dial);
    }

    @Override
    public void performAction()
    {
        super.performAction();
        dialNumber();
    }
}
