package com.selnorex.bluetooth.interfaces;

/**
 * Description:蓝牙状态改变接口
 */
public interface BluetoothStateListener {
    /**
     * Description 蓝牙开启
     */
    public void stateOn();

    /**
     * Description 蓝牙关闭
     */
    public void stateOff();
}
