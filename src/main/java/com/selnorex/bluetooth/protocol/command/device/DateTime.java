/*
 * Builds the set frame for the band's clock from the caller's date and time fields; nothing in the
 * reply is parsed.
 */
package com.selnorex.bluetooth.protocol.command.device;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 设置设备时间: year (2 bytes), month 1-12, day, hour, minute, second; len is 7.
 */
public class DateTime extends BaseCommand {

    public DateTime(CommandResultCallback iResultCallback, int len, int year, int month, int day, int hour, int minute, int second) {
        super(iResultCallback, CommandConstant.COMMANDCODE_DATE_TIME, CommandConstant.ACTION_SET);
        // len sizes the buffer: below 7 the writes up to index 6 throw, and above 7 the extra
        // bytes are sent as zeros.
        byte[] content = new byte[len];
        // Two bytes, low byte first, so 0x0801 goes as {0x01, 0x08}.
        System.arraycopy(BaseUtil.intToByteArray(year, 2), 0, content, 0, 2);
        content[2] = (byte) month;
        content[3] = (byte) day;
        content[4] = (byte) hour;
        content[5] = (byte) minute;
        content[6] = (byte) second;
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        return 0;
    }
}
