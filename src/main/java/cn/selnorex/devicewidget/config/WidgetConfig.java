/*
 * Persists the widget on/off switch as a boolean through the shared BaseLocalConfig instance, and
 * reads false until something has saved it.
 */
package cn.selnorex.devicewidget.config;

import cn.selnorex.devicewidget.config.base.BaseLocalConfig;

public class WidgetConfig extends BaseLocalConfig {
    private static final String key_widget_switch = "key_widget_switch";

    public static boolean getWidgetSwitch() {
        return getInstance().getBoolean(key_widget_switch, false);
    }
    public static void setWidgetSwitch(boolean widgetSwitch) {
        getInstance().saveBoolean(key_widget_switch, widgetSwitch);

    }
}
