/*
 * Reads and writes the on/off switch for the SOS function, stored through BluetoothConfigManager
 * under one key. The getter falls back to true, meaning enabled, both when the global application
 * context is unset and when nothing has been stored.
 */
package com.selnorex.bluetooth.config;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;

public class BluetoothFunctionConfig {


    /**
     * SOS开关
     */
    private static final String LOCAL_CONFIG_BLUETOOTH_FUNCTION_SOS = "LOCAL_CONFIG_BLUETOOTH_FUNCTION_SOS";

    /**
     * 获取SOS开关，默认是开启的
     *
     * @return
     */
    public static boolean getBluetoothFunctionSOS() {
        // Either path yields true unless false was explicitly saved earlier.
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
            return manager.getBooleanValue(LOCAL_CONFIG_BLUETOOTH_FUNCTION_SOS, true);
        }
        return true;
    }

    /**
     * 设置SOS开关
     *
     * @param flag true开启，false关闭
     */
    public static void setBluetoothFunctionSOS(boolean flag) {
        // Unlike the getter, there is no checkApplicationContextNull guard here, so this call
        // expects BluetoothApplicationContext to already hold an application context.
        BluetoothConfigManager manager = BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext());
        manager.setBooleanValue(LOCAL_CONFIG_BLUETOOTH_FUNCTION_SOS, flag);
    }
}
