/*
 * Queries the band's id string and stores it in GlobalVarManager, decoding the reply bytes as
 * US-ASCII.
 */
package com.selnorex.bluetooth.protocol.command.device;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

import java.nio.charset.Charset;

/**
 * 获取设备ID: the reply is the id in ASCII.
 */
public class WatchID extends BaseCommand {

    public WatchID(CommandResultCallback iResultCallback) {
        super(iResultCallback, CommandConstant.COMMANDCODE_WATCH_ID, CommandConstant.ACTION_CHECK);
        byte[] content = {0};
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        // An empty reply gives -1 and keeps the stored id; any positive length is accepted.
        if (len <= 0) {
            return -1;
        }
        // Only the first len bytes are decoded, so buffer bytes past len are ignored.
        GlobalVarManager.getInstance().setWatchID(new String(contents, 0, len, Charset.forName("US-ASCII")));
        return 0;
    }
}
