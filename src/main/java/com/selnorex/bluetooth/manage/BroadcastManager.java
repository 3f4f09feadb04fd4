/*
 * Static helpers that wrap a Bluetooth event in an Intent with the given action and send it. The
 * broadcastUpdate overloads go through LocalBroadcastManager, so only receivers registered in this
 * app's process get them; the sendBroadcast overloads use Context.sendBroadcast and reach
 * system-wide receivers. Every payload goes under the single EXTRA_DATA key, so a receiver must
 * read it with the getter matching the sending overload's type.
 */
package com.selnorex.bluetooth.manage;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.selnorex.bluetooth.bean.BluetoothScanDevice;

/**
 * Description: 蓝牙广播通知
 */
public class BroadcastManager {

    /**
     * Shared extra key for every payload type: byte[], String, BluetoothDevice,
     * BluetoothScanDevice or int, depending on the overload.
     */
    public final static String EXTRA_DATA = "cn.selnorex.bluetooth.manage.EXTRA_DATA";

    /**
     * Description 发送广播
     * @param context
     * @param action  action
     */
    public static void broadcastUpdate(final Context context, final String action) {
        final Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Description 发送广播
     * @param context
     * @param action  action
     */
    public static void broadcastUpdate(final Context context, final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        // The characteristic's current value is attached only when it has at least one byte; a
        // null or empty value sends the action with no extra.
        final byte[] data = characteristic.getValue();
        if (data != null && data.length > 0) {
            intent.putExtra(EXTRA_DATA, data);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Description 发送广播
     * @param context
     * @param action  action
     */
    public static void broadcastUpdate(final Context context, final String action, final byte[] content) {
        final Intent intent = new Intent(action);
        // Unlike the characteristic overload, an empty array is still attached; only null is left
        // out.
        if (content != null) {
            intent.putExtra(EXTRA_DATA, content);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Description 发送广播
     * @param context
     * @param action  action
     * @param content
     */
    public static void broadcastUpdate(final Context context, final String action, final String content) {
        final Intent intent = new Intent(action);
        // A null content is still put, so the extra exists but reads as null.
        intent.putExtra(EXTRA_DATA, content);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Description  发送广播
     * @param context
     * @param action action
     * @param device 蓝牙设备
     */
    public static void broadcastUpdate(final Context context, final String action, final BluetoothDevice device) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, device);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void broadcastUpdate(final Context context, final String action, final BluetoothScanDevice deviceScan) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, deviceScan);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Description 发送广播
     * @param context
     * @param action
     * @param rssi
     */
    public static void broadcastUpdate(final Context context, final String action, final int rssi) {
        final Intent intent = new Intent(action);
        // Stored as an int extra, so receivers read it with getIntExtra and a default value.
        intent.putExtra(EXTRA_DATA, rssi);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 发送系统的广播
     * @param context
     * @param action
     * @param content
     */
    public static void sendBroadcast(final Context context, final String action, final String content) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, content);
        // System-wide broadcast, receivable by any app registered for this action, unlike the
        // local broadcastUpdate variants.
        context.sendBroadcast(intent);
    }

    /**
     * 发送系统广播
     * @param context
     * @param action
     */
    public static void sendBroadcast(final Context context, final String action) {
        final Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }
}
