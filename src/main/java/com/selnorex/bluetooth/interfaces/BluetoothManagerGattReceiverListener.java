package com.selnorex.bluetooth.interfaces;

import android.bluetooth.BluetoothDevice;

import com.selnorex.bluetooth.bean.BluetoothScanDevice;

/**
 * Description:连接蓝牙事件回调
 */
public interface BluetoothManagerGattReceiverListener {
    /**
     * Description 连接成功
     * @param device
     */
    void onDeviceConnected(BluetoothDevice device);

    /**
     *  Description 连接超时
     */
    void onConnectDeviceTimeOut();

    /**
     * Description 发现连接蓝牙设备
     * @param device
     */
    void onDeviceFound(BluetoothScanDevice device);
    /**
     * Description 扫描结束
     */
    void onDeviceScanEnd();

    /**
     * Description 特征值CHARACTERISTIC_2数据可用
     * @param device
     */
    void onEnableToSendComand(BluetoothDevice device);
}
