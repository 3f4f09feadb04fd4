package com.selnorex.bluetooth.interfaces;

/**
 * Description:蓝牙管理器接口
 */
public interface BlueToothManageInterface {
    // 初始化
    boolean init();

    // 停止扫描
    boolean cancelDiscovery();

    // 开始扫描
    boolean startDiscovery();

    // 根据蓝牙设备地址连接蓝牙
    boolean connect(final String address);

    // 断开连接
    void disconnect();

    // 关闭连接
    void close();
}
