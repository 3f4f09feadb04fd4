/*
 * Callbacks for the outcomes of a connection attempt, with int codes 1 to 4 named for the same
 * four outcomes as the four methods.
 */
package com.selnorex.bluetooth.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * Description:蓝牙连接接口
 */
public interface BluetoothManagerDeviceConnectListener {
    int STATE_CONNECTED = 1; // 已连接
    int STATE_CONNECT_FAILED = 2; // 连接失败
    int STATE_ENABLE_TO_SEND = 3;// BT手环数据可用
    int STATE_CONNECT_TIME_OUT = 4; // 连接超时

    // 连接成功方法
    void onConnected(BluetoothDevice device);

    // 设备数据可用
    void onEnableToSendComand(BluetoothDevice device);

    // 连接失败
    void onConnectFailed();

    // 连接超时
    void onConnectDeviceTimeOut();

}
