/*
 * After a first start, shows the default-home dialog if hasResolverActivity reports true.
 * LauncherInitRunnable schedules it 2000 ms after start-up.
 */
package com.welrovan.macbookpro2018.activity;

class LauncherDelayedRunnable implements Runnable {
    final LauncherInitRunnable parent;

    LauncherDelayedRunnable(LauncherInitRunnable parent)
    {
        this.parent=parent;
    }

    @Override
    public void run() {
        if (parent.activity.hasResolverActivity())
        {
            parent.activity.showDefaultHomeDialog();
        }
    }
}
