/*
 * Wraps android.util.Log so messages are printed only when showLog is set or
 * BluetoothConfig.getBluetoothLog returns true.
 */
package com.selnorex.bluetooth.utils;

import android.util.Log;

import com.selnorex.bluetooth.config.BluetoothConfig;

/**
 * Log 扩展
 */
public class BluetoothLogger {

    private static boolean showLog = false;

    public static void d(String tag, String msg) {
        if (showLog || BluetoothConfig.getBluetoothLog()) {
            Log.d(tag, msg);
        }

        // Debug messages also go to TextLogger every time, whatever the switch says; the other
        // levels do not.
        TextLogger.getInstance().showLog(tag,msg);
    }

    public static void i(String tag, String msg) {
        if (showLog || BluetoothConfig.getBluetoothLog()) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (showLog || BluetoothConfig.getBluetoothLog()) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (showLog || BluetoothConfig.getBluetoothLog()) {
            Log.e(tag, msg);
        }
    }
}
