/*
 * Queries whether the band is in sport or sleep mode and stores the one-byte answer, read
 * unsigned, in GlobalVarManager.
 */
package com.selnorex.bluetooth.protocol.command.data;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 运动睡眠模式: 0 sport, 1 the band is in sleep mode.
 */
public class SportSleepMode extends BaseCommand {

    public SportSleepMode(CommandResultCallback iResultCallback) {
        super(iResultCallback, CommandConstant.COMMANDCODE_SPORT_SLEEP_MODE, CommandConstant.ACTION_CHECK);
        // Even a query sends one zero content byte, with length field {1, 0}.
        byte[] content = {0};
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        // Any reply that is not exactly one byte gives -1 and leaves the stored mode as it was.
        if (len != 1) {
            return -1;
        }
        GlobalVarManager.getInstance().setSportSleepMode(contents[0] & 0xff);
        return 0;
    }
}
