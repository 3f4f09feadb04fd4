/*
 * Builds an SMS push command with the type byte first and then the caller's payload. It is sent as
 * a BaseCommand with the SMS push code, ACTION_SET and a two-byte length of the payload plus one.
 */
package com.selnorex.bluetooth.protocol.command.push;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 短信
 */

public class SmsPush extends BaseCommand {
    public static final byte SMS_NAME_TYPE = (byte) 0x00;
    public static final byte SMS_CONTENT_TYPE = (byte) 0x01;
    public static final byte SMS_DATE_TYPE = (byte) 0x02;

    /**
     * Matches content[0] after construction; setMsgType changes only this field, not the content
     * already built.
     */
    private byte msgType = SMS_DATE_TYPE;

    public SmsPush(CommandResultCallback iResultCallback, byte type, byte[] pushContent) {
        super(iResultCallback, CommandConstant.COMMANDCODE_SMS_PUSH, CommandConstant.ACTION_SET);

        // For example, a 5-byte payload gives 6 content bytes and intToByteArray(6, 2) as the
        // length.
        byte[] content = new byte[pushContent.length + 1];
        content[0] = type;
        this.msgType =type;
        System.arraycopy(pushContent, 0, content, 1, pushContent.length);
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
