/*
 * Static accessors that read and write Bluetooth settings through the BluetoothConfigManager
 * singleton, each setting under its own fixed string key. The log-switch and time-zone methods
 * take their context from BluetoothApplicationContext and first check whether it is set: if it is
 * not, getters return a built-in default and setters do nothing. The MAC and check-time methods
 * instead use the application context of the Context the caller passes in, with no such check. The
 * class keeps no state besides the key constants, so whatever was last written through the manager
 * decides what later reads return.
 */
package com.selnorex.bluetooth.config;

import android.content.Context;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;

public class BluetoothConfig {

    /**
     * Storage key for the log output switch; getBluetoothLog and setBluetoothLog must share it, so
     * renaming it orphans any value already saved.
     */
    private static final String LOCAL_CONFIG_BLUETOOTH_LOG = "LOCAL_CONFIG_BLUETOOTH_LOG";

    /**
     * 获得本地保存的蓝牙日志输出开关值
     *
     * @return
     */
    public static boolean getBluetoothLog() {
        // When the global application context is unset, storage is skipped and false is returned,
        // so logging reads as off even if it was switched on earlier.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            return manager.getBooleanValue(LOCAL_CONFIG_BLUETOOTH_LOG, false);
        }
        return false;
    }

    /**
     * 设置是否日志打印的日志开关
     *
     * @param open true开启，false关闭
     */
    public static void setBluetoothLog(boolean open) {
        // With no global application context the write is silently dropped, and a later
        // getBluetoothLog still returns the earlier stored value or false.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            manager.setBooleanValue(LOCAL_CONFIG_BLUETOOTH_LOG, open);
        }
    }

    /**
     * 本地保存的默认手环mac, 当手环切换时候需要设置进去
     */
    private static final String LOCAL_CONFIG_BLUETOOTH_MAC = "local_config_bluetooth_mac";

    /**
     * 返回默认的mac地址, 如果没有找到设置了默认的mac地址, 那么应该返回的是empty string
     *
     * @param context
     * @return
     */
    public static String getDefaultMac(Context context) {
        // Relies on the caller's Context rather than the global one. When no MAC has been saved,
        // the empty-string default comes back, which callers treat as "no default device".
        BluetoothConfigManager manager = BluetoothConfigManager.getInstance(context.getApplicationContext());
        return manager.getStringValue(LOCAL_CONFIG_BLUETOOTH_MAC, "");
    }

    /**
     * 设置默认的mac地址, 设置为empty String 就是表示清除了
     *
     * @param context
     */
    public static void setDefaultMac(Context context, String mac) {
        BluetoothConfigManager manager = BluetoothConfigManager.getInstance(context.getApplicationContext());
        // The MAC is stored as passed; per the method's contract, passing an empty string is how
        // the default device is cleared.
        manager.setStringValue(LOCAL_CONFIG_BLUETOOTH_MAC, mac);
    }

    // type key
    private static final String LOCAL_CONFIG_BLUETOOTH_CONNECT_CHECK_TIME = "LOCAL_CONFIG_BLUETOOTH_CONNECT_CHECK_TIME";

    /**
     * 默认轮询时间
     */
    private static final long INITIAL_CHECK_TIME = 10 * 60 * 1000; //10分钟

    /**
     * 返回检查轮询的时间
     *
     * @param context
     * @return
     */
    public static long getBluetoothConnectCheckTime(Context context) {
        BluetoothConfigManager manager = BluetoothConfigManager.getInstance(context.getApplicationContext());
        // With nothing stored, returns INITIAL_CHECK_TIME, which is 10 * 60 * 1000 = 600000 ms.
        return manager.getLongValue(LOCAL_CONFIG_BLUETOOTH_CONNECT_CHECK_TIME, INITIAL_CHECK_TIME);
    }

    /**
     * 设置返回检查轮询的时间
     *
     * @param context
     * @param time    单位是毫秒
     */
    public static void setBluetoothConnectCheckTime(Context context, long time) {
        BluetoothConfigManager manager = BluetoothConfigManager.getInstance(context.getApplicationContext());
        // The value is stored unchanged, so callers must pass milliseconds; 5 minutes would be
        // 300000.
        manager.setLongValue(LOCAL_CONFIG_BLUETOOTH_CONNECT_CHECK_TIME, time);
    }

    // type key
    // GMT+8:00 中国
    private static final String LOCAL_CONFIG_BLUETOOTH_DEFAULT_TIME_ZONE = "LOCAL_CONFIG_BLUETOOTH_DEFAULT_TIME_ZONE";

    /**
     * Returns the stored zone string. "GMT+08:00" comes back both when nothing is stored and when
     * the application context is unset, so a caller cannot tell these cases apart from an explicit
     * setting.
     */
    public static String getBluetoothDefaultTimeZone() {
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            return manager.getStringValue(LOCAL_CONFIG_BLUETOOTH_DEFAULT_TIME_ZONE, "GMT+08:00");
        }
        return "GMT+08:00";
    }

    /**
     * 设置时区，如果是北京，就传 GMT+08:00
     *
     * @param timeZone
     */
    public static void setBluetoothDefaultTimeZone(String timeZone) {
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            // The string is saved without any format check, so whatever text is passed here is
            // exactly what getBluetoothDefaultTimeZone returns later.
            manager.setStringValue(LOCAL_CONFIG_BLUETOOTH_DEFAULT_TIME_ZONE, timeZone);
        }
    }
}
