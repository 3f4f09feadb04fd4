/*
 * Sends the caller's habit bytes unchanged as the content of a set frame, with their count as the
 * two-byte length; the reply is not parsed.
 */
package com.selnorex.bluetooth.protocol.command.device;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 设置用户习惯
 */
public class DeviceUserHabit extends BaseCommand {

    public DeviceUserHabit(CommandResultCallback iResultCallback, byte[] habit) {
        super(iResultCallback, CommandConstant.COMMANDCODE_USER_HABIT, CommandConstant.ACTION_SET);
        // An empty array is still sent, with length {0, 0}.
        super.setContentLen(BaseUtil.intToByteArray(habit.length, 2));
        super.setContent(habit);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        return 0;
    }
}
