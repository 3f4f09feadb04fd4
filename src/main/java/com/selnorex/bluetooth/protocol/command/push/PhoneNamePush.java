/*
 * Builds a call-related push command whose content is a call type byte followed by the caller's
 * name bytes. It is sent with ACTION_SET and a two-byte length of the name length plus one.
 */
package com.selnorex.bluetooth.protocol.command.push;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 来电
 */

public class PhoneNamePush extends BaseCommand {
    public static final byte Incoming_Call_type = (byte) 0x00; // typeIncomingCall	//来电
    public static final byte HangUp_Call_type = (byte) 0x01;  // typeHangUpCall	//挂电
    public static final byte Mis_Call_type = (byte) 0x02;  // typeMisCall	//未接

    /**
     * Replaced by the constructor's type on every construction, so the getter reports that type.
     */
    private byte msgType = HangUp_Call_type;

    public PhoneNamePush(CommandResultCallback iResultCallback, byte type, byte[] bName) {
        super(iResultCallback, CommandConstant.COMMANDCODE_PHONE_NAME_PUSH, CommandConstant.ACTION_SET);
        // A null bName throws NullPointerException. The name bytes are copied unchanged, so their
        // encoding is up to the caller.
        byte[] content = new byte[bName.length + 1];
        content[0] =type;
        this.msgType =type;
        System.arraycopy(bName, 0, content, 1, bName.length);
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);

        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        return 0;
    }

    public byte getMsgType() {
        return msgType;
    }

    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }
}
