/*
 * Runs on the cell's handler thread and sends message 4, the background boost's completion signal
 * that BoostHandler counts.
 */
package com.welrovan.macbookpro2018.view;

class LoadCompleteTask implements Runnable {
    final BoostLoadThread loader;

    LoadCompleteTask(BoostLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.boostView.handler.sendEmptyMessage(4);
    }
}
