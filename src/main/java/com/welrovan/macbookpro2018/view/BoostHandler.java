/*
 * Drives the boost cell's two animations on the cell's handler thread by polling its Scroller
 * every frameDelay ms. Message 1 drains the painted percentage toward 0, and message 2 fills it
 * back up to the new usage. Messages 3 and 4 are the two completion signals, one when the drain
 * ends and one when the background boost ends, and both must arrive before the fill starts. All
 * state lives in ShortcutItemView fields, which this class reads and writes directly.
 */
package com.welrovan.macbookpro2018.view;

import android.os.Handler;
import android.os.Message;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.activity.Launcher;

class BoostHandler extends Handler {
    final ShortcutItemView boostView;

    BoostHandler(ShortcutItemView boostView) {
        this.boostView = boostView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Ticks stop once running is false, so no new message is scheduled after a run
                // ends.
                if (boostView.running) {
                    if (!boostView.scroller.isFinished()) {
                        // In edit mode, while the icons shake, ticks keep being scheduled but
                        // progress and repaint are held.
                        if (boostView.scroller.computeScrollOffset()) {
                            if (!boostView.callback.isShaking()) {
                                int currentX = boostView.scroller.getCurrX();
                                // Multiplying before dividing keeps integer precision:
                                // startProgress 60 at currX 500 of animDuration 1000 gives 60 -
                                // 30000 / 1000 = 30, while dividing first would give 500 / 1000 =
                                // 0.
                                boostView.progress = boostView.startProgress -
                                        currentX * boostView.startProgress /
                                                boostView.animDuration;
                                boostView.needsRedraw = true;
                                boostView.hostView.postInvalidate();
                            }
                            boostView.handler.sendEmptyMessageDelayed(1, boostView.frameDelay);
                        }
                    } else {
                        // The drain is over; this is one of the two signals counted under cases 3
                        // and 4.
                        boostView.handler.sendEmptyMessage(3);
                    }
                }
                break;
            case 2:
                if (boostView.running) {
                    if (!boostView.scroller.isFinished()) {
                        if (boostView.scroller.computeScrollOffset()) {
                            if (!boostView.callback.isShaking()) {
                                int currentX = boostView.scroller.getCurrX();
                                // The fill grows from 0 to endProgress: endProgress 40 at currX
                                // 250 gives 250 * 40 / 1000 = 10.
                                boostView.progress = currentX * boostView.endProgress / boostView.animDuration;
                                boostView.needsRedraw = true;
                                boostView.hostView.postInvalidate();
                            }
                            boostView.handler.sendEmptyMessageDelayed(2, boostView.frameDelay);
                        }
                    } else {
                        // Clearing running first stops further ticks and lets taps and
                        // ProgressUpdateThread change progress again.
                        boostView.running = false;

                        String result;
                        // boostData is written by BoostLoadThread before it posts the completion
                        // that counts toward starting this fill.
                        if (boostView.boostData.freedMb > 0L) {
                            result = String.format(
                                    boostView.context.getResources().getString(R.dimen.abc_dialog_min_width_major),
                                    boostView.boostData.freedMb);
                        } else {
                            result = boostView.context.getResources().getString(R.dimen.abc_dialog_min_width_minor);
                        }

                        Launcher.doAction(result);

                        // Sets the exact target even if the last ticks left progress unchanged
                        // while the icons were shaking.
                        boostView.progress = boostView.endProgress;
                        boostView.cachedTitle = null;
                        boostView.title = boostView.context.getResources().getString(R.dimen.abc_dialog_fixed_width_major);
                        boostView.recycleBitmaps();
                        boostView.hostView.postInvalidate();

                    }
                }
                break;
            case 3:
            case 4:
                // Reverse only once both the drain animation and the background task have finished
                boostView.tickCount++;
                if (boostView.tickCount >= 2) {
                    boostView.startReverseAnimation();
                    // Reset so the next boost again waits for two signals.
                    boostView.tickCount = 0;
                }
                break;
        }
    }
}
