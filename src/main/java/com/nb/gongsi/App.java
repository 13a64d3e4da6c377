/*
 * Keeps the Application as a static context for helpers such as AppInfoUtils, then starts ARouter
 * and the assets database manager when the process starts.
 */
package com.nb.gongsi;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nb.gongsi.numberdb.AssetsDatabaseManager;

public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this assignment runs.
        context = this;
        ARouter.init(this);
        AssetsDatabaseManager.initManager(this);
    }

    public static Context getContext() {
        return context;
    }
}
