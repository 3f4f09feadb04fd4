/*
 * Keeps the last widget sync time as a long through the shared BaseLocalConfig instance; the
 * default of 0 makes the widget skip showing a time.
 */
package cn.selnorex.devicewidget.config;

import cn.selnorex.devicewidget.config.base.BaseLocalConfig;

public class WidgetSyncConfig extends BaseLocalConfig {
    private static final String key_last_widget_sync_time_long = "key_last_widget_sync_time_long";

    public static long getLastWidgetSyncTime() {
        return getInstance().getLong(key_last_widget_sync_time_long, 0);
    }

    public static void setLastWidgetSyncTime(long time) {
        getInstance().saveLong(key_last_widget_sync_time_long, time);
    }
}
