/*
 * Builds the bind-start command in two forms: a check form that sends the single SET_UID byte, and
 * set forms that send either SET_UID followed by UID bytes or the lone BIND_START byte. Each
 * constructor builds the content array first, then derives a two-byte length field from its size,
 * and hands both to BaseCommand. The device's reply is read as one long and stored as the user UID
 * in GlobalVarManager, where other code can read it.
 */
package com.selnorex.bluetooth.protocol.command.bind;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

public class BindStart extends BaseCommand {
    public final static byte SET_UID = 0x00;                // 设置UID
    public final static byte BIND_START = 0x01;             // 获取绑定信息

    public BindStart(CommandResultCallback iResultCallback) {
        super(iResultCallback, CommandConstant.COMMANDCODE_BIND_START, CommandConstant.ACTION_CHECK);
        // Unlike the other constructors, this one queries with ACTION_CHECK, and its content is
        // the one byte 0x00, so the length field encodes 1.
        byte contents[] = {SET_UID};
        byte contentLen[] = BaseUtil.intToByteArray(contents.length, 2);
        super.setContentLen(contentLen);
        super.setContent(contents);
    }

    /**
     * 预制UID的构造
     */
    public BindStart(CommandResultCallback iResultCallback, byte type, long uId) {
        super(iResultCallback, CommandConstant.COMMANDCODE_BIND_START, CommandConstant.ACTION_SET);
        byte[] contents = null;
        // type must be SET_UID or BIND_START; any other value leaves contents null, so
        // contents.length below throws NullPointerException.
        if (type == SET_UID) {
            // The UID is converted with a fixed 64-bit width; the four-argument constructor lets
            // the caller choose the width.
            byte[] uIdByte = BaseUtil.longToByte(uId, 64);
            contents = new byte[uIdByte.length + 1];
            contents[0] = type;
            System.arraycopy(uIdByte, 0, contents, 1, uIdByte.length);

        } else if (type == BIND_START) {
            contents = new byte[]{type};
        }
        byte[] contentLen = BaseUtil.intToByteArray(contents.length, 2);
        super.setContentLen(contentLen);
        super.setContent(contents);
    }

    public BindStart(CommandResultCallback iResultCallback, byte type, long uId, int bitLength) {
        super(iResultCallback, CommandConstant.COMMANDCODE_BIND_START, CommandConstant.ACTION_SET);
        byte[] contents = null;
        if (type == SET_UID) {
            byte[] uIdByte = BaseUtil.longToByte(uId, bitLength);
            contents = new byte[uIdByte.length + 1];
            contents[0] = type;
            System.arraycopy(uIdByte, 0, contents, 1, uIdByte.length);
        } else if (type == BIND_START) {
            contents = new byte[]{type};
        }
        byte[] contentLen = BaseUtil.intToByteArray(contents.length, 2);
        super.setContentLen(contentLen);
        super.setContent(contents);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        int result = -1;
        if (len >= 1) {
            // Reads the whole payload as one number, from byte 0 through contents.length - 1
            // inclusive, using the array's length rather than len. When len is below 1 the method
            // returns -1 and the stored UID is left unchanged.
            long uId = BaseUtil.bytesToLong(contents, 0, contents.length - 1);
            GlobalVarManager.getInstance().setUserUID(uId);
            result = 0;
        }
        return result;
    }
}
