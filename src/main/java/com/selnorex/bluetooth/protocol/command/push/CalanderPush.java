/*
 * Wraps a calendar push payload in a BaseCommand. The content is the type byte followed by the
 * caller's bytes, and its two-byte length comes from that total size.
 */
package com.selnorex.bluetooth.protocol.command.push;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 日程表
 */

public class CalanderPush extends BaseCommand {
    public static final byte CONTENT_TYPE = (byte) 0x01;
    public static final byte DATE_TYPE = (byte) 0x02;

    /**
     * The DATE_TYPE default never survives construction, because the only constructor overwrites
     * it.
     */
    private byte pushType = DATE_TYPE;

    /**
     * 推送日程表类型
     */
    public CalanderPush(CommandResultCallback iResultCallback, byte pushType, byte[] pushContent) {
        super(iResultCallback, CommandConstant.COMMANDCODE_CALENDAR_PUSH, CommandConstant.ACTION_SET);
        byte[] content;
        // A null pushContent throws NullPointerException here, and an empty one gives 1 byte of
        // content holding just the type.
        content = new byte[pushContent.length + 1];
        content[0] = pushType;
        this.pushType = pushType;
        System.arraycopy(pushContent, 0, content, 1, pushContent.length);
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);

        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        return 0;
    }

    public byte getPushType() {
        return pushType;
    }

    public void setPushType(byte pushType) {
        this.pushType = pushType;
    }
}
