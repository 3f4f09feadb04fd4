/*
 * Builds the switch settings command and decodes the device's switch bitmap. A check sends one
 * zero byte, and a set sends a mode byte and two value bytes under a length the caller supplies. A
 * two-byte reply is kept as raw state and split bit by bit into fifteen on/off switches, which are
 * written to GlobalVarManager.
 */
package com.selnorex.bluetooth.protocol.command.setting;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

public class SwitchSetting extends BaseCommand {

    /**
     * Holds the raw two-byte bitmap from the last accepted reply, or null before one arrives.
     */
    private byte[] stateContent;


    public SwitchSetting(CommandResultCallback iResultCallback) {
        super(iResultCallback, CommandConstant.COMMANDCODE_SWITCH_SETTING, CommandConstant.ACTION_CHECK);
        byte[] content = {0};
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
    }


    /**
     * @param len 写入包头的内容长度
     */
    public SwitchSetting(CommandResultCallback iResultCallback, int len, byte sendMode, byte value1, byte value2) {
        super(iResultCallback, CommandConstant.COMMANDCODE_SWITCH_SETTING, CommandConstant.ACTION_SET);
        byte[] contentLen=BaseUtil.intToByteArray(len,2);
        // The content is always three bytes, whatever len is written to the header.
        byte[] content={sendMode,value1,value2};
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        int ret=-1;
        // The check uses the array's own length, not len. A null array, or any length other than
        // two, leaves everything unchanged and returns -1.
        if (contents!=null&&contents.length==2){
            this.stateContent= contents;
            // The first byte holds eight switches, from bit 0 (0x01) for anti-lost up to bit 7
            // (0x80) for social. For example, 0x05 turns on anti-lost and sleep and leaves the
            // rest off.
            boolean antiLostSwitch=(contents[0]&0x01)==0?false:true;
            boolean autoSyncSwitch=(contents[0]&0x02)==0?false:true;
            boolean sleepSwitch=(contents[0]&0x04)==0?false:true;
            boolean sleepStateSwitch=(contents[0]&0x08)==0?false:true;
            boolean incomePhoneSwitch=(contents[0]&0x10)==0?false:true;
            boolean missPhoneSwitch=(contents[0]&0x20)==0?false:true;
            boolean smsSwitch=(contents[0]&0x40)==0?false:true;
            boolean socialSwitch=(contents[0]&0x80)==0?false:true;
            // The second byte uses bits 0 to 6, from mail through vibration; bit 7 (0x80) is
            // ignored.
            boolean mailSwitch=(contents[1]&0x01)==0?false:true;
            boolean calendarSwitch=(contents[1]&0x02)==0?false:true;
            boolean sedentarySwitch=(contents[1]&0x04)==0?false:true;
            boolean lowPowerSwitch=(contents[1]&0x08)==0?false:true;
            boolean secondRemindSwitch=(contents[1]&0x10)==0?false:true;
            boolean noticeHandUpSwitch=(contents[1]&0x20)==0?false:true;
            boolean vibrationUpSwitch=(contents[1]&0x40)==0?false:true;
            // Each switch is written separately to the GlobalVarManager instance, so all fifteen
            // are overwritten on every accepted reply.
            GlobalVarManager.getInstance().setAntiLostSwitch(antiLostSwitch);
            GlobalVarManager.getInstance().setAutoSyncSwitch(autoSyncSwitch);
            GlobalVarManager.getInstance().setSleepSwitch(sleepSwitch);
            GlobalVarManager.getInstance().setSleepStateSwitch(sleepStateSwitch);
            GlobalVarManager.getInstance().setIncomePhoneSwitch(incomePhoneSwitch);
            GlobalVarManager.getInstance().setMissPhoneSwitch(missPhoneSwitch);
            GlobalVarManager.getInstance().setSmsSwitch(smsSwitch);
            GlobalVarManager.getInstance().setSocialSwitch(socialSwitch);
            GlobalVarManager.getInstance().setMailSwitch(mailSwitch);
            GlobalVarManager.getInstance().setCalendarSwitch(calendarSwitch);
            GlobalVarManager.getInstance().setSedentarySwitch(sedentarySwitch);
            GlobalVarManager.getInstance().setLowPowerSwitch(lowPowerSwitch);
            GlobalVarManager.getInstance().setSecondRemindSwitch(secondRemindSwitch);
            GlobalVarManager.getInstance().setNoticeHandUpSwitch(noticeHandUpSwitch);
            GlobalVarManager.getInstance().setVibrationUpSwitch(vibrationUpSwitch);
            ret=0;
        }
        return ret;
    }

    /**
     * Returns the stored reply array itself, not a copy.
     */
    public byte[] getStateContent() {
        return stateContent;
    }
}
