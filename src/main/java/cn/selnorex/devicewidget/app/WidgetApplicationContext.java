/*
 * Process-wide holder that the widget module reaches through getInstance. init must run before
 * anything calls getAppContext, because BaseLocalConfig opens its preferences through that
 * context, and the context stays null until then. The listener and status are plain fields with no
 * locking. The status starts as a fresh DeviceStatus, so readers get an object even before any
 * setter runs.
 */
package cn.selnorex.devicewidget.app;

import android.content.Context;

import cn.selnorex.devicewidget.bean.DeviceStatus;
import cn.selnorex.devicewidget.interfaces.DeviceSyncWidgetListener;

/**
 * The widget module's context, its tap listener and the band's link state it shows.
 */
public class WidgetApplicationContext {
    private static WidgetApplicationContext widgetApplicationContext;
    private Context appContext;
    private DeviceSyncWidgetListener deviceSyncWidgetListener;
    private DeviceStatus deviceStatus = new DeviceStatus();

    /**
     * Creates the instance on the first call. The second check inside the class lock means two
     * threads that both pass the first check still build only one instance.
     */
    public static WidgetApplicationContext getInstance() {
        if (widgetApplicationContext == null) {
            synchronized (WidgetApplicationContext.class) {
                if (widgetApplicationContext == null) {
                    widgetApplicationContext = new WidgetApplicationContext();
                }
            }
        }
        return widgetApplicationContext;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by this long-lived object.
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    public DeviceSyncWidgetListener getDeviceSyncWidgetListener() {
        return deviceSyncWidgetListener;
    }

    public void setDeviceSyncWidgetListener(DeviceSyncWidgetListener deviceSyncWidgetListener) {
        this.deviceSyncWidgetListener = deviceSyncWidgetListener;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
