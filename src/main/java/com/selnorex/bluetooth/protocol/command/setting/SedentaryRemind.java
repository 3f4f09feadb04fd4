/*
 * Builds the sedentary reminder command and decodes its reply into this instance. The set form
 * packs eight bytes: a cycle byte, then the reminder frequency, the start hour and minute, the end
 * hour and minute, and a two-byte step count. In the cycle byte, the top bit is the remind switch
 * and the lower seven bits flag Sunday down to Monday. praseCycleTime unpacks a cycle byte into
 * the day flags and getPraseCycleTime packs those flags back, so the set constructor runs them in
 * that order. parse80BytesArray fills the fields from an eight-byte reply.
 */
package com.selnorex.bluetooth.protocol.command.setting;

import android.text.TextUtils;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * Description:久坐提醒
 */

public class SedentaryRemind extends BaseCommand {

    private static final String TAG = SedentaryRemind.class.getSimpleName();

    private boolean remindSwitch;
    private boolean sun;
    private boolean sat;
    private boolean fri;
    private boolean thurs;
    private boolean wed;
    private boolean tues;
    private boolean mon;

    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    private byte cycleTime;
    private int frequencyTime;
    private int step;

    public SedentaryRemind(CommandResultCallback resultCallback) {
        super(resultCallback, CommandConstant.COMMANDCODE_SEDENTARY_REMIND, CommandConstant.ACTION_CHECK);
        byte[] content = {0};
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContent(content);
        super.setContentLen(contentLen);
    }


    public SedentaryRemind(CommandResultCallback resultCallback, byte cycleTime, byte frequencyTime, byte startHour, byte startMin, byte endHour, byte endMin, int step) {
        super(resultCallback, CommandConstant.COMMANDCODE_SEDENTARY_REMIND, CommandConstant.ACTION_SET);
        // The cycle byte is unpacked into the flag fields first because getPraseCycleTime builds
        // content[0] from those fields, not from the argument.
        praseCycleTime(cycleTime);

        byte[] content = new byte[8];
        content[0] = getPraseCycleTime();
        content[1] = frequencyTime;
        content[2] = startHour;
        content[3] = startMin;
        content[4] = endHour;
        content[5] = endMin;

        // A step count outside 0..65535 would not fit the two bytes, so it is sent as 0.
        if (step < 0 || step > 0xffff) {
            step = 0;
        }

        byte[] stepContent = BaseUtil.intToByteArray(step, 2);
        System.arraycopy(stepContent, 0, content, 6, stepContent.length);

        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        int ret = -1;
        if (len == 8) {
            // The cycle byte is kept raw for getCycleTime and getCycleTimeString and is also
            // unpacked into the day flags.
            this.cycleTime = contents[0];
            this.frequencyTime = contents[1] & 0xff;
            this.startHour = contents[2] & 0xff;
            this.startMin = contents[3] & 0xff;
            this.endHour = contents[4] & 0xff;
            this.endMin = contents[5] & 0xff;

            // Bytes 6 and 7 hold the step count and are copied into their own array for
            // conversion.
            byte[] stepContent = new byte[]{contents[6], contents[7]};
            this.step = BaseUtil.byteArrayToInt(stepContent);
            praseCycleTime(this.cycleTime);
            ret = 0;
        }
        return ret;
    }

    public void praseCycleTime(byte cycleTime) {
        String cycleTimeString = BaseUtil.bytes2BinaryStr(new byte[]{cycleTime});
        // The flags are left unchanged when the binary string is empty or too short.
        if (!TextUtils.isEmpty(cycleTimeString) && cycleTimeString.length() >= 7) {
            this.remindSwitch = cycleTimeString.charAt(0) == '1';
            this.sun = cycleTimeString.charAt(1) == '1';//周日bit是否置位
            this.sat = cycleTimeString.charAt(2) == '1';
            this.fri = cycleTimeString.charAt(3) == '1';
            this.thurs = cycleTimeString.charAt(4) == '1';
            this.wed = cycleTimeString.charAt(5) == '1';
            this.tues = cycleTimeString.charAt(6) == '1';
            this.mon = cycleTimeString.charAt(7) == '1';
        }
    }

    /**
     * Returns the binary string of the last parsed cycle byte in reversed order, so its characters
     * run opposite to the order praseCycleTime reads. Before any reply the byte is 0.
     */
    public String getCycleTimeString() {
        String cycleTimeString = BaseUtil.bytes2BinaryStr(new byte[]{this.cycleTime});
        StringBuffer buffer = new StringBuffer(cycleTimeString);
        return buffer.reverse().toString();
    }

    /**
     * chars[0] becomes the most significant bit when the string is parsed in base 2. For example,
     * the remind switch on with Monday and Wednesday gives 10000101, which is 133 and casts to the
     * byte -123.
     */
    private byte getPraseCycleTime() {
        char[] chars = new char[8];
        chars[7] = this.mon ? '1' : '0';
        chars[6] = this.tues ? '1' : '0';
        chars[5] = this.wed ? '1' : '0';
        chars[4] = this.thurs ? '1' : '0';
        chars[3] = this.fri ? '1' : '0';
        chars[2] = this.sat ? '1' : '0';
        chars[1] = this.sun ? '1' : '0';
        chars[0] = this.remindSwitch ? '1' : '0';
        String valueString = String.valueOf(chars);
        int value = Integer.valueOf(valueString, 2);
        return (byte) (value & 0xff);
    }


    public boolean isMon() {
        return mon;
    }

    /**
     * The day setters change only the fields; the command content is built once, in the
     * constructor.
     */
    public void setMon(boolean mon) {
        this.mon = mon;
    }

    public boolean isTues() {
        return tues;
    }

    public void setTues(boolean tues) {
        this.tues = tues;
    }

    public boolean isWed() {
        return wed;
    }

    public void setWed(boolean wed) {
        this.wed = wed;
    }

    public boolean isThurs() {
        return thurs;
    }

    public void setThurs(boolean thurs) {
        this.thurs = thurs;
    }

    public boolean isFri() {
        return fri;
    }

    public void setFri(boolean fri) {
        this.fri = fri;
    }

    public boolean isSat() {
        return sat;
    }

    public void setSat(boolean sat) {
        this.sat = sat;
    }

    public boolean isSun() {
        return sun;
    }

    public void setSun(boolean sun) {
        this.sun = sun;
    }

    public boolean isRemindSwitch() {
        return remindSwitch;
    }

    public void setRemindSwitch(boolean remindSwitch) {
        this.remindSwitch = remindSwitch;
    }

    public byte getCycleTime() {
        return cycleTime;
    }

    public int getFrequencyTime() {
        return frequencyTime;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public int getStep() {
        return step;
    }
}
