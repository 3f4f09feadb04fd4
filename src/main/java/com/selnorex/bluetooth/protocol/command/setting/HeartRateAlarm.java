/*
 * Builds the heart rate alarm command: a check sends one zero byte, and a set sends the upper
 * limit, the lower limit and a switch byte of 1 or 0. Unlike the other settings, a three-byte
 * reply is kept in this instance's fields and read through its getters rather than written to
 * GlobalVarManager.
 */
package com.selnorex.bluetooth.protocol.command.setting;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * Description: 心率预警
 */

public class HeartRateAlarm extends BaseCommand {

    public static final int MAX=180;
    public static final int MIN=50;

    private boolean alarmSwitch=false;

    /**
     * Until a reply is parsed, the getters report the MAX and MIN defaults with the switch off.
     * The set constructor's arguments do not change these fields.
     */
    private int alarmUp=MAX;
    private int alarmDown=MIN;

    public HeartRateAlarm(CommandResultCallback resultCallback) {
        super(resultCallback, CommandConstant.COMMANDCODE_HEART_RATE_ALARM, CommandConstant.ACTION_CHECK);
        byte[] contentLen = BaseUtil.intToByteArray(1, 2);
        byte[] content = {0};
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    public HeartRateAlarm(CommandResultCallback commandResultCallback, boolean alarmSwitch, byte alarmUp, byte alarmDown) {
        super(commandResultCallback, CommandConstant.COMMANDCODE_HEART_RATE_ALARM, CommandConstant.ACTION_SET);
        byte[] content = new byte[3];
        content[0] = alarmUp;
        content[1] = alarmDown;
        if (alarmSwitch) {
            content[2] = 1;
        } else {
            content[2] = 0;
        }
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        int ret = -1;
        if (len == 3) {

            alarmUp=contents[0]&0xff;
            alarmDown=contents[1]&0xff;
            // Only exactly 1 turns the switch on; any other byte, such as 2, reads as off.
            if (contents[2]==1){
                alarmSwitch=true;
            }else {
                alarmSwitch=false;
            }
            ret=0;
        }
        return ret;
    }

    public boolean isAlarmSwitch() {
        return alarmSwitch;
    }

    public int getAlarmUp() {
        return alarmUp;
    }

    public int getAlarmDown() {
        return alarmDown;
    }
}
