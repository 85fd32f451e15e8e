/*
 * Runs TaskUtil.boost off the calling thread, stores the result in the cell's boostData, then
 * posts LoadCompleteTask to the cell's handler.
 */
package com.welrovan.macbookpro2018.view;

import com.welrovan.macbookpro2018.utils.TaskUtil;

class BoostLoadThread extends Thread {
    final ShortcutItemView boostView;

    BoostLoadThread(ShortcutItemView boostView) {
        this.boostView = boostView;
    }

    @Override
    public void run() {
        boostView.boostData = TaskUtil.boost(boostView.context);
        boostView.handler.post(new LoadCompleteTask(this));
    }
}
