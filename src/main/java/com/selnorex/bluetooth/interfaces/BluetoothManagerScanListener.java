/*
 * Callbacks for scan results: one per device found, and one when scanning has ended.
 */
package com.selnorex.bluetooth.interfaces;

import com.selnorex.bluetooth.bean.BluetoothScanDevice;

public interface BluetoothManagerScanListener {
    /**
     * Description 通知扫描蓝牙设备
     * @param device
     */
    void onDeviceFound(BluetoothScanDevice device);

    /**
     * Description 通知扫描结束
     */
    void onDeviceScanEnd();
}
