/*
 * Builds a social push command: a type byte followed by the caller's payload, handed to
 * BaseCommand with the social push code, ACTION_SET and a two-byte length covering both. Besides
 * the name, content and date codes that EmailPush also defines, it has PLATFORM_TYPE (0x03).
 */
package com.selnorex.bluetooth.protocol.command.push;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * Social 		// 社交提醒
 */

public class SocialPush extends BaseCommand {
    public static final byte NAME_TYPE = (byte) 0x00;
    public static final byte CONTENT_TYPE = (byte) 0x01;
    public static final byte DATE_TYPE = (byte) 0x02;
    public static final byte PLATFORM_TYPE = (byte) 0x03;


    private byte pushType = NAME_TYPE;

    /**
     * 社交推送
     * @param resultCallback 应答回调
     * @param pushContent    推送内容
     */
    public SocialPush(CommandResultCallback resultCallback, byte type, byte[] pushContent) {
        super(resultCallback, CommandConstant.COMMANDCODE_SOCIAL_PUSH, CommandConstant.ACTION_SET);
        // A null pushContent throws NullPointerException, while an empty one still sends the type
        // byte with a length of 1.
        byte[] content = new byte[pushContent.length + 1];
        content[0] = type;
        pushType = type;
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
