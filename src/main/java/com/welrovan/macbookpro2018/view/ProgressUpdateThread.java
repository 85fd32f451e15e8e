package com.welrovan.macbookpro2018.view;

import com.welrovan.macbookpro2018.utils.TaskUtil;

/**
 * Refreshes progress from TaskUtil off the UI thread.
 */
class ProgressUpdateThread extends Thread {
    final ShortcutItemView boostView;

    ProgressUpdateThread(ShortcutItemView boostView) {
        this.boostView = boostView;
    }

    @Override
    public void run() {
        // Skipped while a boost runs, so animated values are not overwritten. A redraw is posted
        // only on change and when the icons are not shaking.
        if (!boostView.running) {
            if (boostView.progress != TaskUtil.getInstance().usagePercent) {
                TaskUtil taskUtil = TaskUtil.getInstance();
                boostView.progress = taskUtil.usagePercent;
                boolean shaking = boostView.callback.isShaking();
                if (!shaking) {
                    boostView.handler.post(new RedrawTask(this));
                }
            }
        }
    }
}
