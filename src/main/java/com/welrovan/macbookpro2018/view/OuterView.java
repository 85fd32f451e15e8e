package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Reports a click when a touch ends with no move event in between, and still passes every event on
 * to its children.
 */
public class OuterView extends FrameLayout {

    boolean moved;

    public OuterView(Context context) {
        super(context);
    }

    public OuterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OuterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //set self background color
        setBackgroundColor(0xffffff00);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int act = event.getAction();
        switch (act & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                break;
            // Only an up is a click; a cancel, or any single move event however small, suppresses
            // it.
            case MotionEvent.ACTION_UP:
                if (!moved && clickListener != null) {
                    clickListener.onClick(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
                moved = true;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    //click listener
    android.view.View.OnClickListener clickListener;

    /**
     * Sets the listener notified when a touch ends without any movement.
     */
    public void setInnerViewClickListener(android.view.View.OnClickListener l) {
        clickListener = l;
    }

}
