/*
 * Worker thread that records one usage of the cell's app, by package and activity name, through
 * AppDataLoader off the calling thread.
 */
package com.welrovan.macbookpro2018.view;

import com.welrovan.macbookpro2018.model.AppDataLoader;

class ItemLoaderThread extends Thread {
    final ItemCell item;

    ItemLoaderThread(ItemCell item) {
        this.item = item;
    }

    @Override
    public void run() {
        AppDataLoader.recordUsage(item.context, item.appInfo.packageName, item.appInfo.activityName);
    }
}
