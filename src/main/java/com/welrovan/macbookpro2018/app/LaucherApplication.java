/*
 * Application subclass that installs MultiDex before the base context is used, then in onCreate
 * publishes itself as a static instance and runs startup steps in a fixed order. It also holds two
 * process-wide flags that other classes read through getInstance().
 */
package com.welrovan.macbookpro2018.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.welrovan.macbookpro2018.model.EffectType;
import com.welrovan.macbookpro2018.utils.AppConfig;
import com.welrovan.macbookpro2018.utils.AppStorage;
import com.welrovan.macbookpro2018.utils.LayoutMetrics;

public class LaucherApplication extends Application {

    /**
     * Stays null until onCreate runs, so any code that calls getInstance() (AppCategory, AppInfo,
     * EffectType) must run after that.
     */
    static LaucherApplication instance;
    boolean editing;
    boolean reloadFlag;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so that classes in secondary dex files
        // can be loaded by the startup steps.
        MultiDex.install(this);
    }

    public static LaucherApplication getInstance() {
        return instance;
    }

    /**
     * AppInfo.save reads this flag: while it is true, updating an existing row also rewrites the
     * row's stored icon.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean getEditing() {
        return editing;
    }

    /**
     * Set for the load that follows a reset, so that every icon is built again.
     */
    public void setReloadFlag(boolean reload) {
        this.reloadFlag = reload;
    }

    public boolean needsIconReload() {
        return reloadFlag;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the calls below, because EffectType.reloadNames reads resources through
        // getInstance().
        instance = this;
        AppConfig.loadChannel(this);
        AppStorage.createDirs();
        LayoutMetrics.init(getApplicationContext());
        EffectType.reloadNames();
    }

}
