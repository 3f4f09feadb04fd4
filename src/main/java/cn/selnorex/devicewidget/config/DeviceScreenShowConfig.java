/*
 * Stores and reads one DeviceScreen object under a fixed key through the shared BaseLocalConfig
 * instance, and the widget provider reads it to fill its step, heart-rate and calorie text.
 */
package cn.selnorex.devicewidget.config;

import cn.selnorex.devicewidget.bean.DeviceScreen;
import cn.selnorex.devicewidget.config.base.BaseLocalConfig;

public class DeviceScreenShowConfig extends BaseLocalConfig {
    private static final String LOCAL_DEVICE_SCREEN = "LOCAL_DEVICE_SCREEN";

    public static final DeviceScreen getLocalDeviceScreen() {
        return (DeviceScreen) getInstance().getObject(LOCAL_DEVICE_SCREEN, DeviceScreen.class);
    }

    public static final void setLocalDeviceScreen(DeviceScreen deviceScreen) {
        getInstance().saveObject(LOCAL_DEVICE_SCREEN, deviceScreen);
    }
}
