/*
 * Queries the band's battery level and stores the reply byte, read unsigned, in GlobalVarManager.
 */
package com.selnorex.bluetooth.protocol.command.device;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 电量: 0-100 percent, 255 while charging.
 */
public class BatteryPower extends BaseCommand {

    public BatteryPower(CommandResultCallback iResultCallback) {
        super(iResultCallback, CommandConstant.COMMANDCODE_BATTERY_POWER, CommandConstant.ACTION_CHECK);
        byte[] content = {0};
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        // Replies of any other length give -1 and keep the old level.
        if (len != 1) {
            return -1;
        }
        // Masking with 0xff keeps 255, the charging value, from turning into -1.
        GlobalVarManager.getInstance().setBatteryPower(contents[0] & 0xff);
        return 0;
    }
}
