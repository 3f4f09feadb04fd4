/*
 * Builds the set frame that closes a bind, with one caller-given type byte as its only content;
 * the reply has nothing to parse.
 */
package com.selnorex.bluetooth.protocol.command.bind;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 绑定结束: the last command of a bind.
 */
public class BindEnd extends BaseCommand {

    public BindEnd(CommandResultCallback iResultCallback, byte type) {
        super(iResultCallback, CommandConstant.COMMANDCODE_BIND_END, CommandConstant.ACTION_SET);
        byte[] content = {type};
        // The length field is two bytes, low byte first, so here it is {1, 0}.
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        return 0;
    }
}
