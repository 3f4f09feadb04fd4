/*
 * Builds the screen-brightness command: one constructor queries the device and the other sets a
 * level. When a reply is parsed, the level is cached in this instance and also published to
 * GlobalVarManager.
 */
package com.selnorex.bluetooth.protocol.command.device;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

/**
 * @ClassName DeviceLight.java
 * @Description 查询、设置屏幕亮度
 */
public class DeviceLight extends BaseCommand {

    private int screenLight = 0;

    /**
     * @param iResultCallback
     * @Description 查询设备屏幕亮度
     */
    public DeviceLight(CommandResultCallback iResultCallback) {
        super(iResultCallback, CommandConstant.COMMANDCODE_SCREEN_BRIGHTNESS_SETTING, CommandConstant.ACTION_CHECK);
        // A query carries a single zero byte as its content, so its length field is 1.
        byte[] content = {0};
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    /**
     * @param iResultCallback
     * @param light           亮度
     * @Description 设置设备屏幕亮度
     */
    public DeviceLight(CommandResultCallback iResultCallback, int light) {
        super(iResultCallback, CommandConstant.COMMANDCODE_SCREEN_BRIGHTNESS_SETTING, CommandConstant.ACTION_SET);
        // The level is sent as one byte.
        byte[] content = BaseUtil.intToByteArray(light, 1);
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int lenth, byte[] contentArray) {
        // Returns -1 for any reply that is not exactly one byte. In that case screenLight and the
        // global value are left unchanged.
        int result = -1;
        if (lenth == 1) {
            // Masking turns the signed byte into 0–255, so a byte 0xC8 (Java -56) reads as 200.
            int light = contentArray[0] & 0xff;
            screenLight = light;
            GlobalVarManager.getInstance().setScreenLight(light);
            BluetoothLogger.i(TAG, "查询返回 : 屏幕亮度值是" + light);
            result = 0;
        }
        return result;
    }

    /**
     * Stays 0 until a one-byte reply has been parsed.
     */
    public int getScreenLight() {
        return screenLight;
    }
}
