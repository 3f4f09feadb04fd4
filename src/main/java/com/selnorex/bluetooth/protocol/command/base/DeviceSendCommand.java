/*
 * Declares how a command builds its send frame, matches a device reply and produces success or
 * failure replies.
 */
package com.selnorex.bluetooth.protocol.command.base;

public interface DeviceSendCommand {
    // 手机直接发命令给手环的命令，根据每种协议实现
    byte[] buildSendCommand();

    // 手机接收设备返回的内容，如果是一条则可以封装成base，若是多条则此接口实现次操作
    boolean compareContent(byte[] respContent);

    // 直接返回成功
    byte[] respSuccessed();

    // 直接返回失败
    byte[] respFailed();
}
