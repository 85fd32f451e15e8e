/*
 * Opens the system application details screen for the app behind the pressed item, then records a
 * statistics event. The item's package name is turned into a package URI and sent with the details
 * settings action.
 */
package com.syrorel.ilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.welrovan.macbookpro2018.utils.Statistics;
import com.welrovan.macbookpro2018.view.ItemCell;

public class AppDetailsShortcut extends AppShortcut
{
    private final String scheme;

    public AppDetailsShortcut(Context context, ItemCell item, int position, String title, String phoneNumber)
    {
        super(context, item, position, title, phoneNumber);
        scheme = "package";
    }

    private void openAppSettings(String packageName)
    {
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // For a package name p this builds the URI package:p with no fragment, the form the
            // application details settings action expects.
            final Uri uri = Uri.fromParts(scheme, packageName, null);
            if (uri != null)
            {
                intent.setData(uri);
                context.startActivity(intent);
            }
    }

    @Override
    public void performAction()
    {
        super.performAction();
        // Requires item.getAppInfo() to be non-null; the event is recorded only after the activity
        // start returns.
        openAppSettings(item.getAppInfo().packageName);
        Statistics.recordEvent("3D_TOUCH_APP_DETAIL");
    }
}
