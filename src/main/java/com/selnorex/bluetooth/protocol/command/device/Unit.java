/*
 * Queries or sets whether the device uses metric (0x00) or US (0x01) units. A one-byte reply is
 * stored as-is in GlobalVarManager.
 */
package com.selnorex.bluetooth.protocol.command.device;

import android.util.Log;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * @ClassName Unit.java
 * @Description 公制、美制单位
 */
public class Unit extends BaseCommand {
    /**
     * 公制
     */
    public static final byte UNIT_METRIC = 0x00;
    /**
     * 美制
     */
    public static final byte UNIT_US = 0x01;

    /**
     * @param iResultCallback
     * @Description 查询设备公制、美制单位
     */
    public Unit(CommandResultCallback iResultCallback) {
        super(iResultCallback, CommandConstant.COMMANDCODE_UNIT, CommandConstant.ACTION_CHECK);
        // A query sends a single zero byte as its content.
        byte[] content = {0};
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        Log.i(TAG, "查询 : 准备获取单位...");
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    /**
     * @param iResultCallback
     * @param unitType        公制美制单位
     * @Description 设置设备公制、美制单位
     */
    public Unit(CommandResultCallback iResultCallback, byte unitType) {
        super(iResultCallback, CommandConstant.COMMANDCODE_UNIT, CommandConstant.ACTION_SET);
        // unitType is sent unchecked, so any byte value, not just UNIT_METRIC or UNIT_US, goes
        // into the command.
        byte[] content = {unitType};
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        Log.i(TAG, "设置 : 准备设置单位...");
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int length, byte[] contentArray) {
        int result = -1;
        // Only a one-byte reply is accepted, and any other length returns -1. The byte is stored
        // without being compared to the two constants.
        if (length == 1) {
            GlobalVarManager.getInstance().setUnit(contentArray[0]);
            Log.d(TAG, "Unit=" + contentArray[0]);
            result = 0;
        }
        return result;
    }


}
