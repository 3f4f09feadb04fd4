package com.selnorex.bluetooth.interfaces;

import com.selnorex.bluetooth.protocol.command.base.DeviceSendCommand;

/**
 * Description:蓝牙的sos,寻找手机，相机快门，音乐
 */
public interface BluetoothFunctionsListener {
    /**
     * 设备的功能，比如SOS进入
     * @param functionType
     */
    void onFunction(DeviceSendCommand functionType);
}
