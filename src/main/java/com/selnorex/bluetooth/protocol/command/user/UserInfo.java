/*
 * Builds the set frame carrying the user's sex, age, height and weight for the band; the reply is
 * not parsed.
 */
package com.selnorex.bluetooth.protocol.command.user;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 设置用户信息: sex, age, height (cm), weight in tenths of a kg (2 bytes); len is 5.
 */
public class UserInfo extends BaseCommand {

    public UserInfo(CommandResultCallback iResultCallback, int len, int sex, int age, int height, int weight) {
        super(iResultCallback, CommandConstant.COMMANDCODE_USER_INFO, CommandConstant.ACTION_SET);
        byte[] content = new byte[len];
        content[0] = (byte) sex;
        content[1] = (byte) age;
        // Each of these is one byte, so a height above 255 keeps only its low byte: 260 sends 4.
        content[2] = (byte) height;
        // Weight takes two bytes, low byte first, so 655 sends {0x8F, 0x02}.
        System.arraycopy(BaseUtil.intToByteArray(weight, 2), 0, content, 3, 2);
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        return 0;
    }
}
