/*
 * Queries or sets the device's time-display settings: date, time, battery, lunar and screen format
 * bytes plus a screen style byte. The set path packs a DeviceTimeFormat into six bytes in a fixed
 * order. Parsing a reply rebuilds a new DeviceTimeFormat from the same positions and stores it in
 * GlobalVarManager.
 */
package com.selnorex.bluetooth.protocol.command.device;

import com.selnorex.bluetooth.bean.DeviceTimeFormat;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * @ClassName TimeSurfaceSetting.java
 * @Description 设备参数
 */
public class TimeSurfaceSetting extends BaseCommand {

    /**
     * @param iResultCallback
     * @Description 查询设备参数
     */
    public TimeSurfaceSetting(CommandResultCallback iResultCallback) {
        super(iResultCallback, CommandConstant.COMMANDCODE_TIME_SURFACE_SETTING, CommandConstant.ACTION_CHECK);
        // A query sends one zero byte as its content.
        byte[] content = {0};
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    /**
     * @param iResultCallback
     * @param deviceTimeFormat 设备参数信息
     * @Description 设置设备参数
     */
    public TimeSurfaceSetting(CommandResultCallback iResultCallback, DeviceTimeFormat deviceTimeFormat) {
        super(iResultCallback, CommandConstant.COMMANDCODE_TIME_SURFACE_SETTING, CommandConstant.ACTION_SET);
        // The length field comes from DeviceTimeFormat_LENGTH, not from content.length, so that
        // constant has to agree with the six bytes built below.
        byte[] contentLen = BaseUtil.intToByteArray(DeviceTimeFormat.DeviceTimeFormat_LENGTH, 2);
        // The byte order here (date, time, battery, lunar, screen format, screen style) must match
        // the indices read in parse80BytesArray.
        byte[] content = {deviceTimeFormat.getDateFormat(), deviceTimeFormat.getTimeFormat(),
                deviceTimeFormat.getBatteryFormat(), deviceTimeFormat.getLunarFormat(),
                deviceTimeFormat.getScreenFormat(), deviceTimeFormat.getScreenStyle()};
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int length, byte[] contentArray) {
        int result = -1;
        // Any other length returns -1 and leaves the stored format unchanged. A reply with the
        // expected length is read at indices 0–5.
        if (length == DeviceTimeFormat.DeviceTimeFormat_LENGTH) {
            DeviceTimeFormat deviceTimeFormat = new DeviceTimeFormat();
            deviceTimeFormat.setDateFormat(contentArray[0]);
            deviceTimeFormat.setTimeFormat(contentArray[1]);
            deviceTimeFormat.setBatteryFormat(contentArray[2]);
            deviceTimeFormat.setLunarFormat(contentArray[3]);
            deviceTimeFormat.setScreenFormat(contentArray[4]);
            deviceTimeFormat.setScreenStyle(contentArray[5]);
            // A new object is stored on each successful parse, replacing whatever GlobalVarManager
            // held before.
            GlobalVarManager.getInstance().setDeviceTimeFormat(deviceTimeFormat);
            result = 0;
        }
        return result;
    }


}
