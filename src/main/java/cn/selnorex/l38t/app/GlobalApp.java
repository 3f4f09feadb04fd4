/*
 * Runs once at process start to set up the shared libraries, the LitePal database and activity
 * tracking, and keeps the application context for static access.
 */
package cn.selnorex.l38t.app;

import android.app.Application;
import android.content.Context;

import cn.selnorex.devicewidget.app.WidgetApplicationContext;
import cn.selnorex.netlib.app.NetLibApplicationContext;
import cn.selnorex.netlib.config.PhoneModeConfig;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import org.litepal.LitePal;

/**
 * 全局Application
 */
public class GlobalApp extends Application {
    /**
     * Null until onCreate has run.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        NetLibApplicationContext.getInstance().init(this);
        BluetoothApplicationContext.getInstance().init(this);
        WidgetApplicationContext.getInstance().init(this);
        LitePal.initialize(this);
        registerActivityLifecycleCallbacks(AppManager.getAppManager());
        // Zero means no install time is stored yet, so the first launch records the current time
        // and later launches keep it.
        if (PhoneModeConfig.getInstallTime() == 0) {
            PhoneModeConfig.setInstallTime(System.currentTimeMillis());
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
