package cn.selnorex.l38t.app;

import android.app.Application;
import android.content.Context;

import cn.selnorex.devicewidget.app.WidgetApplicationContext;
import cn.selnorex.netlib.app.NetLibApplicationContext;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import org.litepal.LitePal;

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
        BluetoothApplicationContext.getInstance().init(this);
        WidgetApplicationContext.getInstance().init(this);
        LitePal.initialize(this);
        registerActivityLifecycleCallbacks(AppManager.getAppManager());
    }

    public static Context getAppContext() {
        return appContext;
    }
}
