/*
 * Applies a rename when the dialog's positive button is tapped. The edit field's text becomes the
 * item's title and, when the item has app info, it is also stored there, saved and counted.
 */
package com.syrorel.ilauncher;

import android.content.DialogInterface;
import android.widget.EditText;

import com.welrovan.macbookpro2018.model.AppInfo;
import com.welrovan.macbookpro2018.utils.Statistics;

class RenameClickListener implements DialogInterface.OnClickListener
{
    private final EditText input;
    final RenameAppShortcut owner;

    RenameClickListener(RenameAppShortcut owner, EditText input)
    {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String appName = input.getText().toString();
        if (appName != null)
        {
            // An empty entry leaves everything unchanged; the text is not trimmed, so a single
            // space counts as a name.
            if (!appName.equals(""))
            {
                AppInfo appInfo = owner.item.getAppInfo();
                // The shown title changes even when appInfo is null; only the save and the apply
                // event need appInfo.
                owner.item.setTitle(appName);
                if (appInfo != null)
                {
                    appInfo.title = appName;
                    AppInfo.save(owner.context, appInfo);
                    Statistics.recordEvent("3D_TOUCH_APP_RENAME_APPLY");
                }
            }
        }
    }
}
