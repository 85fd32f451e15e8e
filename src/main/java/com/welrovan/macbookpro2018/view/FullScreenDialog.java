/*
 * Dialog sized to the host activity's content view: that view's current width and height are
 * copied into the window's layout params. On API 19 and above, the status and navigation bars are
 * made translucent. The context must be an Activity because it is cast, and a content view not yet
 * laid out gives a size of 0.
 */
package com.welrovan.macbookpro2018.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context, View contentView, int theme) {
        super(context, theme);

        setContentView(contentView);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        View decorView = ((Activity) context).getWindow().findViewById(android.R.id.content);
        params.height = decorView.getHeight();
        params.width = decorView.getWidth();

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        getWindow().setAttributes(params);
    }
}
