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
        // A null phoneNumber is concatenated as the text "null".
        Uri number = Uri.parse("tel:" + phoneNumber);
        // ACTION_CALL places the call directly and needs the call permission; without it
        // startActivity throws.
        Intent dial = new Intent(Intent.ACTION_CALL, number);
        context.startActivity(dial);
    }

    @Override
    public void performAction()
    {
        super.performAction();
        dialNumber();
    }
}
