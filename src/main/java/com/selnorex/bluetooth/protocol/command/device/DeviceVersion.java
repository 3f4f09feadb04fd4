/*
 * Asks the device for one kind of version string, chosen by a selector byte. The reply's first
 * byte says which kind came back and picks the GlobalVarManager setter that stores the rest. The
 * selector constants below match the switch cases in parse80BytesArray, and any other byte goes to
 * the "other version" slot.
 */
package com.selnorex.bluetooth.protocol.command.device;

import android.util.Log;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

import java.util.Arrays;

/**
 * @ClassName DeviceVersion.java
 */
public class DeviceVersion extends BaseCommand {
    public static final byte DeviceType = 0x00; // 设备类型
    public static final byte DeviceSoftVersion = 0x01; // 设备软件版本
    public static final byte DeviceHardwareVersion = 0x02; // 设备硬件版本
    public static final byte DeviceCommPprotocol = 0x03; // 设备通信协议版本
    public static final byte DeviceFunctionVersion = 0x04; // 设备功能版本
    public static final byte DeviceFontVersion = 0x05; // 设备字库版本

    /**
     * @param iResultCallback
     * @param type            哪种版本信息
     * @Description 获取设备版本信息
     */
    public DeviceVersion(CommandResultCallback iResultCallback, byte type) {
        super(iResultCallback, CommandConstant.COMMANDCODE_DEVICE_VERSION, CommandConstant.ACTION_CHECK);
        // The single content byte is the selector, normally one of the constants above.
        byte[] content = {type};
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int length, byte[] contentArray) {
        int result = -1;
        // A zero length returns 1 rather than -1, so callers can tell an empty reply apart from
        // one that failed to decode.
        if (length > 0) {
            try {
                // Bytes 1 to length-1 are the ASCII text; byte 0 is the selector. For example,
                // length 4 with bytes {0x01, '1', '.', '2'} stores "1.2" as the soft version. With
                // length 1 the string is empty. If copyOfRange or decoding throws, result stays -1
                // and nothing is stored.
                String version = new String(Arrays.copyOfRange(contentArray, 1, length),
                        "US-ASCII");
                // The reply's own first byte chooses the setter, not the type passed to the
                // constructor.
                switch (contentArray[0]) {
                    case DeviceType://设备类型
                        GlobalVarManager.getInstance().setDeviceType(version);
                        break;
                    case DeviceSoftVersion://软件版本
                        GlobalVarManager.getInstance().setSoftVersion(version);
                        break;
                    case DeviceHardwareVersion://硬件版本
                        GlobalVarManager.getInstance().setHardwareVersion(version);
                        break;
                    case DeviceCommPprotocol:// 通信协议版本
                        GlobalVarManager.getInstance().setCommPprotocol(version);
                        break;
                    case DeviceFunctionVersion:// 功能列表版本
                        GlobalVarManager.getInstance().setFunctionVersion(version);
                        break;
                    case DeviceFontVersion: // 设备字库版本
                        GlobalVarManager.getInstance().setFontVersion(version);
                        break;
                    default:
                        GlobalVarManager.getInstance().setOtherVersion(version);
                        break;
                }
                // This is reached only after a setter has run, so 0 means a value was stored.
                result = 0;
                Log.d(TAG, "查询返回 : 版本信息version=" + version);
            } catch (Exception e) {
            }
        } else {
            result = 1;
        }

        return result;
    }

}
