/*
 * Builds the set frame that tells the band to enter upgrade mode, with the caller's mode byte as
 * the only content; nothing in a reply is parsed.
 */
package com.selnorex.bluetooth.protocol.command.device;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 进入升级模式: the band then waits for a firmware update.
 */
public class UpgradeMode extends BaseCommand {

    public UpgradeMode(CommandResultCallback iResultCallback, byte mode) {
        super(iResultCallback, CommandConstant.COMMANDCODE_UPGRADE_MODE, CommandConstant.ACTION_SET);
        byte[] content = {mode};
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        // Any data reply counts as parsed and returns 0.
        return 0;
    }
}
