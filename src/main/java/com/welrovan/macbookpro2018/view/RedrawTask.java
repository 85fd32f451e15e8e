/*
 * Runs on the cell's handler thread; it sets needsRedraw so the ring bitmap is repainted with the
 * new progress, then refreshes the cell.
 */
package com.welrovan.macbookpro2018.view;

class RedrawTask implements Runnable {
    final ProgressUpdateThread progressTask;

    RedrawTask(ProgressUpdateThread progressTask) {
        this.progressTask = progressTask;
    }

    @Override
    public void run() {
        progressTask.boostView.needsRedraw = true;
        progressTask.boostView.refresh();
    }
}
