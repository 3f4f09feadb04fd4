/*
 * Persistent tuning values for connecting to the Bluetooth device: packet send spacing,
 * characteristic and heart-rate enable delays, the real-time heart-rate switch, connect and scan
 * periods, reconnect count and spacing, and the pairing flag. Each value has a getter and setter
 * pair sharing one key in BluetoothConfigManager. Both first check that
 * BluetoothApplicationContext has an application context. Without one, getters fall back to a
 * hard-coded default and setters discard the value. Getters also return the same default when
 * nothing has been stored yet, with one exception, getNeedPaired, noted below.
 */
package com.selnorex.bluetooth.config;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;

public class BluetoothConnectConfig {

    private static final String TAG = BluetoothConnectConfig.class.getSimpleName();
    /**
     * 蓝牙发送分包的之间的时间
     */
    private static final String LOCAL_CONFIG_BLUETOOTH_PACKAGE_SEND_DELAY_TIME = "LOCAL_CONFIG_BLUETOOTH_PACKAGE_SEND_DELAY_TIME";

    /**
     * 获取分包发送的之间的时间，单位毫秒
     *
     * @return
     */
    public static int getPackageSendDelayTime() {
        // Default spacing between split packets is 100 ms, whether the context is unset or nothing
        // has been stored.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            return manager.getIntValue(LOCAL_CONFIG_BLUETOOTH_PACKAGE_SEND_DELAY_TIME, 100);
        }
        return 100;
    }

    /**
     * 设置分包发送的之间的时间，单位毫秒
     *
     * @param delayTime
     */
    public static void setPackageSendDelayTime(int delayTime) {
        // Stored in milliseconds as given; without an application context the call has no effect.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            manager.setIntValue(LOCAL_CONFIG_BLUETOOTH_PACKAGE_SEND_DELAY_TIME, delayTime);
        }
    }

    /**
     * 蓝牙enable GATT Characteristic2 发送指令的时间
     */
    private static final String LOCAL_CONFIG_BLUETOOTH_ENABLE_CHARACTERISTIC2_DELAY_TIME = "LOCAL_CONFIG_BLUETOOTH_ENABLE_CHARACTERISTIC2_DELAY_TIME";

    /**
     * 获取enable GATT Characteristic2 发送指令的时间，单位毫秒
     *
     * @return
     */
    public static int getEnableCharacteristic2DelayTime() {
        // Default delay before sending commands after enabling the second GATT characteristic is
        // 300 ms.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            return manager.getIntValue(LOCAL_CONFIG_BLUETOOTH_ENABLE_CHARACTERISTIC2_DELAY_TIME, 300);
        }
        return 300;
    }

    /**
     * 设置enable GATT Characteristic2 发送指令的的延时时间，单位毫秒
     *
     * @param delayTime
     */
    public static void setEnableCharacteristic2DelayTime(int delayTime) {
        // Writes the delay unchanged in milliseconds; nothing happens when the global context is
        // absent.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            manager.setIntValue(LOCAL_CONFIG_BLUETOOTH_ENABLE_CHARACTERISTIC2_DELAY_TIME, delayTime);
        }
    }

    /**
     * 蓝牙enable GATT Characteristic2 心率后，发送心率指令的时间
     */
    private static final String LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_DELAY_TIME = "LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_DELAY_TIME";

    /**
     * 获取enable GATT Characteristic2 心率后，发送心率指令的时间，单位毫秒
     *
     * @return
     */
    public static int getEnableHeartRateDelayTime() {
        // Default delay before sending heart-rate commands is 1000 ms, in both fallback cases.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            return manager.getIntValue(LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_DELAY_TIME, 1000);
        }
        return 1000;
    }

    /**
     * 设置enable GATT Characteristic2 心率后，发送心率指令的的延时时间，单位毫秒
     *
     * @param delayTime
     */
    public static void setEnableHeartRateDelayTime(int delayTime) {
        // Milliseconds are stored as passed, with no range check, so zero or negative values are
        // kept as they are.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            manager.setIntValue(LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_DELAY_TIME, delayTime);
        }
    }

    /**
     * 蓝牙enable UUID_CHARACTERISTIC_HEARTRATE_MEASUREMENT 心率后，是否需要启动实时心率
     */
    private static final String LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_REAL_TIME = "LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_REAL_TIME";

    /**
     * 获取enable UUID_CHARACTERISTIC_HEARTRATE_MEASUREMENT 心率后，是否需要启动实时心率
     *
     * @return
     */
    public static boolean getEnableHeartRateRealTime() {
        // The real-time heart-rate switch defaults to false, both when nothing is stored and when
        // the context is unset.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            return manager.getBooleanValue(LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_REAL_TIME, false);
        }
        return false;
    }

    /**
     * 设置enable UUID_CHARACTERISTIC_HEARTRATE_MEASUREMENT 心率后，是否需要启动实时心率
     *
     * @param isOpen true开启，false关闭
     */
    public static void setEnableHeartRateRealTime(boolean isOpen) {
        // Persists the switch only when an application context is available; otherwise the
        // previous value stays in effect.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            manager.setBooleanValue(LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_REAL_TIME, isOpen);
        }
    }

    /**
     * 蓝牙总连接的时间
     */
    private static final String LOCAL_CONFIG_BLUETOOTH_CONNECT_PERIOD_DELAY_TIME = "LOCAL_CONFIG_BLUETOOTH_CONNECT_PERIOD_DELAY_TIME";

    /**
     * 获取总连接的时间，时间单位是毫秒
     *
     * @return
     */
    public static long getConnectPeriodTime() {
        // The int literal 10 * 1000 is widened to long, so the default total connect time is 10000
        // ms.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            return manager.getLongValue(LOCAL_CONFIG_BLUETOOTH_CONNECT_PERIOD_DELAY_TIME, 10 * 1000);
        }
        return 10 * 1000;
    }

    /**
     * 设置总连接的时间，时间单位是毫秒
     *
     * @param totalTime
     */
    public static void setConnectPeriodTime(long totalTime) {
        // Stored as a long in milliseconds; the value must be read back with getConnectPeriodTime,
        // because the key holds a long.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            manager.setLongValue(LOCAL_CONFIG_BLUETOOTH_CONNECT_PERIOD_DELAY_TIME, totalTime);
        }
    }

    /**
     * 蓝牙扫描的时间
     */
    private static final String LOCAL_CONFIG_BLUETOOTH_SCAN_PERIOD_DELAY_TIME = "LOCAL_CONFIG_BLUETOOTH_SCAN_PERIOD_DELAY_TIME";

    /**
     * 获取扫描的时间，时间单位是毫秒
     *
     * @return
     */
    public static long getScanPeriodTime() {
        // The default scan period is 20 * 1000 = 20000 ms, twice the default connect period.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            return manager.getLongValue(LOCAL_CONFIG_BLUETOOTH_SCAN_PERIOD_DELAY_TIME, 20 * 1000);
        }
        return 20 * 1000;
    }

    /**
     * 设置扫描的时间，时间单位是毫秒
     *
     * @param totalTime
     */
    public static void setScanPeriodTime(long totalTime) {
        // Saves the scan period in milliseconds without validation; it is discarded when the
        // context is missing.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            manager.setLongValue(LOCAL_CONFIG_BLUETOOTH_SCAN_PERIOD_DELAY_TIME, totalTime);
        }
    }


    /**
     * 蓝牙服务无法获取后，重新连接次数
     */
    private static final String LOCAL_CONFIG_BLUETOOTH_TOTAL_RECONNECT_TIMES = "LOCAL_CONFIG_BLUETOOTH_TOTAL_RECONNECT_TIMES";

    /**
     * 获取重连的最大次数
     *
     * @return
     */
    public static int getTotalReconnectTimes() {
        // The default maximum number of reconnect attempts is 2, used both without a context and
        // before any value is set.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            return manager.getIntValue(LOCAL_CONFIG_BLUETOOTH_TOTAL_RECONNECT_TIMES, 2);
        }
        return 2;
    }

    /**
     * 设置重连的最大次数
     *
     * @param count
     */
    public static void setTotalReconnectTimes(int count) {
        // The count is stored as passed; zero or negative values are not rejected here.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            manager.setIntValue(LOCAL_CONFIG_BLUETOOTH_TOTAL_RECONNECT_TIMES, count);
        }
    }

    /**
     * 蓝牙重连设备的间隔时间
     */
    private static final String LOCAL_CONFIG_BLUETOOTH_RECONNECT_DEVICE_DELAY = "LOCAL_CONFIG_BLUETOOTH_RECONNECT_DEVICE_DELAY";

    /**
     * 获取重连的时间，单位毫秒
     *
     * @return
     */
    public static int getReconnectDeviceDelayTime() {
        // Returns milliseconds even though the setter takes seconds; the default is 5 * 1000 =
        // 5000 ms.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            return manager.getIntValue(LOCAL_CONFIG_BLUETOOTH_RECONNECT_DEVICE_DELAY, 5 * 1000);
        }
        return 5 * 1000;
    }

    /**
     * 设置重连间隔时间长，单位是秒
     *
     * @param seconds
     */
    public static void setReconnectDeviceDelayTime(int seconds) {
        // Converts seconds to milliseconds before storing, so passing 3 stores 3000 and
        // getReconnectDeviceDelayTime then returns 3000. The multiplication is int arithmetic, so
        // inputs above 2147483 seconds wrap around.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            manager.setIntValue(LOCAL_CONFIG_BLUETOOTH_RECONNECT_DEVICE_DELAY, seconds * 1000);
        }
    }

    /**
     * 蓝牙连接是否需要配对
     */
    private static final String LOCAL_CONFIG_BLUETOOTH_NEED_PAIRED = "LOCAL_CONFIG_BLUETOOTH_NEED_PAIRED";


    /**
     * Returns true when a context exists but no value is stored, yet false when the application
     * context is unset, so the two fallbacks differ for this setting.
     */
    public static boolean getNeedPaired() {
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            return manager.getBooleanValue(LOCAL_CONFIG_BLUETOOTH_NEED_PAIRED, true);
        }
        return false;
    }

    /**
     * @param isNeed 需要配对 true, 否则就是false
     */
    public static void setNeedPaired(boolean isNeed) {
        // Writes the pairing flag only when the global application context has been set.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            manager.setBooleanValue(LOCAL_CONFIG_BLUETOOTH_NEED_PAIRED, isNeed);
        }
    }
}
