/*
 * Builds the automatic heart rate command. A check sends one zero byte and a set sends the
 * interval as a single byte, both with a two-byte length of one. A one-byte reply is stored as the
 * interval in GlobalVarManager.
 */
package com.selnorex.bluetooth.protocol.command.setting;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * Description：自动心率
 */
public class AutoTrackHeartRate extends BaseCommand {

    /**
     * These are interval values in minutes for the set constructor, with 0 turning tracking off.
     * Each one fits the one-byte content.
     */
    public static final int CLOSE_AUTO_TRACK = 0;
    public static final int FIVE_MINUTE = 5;
    public static final int FIFTEEN_MINUTE = 15;
    public static final int THIRTY_MINUTE = 30;
    public static final int FORTH_FIVE_MINUTE = 45;

    /**
     * 自动心率查询
     */
    public AutoTrackHeartRate(CommandResultCallback iResultCallback) {
        super(iResultCallback, CommandConstant.COMMANDCODE_AUTO_HEART_RATE, CommandConstant.ACTION_CHECK);
        byte[] contentLen = BaseUtil.intToByteArray(1, 2);
        byte[] content = {0};
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    /**
     * 自动心率设置
     */
    public AutoTrackHeartRate(CommandResultCallback commandResultCallback, int time) {
        super(commandResultCallback, CommandConstant.COMMANDCODE_AUTO_HEART_RATE, CommandConstant.ACTION_SET);
        byte[] contentLen = BaseUtil.intToByteArray(1, 2);
        byte[] content = BaseUtil.intToByteArray(time, 1);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        int ret = -1;
        // Only a one-byte reply is accepted. Masking turns a raw -1 into 255 rather than a
        // negative interval.
        if (len == 1) {
            byte nowValue = contents[0];
            int value = nowValue & 0xff;
            GlobalVarManager.getInstance().setAutoHeartRateTime(value);
            ret = 0;
        }
        return ret;
    }

}
