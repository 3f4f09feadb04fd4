/*
 * Callbacks reporting a device's pairing progress: pairing started, pairing cancelled, and pairing
 * completed, each passing the device involved.
 */
package com.selnorex.bluetooth.interfaces;

import android.bluetooth.BluetoothDevice;

public interface BluetoothManagerBondReceiverListener {

    /**
     * Description 配对中
     */
    public void onDevicePairing(BluetoothDevice device);

    /**
     * Description  取消配对
     */
    public void onDevicePairCancel(BluetoothDevice device);

    /**
     * Description 配对成功
     */
    public void onDevicePaired(BluetoothDevice device);
}
