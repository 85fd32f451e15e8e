/*
 * Drives the fade of the 3D Touch layer's background and its pop and hide events as a message
 * loop. Message 1 raises the layer's mode counter by 10 every 5 ms and uses it as alpha, then
 * builds the popup; message 20 lowers it the same way, then hides the layer, removes its added
 * children and posts 3. Message 2 reports onPopped, and message 3 leaves 3D Touch mode, reports
 * onHidden and clears the background image.
 */
package com.welrovan.macbookpro2018.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class Touch3DAlphaHandler extends Handler {
    final Touch3DLayer layer;

    Touch3DAlphaHandler(Touch3DLayer touch3DLayer) {
        super();
        this.layer = touch3DLayer;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        float alpha;
        if (msg.what == 1) {
            if (this.layer.mode < 255) {
                this.layer.inAnimate = true;
                // alpha = mode / 255; starting from 0 the fade-in takes 26 steps (0, 10, ..., 250)
                // before mode reaches 260 and stops.
                alpha = ((float) this.layer.mode) / 255.0f;
                this.layer.backgroundImage.setAlpha(alpha);
                this.layer.mode = this.layer.mode + 10;
                this.layer.handler.sendEmptyMessageDelayed(1, 5);
                return;
            }
            // mode can overshoot 255, so alpha is pinned to full rather than taken from mode.
            this.layer.backgroundImage.setAlpha(1.0f);
            this.layer.buildPopup();
        } else if (msg.what == 20) {
            // Counting down from 260 passes 10 and ends at exactly 0.
            if (this.layer.mode > 0) {
                alpha = ((float) this.layer.mode) / 255.0f;
                this.layer.backgroundImage.setAlpha(alpha);
                this.layer.mode = this.layer.mode - 10;
                this.layer.handler.sendEmptyMessageDelayed(20, 5);
                return;
            }
            this.layer.setVisibility(View.GONE);
            this.layer.backgroundImage.setAlpha(0.0f);
            this.layer.mode = 0;
            if (this.layer.popupLayout != null) {
                this.layer.popupLayout.clearAnimation();
            }
            // Removes every child after the first one.
            this.layer.removeViews(1, this.layer.getChildCount() - 1);
            this.layer.inAnimate = false;
            Log.e(Touch3DLayer.class.getSimpleName(), "MSG_CHANGE_VERSER_ALPHA  alpha<=0  mInAnimate = false");
            // onHidden and the background reset run in a separate message after the layer is gone.
            this.layer.handler.sendEmptyMessage(3);
        } else if (msg.what == 2) {
            if (this.layer.hideCallback != null) {
                this.layer.hideCallback.onPopped();
            }
        } else if (msg.what == 3) {
            this.layer.workspace.setIn3DTouchMode(false);
            if (this.layer.hideCallback != null) {
                this.layer.hideCallback.onHidden();
            }
            this.layer.setBackgroundImage(null);
        }
    }
}
