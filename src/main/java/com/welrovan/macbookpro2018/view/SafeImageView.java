package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that swallows drawing failures, leaving the view blank for that frame instead of
 * crashing the app.
 */
public class SafeImageView extends ImageView
{
    public SafeImageView(Context paramContext)
    {
        super(paramContext);
    }

    public SafeImageView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public SafeImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }

    protected void onDraw(Canvas paramCanvas)
    {
        try
        {
            super.onDraw(paramCanvas);
            return;
        }
        catch (Exception e)
        {
            // Ignore failures while drawing
        }
    }
}
