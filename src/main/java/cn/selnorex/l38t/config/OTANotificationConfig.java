/*
 * Records state for over-the-air firmware updates: the device's current version string, the update
 * file URL, an available flag, and two long timestamps for the last version check and the last
 * update reminder. Every value has its own key and is read and written on its own. Nothing here
 * ties the values together, so callers decide when each one changes and keep them consistent.
 */
package cn.selnorex.l38t.config;

import cn.selnorex.netlib.config.BaseLocalConfig;

/**
 * ota升级版本信息配置
 */

public class OTANotificationConfig extends BaseLocalConfig {

    private static final String KEY_DEVICE_NOW_FILEURL = "key_device_now_fileurl";
    private static final String key_device_now_version = "key_device_now_version";//设备版本
    private static final String key_last_check_device_version_time = "key_last_check_device_version_time";//检查更新时间
    private static final String key_last_show_notification_time = "key_last_show_notification_time";//提醒更新时间
    private static final String key_device_now_version_avaliable = "key_device_now_version_avaliable";


    public static String getDeviceNowVersion() {
        // Defaults to "0.0", so a device whose version was never recorded reads as that string
        // rather than as empty.
        return getInstance().getString(key_device_now_version, "0.0");
    }

    public static void setDeviceNowVersion(String version) {
        getInstance().saveString(key_device_now_version, version);
    }

    public static String getKeyDeviceNowFileurl() {
        // An empty string is returned when no file URL has been stored.
        return getInstance().getString(KEY_DEVICE_NOW_FILEURL, "");
    }

    public static void setKeyDeviceNowFileurl(String fileurl) {
        getInstance().saveString(KEY_DEVICE_NOW_FILEURL, fileurl);
    }

    public static long getLastCheckDeviceVersionTime() {
        // Defaults to 0 when no check has been recorded; the time unit is whatever the caller
        // passes to the setter.
        return getInstance().getLong(key_last_check_device_version_time, 0);
    }

    public static void setLastCheckDeviceVersionTime(long time) {
        getInstance().saveLong(key_last_check_device_version_time, time);
    }

    public static long getLastShowNotificationTime() {
        // Also defaults to 0, kept apart from the check time so a reminder and a check can be
        // tracked on separate schedules.
        return getInstance().getLong(key_last_show_notification_time, 0);
    }

    public static void setLastShowNotificationTime(long time) {
        getInstance().saveLong(key_last_show_notification_time, time);
    }

    public static boolean getDeviceNowVersionAvaliable() {
        // Defaults to false, so no update counts as available until true is saved.
        return getInstance().getBoolean(key_device_now_version_avaliable, false);
    }

    public static void setDeviceNowVersionAvaliable(boolean flag) {
        getInstance().saveBoolean(key_device_now_version_avaliable, flag);
    }


}
