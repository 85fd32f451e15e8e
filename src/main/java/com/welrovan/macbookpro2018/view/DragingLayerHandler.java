/*
 * Drives the drag layer's scroll animation by polling. Message 3 advances the scroller, applies
 * its x position and reposts itself every 20 ms; once the scroller finishes, it ends the drag on
 * the workspace. Ticks only act while the layer's scrolling flag is set.
 */
package com.welrovan.macbookpro2018.view;

import android.os.Handler;
import android.os.Message;

class DragingLayerHandler extends Handler {
    final DragingLayer dragingLayer;

    DragingLayerHandler(DragingLayer dragingLayer) {
        this.dragingLayer = dragingLayer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 3:
                if (dragingLayer.scrolling) {
                    if (!dragingLayer.scroller.isFinished()) {
                        if (dragingLayer.scroller.computeScrollOffset()) {
                            int x = dragingLayer.scroller.getCurrX();
                            dragingLayer.applyScrollProgress(x);
                        }
                        dragingLayer.invalidate();

                        // Removing queued copies first keeps a single tick pending, so repeated
                        // posts cannot speed up the animation.
                        dragingLayer.handler.removeMessages(3);
                        dragingLayer.handler.sendEmptyMessageDelayed(3, 20);
                    } else {
                        dragingLayer.scrolling = false;
                        // The drag item is handed to onDragEnd before it is cleared.
                        dragingLayer.workspace.onDragEnd(dragingLayer.dragItem);
                        dragingLayer.dragItem = null;
                    }
                }
                break;
        }
    }

}
