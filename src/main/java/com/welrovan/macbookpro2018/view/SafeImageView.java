/*
 * Draws like a plain ImageView but catches any Exception thrown while drawing, so drawing for that
 * frame stops there and the exception does not reach the caller.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SafeImageView extends ImageView
{
    public SafeImageView(Context context)
    {
        super(context);
    }

    public SafeImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SafeImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    protected void onDraw(Canvas canvas)
    {
        try
        {
            super.onDraw(canvas);
            return;
        }
        catch (Exception e)
        {
            // Ignore failures while drawing
        }
    }
}
