/*
 * Process-wide holder for the Bluetooth module's application context and main-thread Handler. It
 * also carries setters that push connection timing, pairing, logging and SOS options into static
 * config classes. init must receive a Context before getMainHandler can return a handler.
 * checkApplicationContextNull lets callers detect that init has not run yet, and it logs a
 * reminder when it has not.
 */
package com.selnorex.bluetooth.app;

import android.content.Context;
import android.os.Handler;

import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.config.BluetoothConnectConfig;
import com.selnorex.bluetooth.config.BluetoothFunctionConfig;
import com.selnorex.bluetooth.utils.BluetoothLogger;

/**
 * 蓝牙模块的Application数据
 *
 */
public class BluetoothApplicationContext {
    /**
     * Lazily created singleton; getInstance builds it under double-checked locking on the class.
     */
    private static BluetoothApplicationContext bluetoothApplicationContext;
    private Context appContext;
    private Handler handler;

    public static BluetoothApplicationContext getInstance() {
        if (bluetoothApplicationContext == null) {
            synchronized (BluetoothApplicationContext.class) {
                if (bluetoothApplicationContext == null) {
                    bluetoothApplicationContext = new BluetoothApplicationContext();
                }
            }
        }
        return bluetoothApplicationContext;
    }

    public void init(Context context) {
        // Keeps the application context, not the one passed in, so a short-lived context handed
        // here is not held.
        appContext = context.getApplicationContext();
    }

    /**
     * Copies each timing and retry value straight into BluetoothConnectConfig; nothing is
     * range-checked here.
     */
    public void initConfigTime(int enableCharacteristic2DelayTime, boolean enableHeartRateRealTime, int enableHeartRateDelayTime
            , int totalReconnectTimes, long connectPeriodTime, int packageSendDelayTime, long scanPeriodTime, int reconnectDeviceDelayTime) {
        BluetoothConnectConfig.setEnableCharacteristic2DelayTime(enableCharacteristic2DelayTime);
        BluetoothConnectConfig.setEnableHeartRateRealTime(enableHeartRateRealTime);
        BluetoothConnectConfig.setEnableHeartRateDelayTime(enableHeartRateDelayTime);
        BluetoothConnectConfig.setTotalReconnectTimes(totalReconnectTimes);
        BluetoothConnectConfig.setConnectPeriodTime(connectPeriodTime);
        BluetoothConnectConfig.setPackageSendDelayTime(packageSendDelayTime);
        BluetoothConnectConfig.setScanPeriodTime(scanPeriodTime);
        BluetoothConnectConfig.setReconnectDeviceDelayTime(reconnectDeviceDelayTime);

    }

    public void initConfigNeedPaired(boolean isNeed) {
        BluetoothConnectConfig.setNeedPaired(isNeed);
    }


    public void initBluetoothLog(boolean flag) {
        BluetoothConfig.setBluetoothLog(flag);
    }

    public void initBluetoothFunction(boolean enableSOS) {
        BluetoothFunctionConfig.setBluetoothFunctionSOS(enableSOS);
    }

    public Context getAppContext() {
        return appContext;
    }

    public Handler getMainHandler() {
        // Returns null until init has run, since without a context there is no main looper to bind
        // to.
        if (appContext == null) {
            return null;
        }

        // Created on the first call and reused after that; it posts work to the main looper.
        if (handler == null) {
            handler = new Handler(appContext.getMainLooper());
        }

        return handler;
    }

    /**
     * Returns true and logs when init has not been called; calling it also creates the singleton
     * if it does not exist yet.
     */
    public static boolean checkApplicationContextNull() {
        boolean isNull = false;
        if (getInstance().getAppContext() == null) {
            BluetoothLogger.d("BluetoothConnectCheckService", "必须要在Application中创建BluetoothApplicationContext的init()方法");
            isNull = true;
        }
        return isNull;
    }
}
