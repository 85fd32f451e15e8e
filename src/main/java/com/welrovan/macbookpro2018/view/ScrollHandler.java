/*
 * Drives one page's item-move animation, one tick per message with code 2.
 * SlidePageView.postScrollTick starts the chain. Each tick redraws the page if it is on screen and
 * advances the page's Scroller. It then passes the scroller's current x, a progress from 0 to
 * 1000, to scrollStep and posts the next tick 20 ms later. The chain stops once the page's
 * scrolling flag is cleared or the scroller has finished.
 */
package com.welrovan.macbookpro2018.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final SlidePageView owner;

    ScrollHandler(SlidePageView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                if (this.owner.isOnScreen()) {
                    this.owner.invalidate();
                }
                if (this.owner.scrolling) {
                    if (!this.owner.scroller.isFinished()) {
                        if (this.owner.scroller.computeScrollOffset()) {
                            this.owner.scrollStep(this.owner.scroller.getCurrX());
                            // The next step follows by itself, outside the shake loop too.
                            sendEmptyMessageDelayed(2, 20);
                            return;
                        }
                        return;
                    }
                    // The scroller has already finished, so no further tick is posted and clearing
                    // the flag ends the animation.
                    this.owner.scrolling = false;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
