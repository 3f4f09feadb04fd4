package cn.selnorex.l38t.app;

import android.app.Application;
import android.content.Context;


import cn.selnorex.netlib.app.NetLibApplicationContext;

/**
 * 全局Application
 */
public class GlobalApp extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        NetLibApplicationContext.getInstance().init(this);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
