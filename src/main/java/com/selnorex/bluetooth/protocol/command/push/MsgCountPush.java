/*
 * Builds a push command whose content is exactly two bytes, a message type code and then a count.
 * The length field is therefore derived from 2 on every construction.
 */
package com.selnorex.bluetooth.protocol.command.push;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 消息推送
 */

public class MsgCountPush extends BaseCommand {
    /**
     * These codes differ from PhoneNamePush's call codes: a missed call is 0x00 here but 0x02
     * there, so the two sets must not be mixed.
     */
    public static final byte MIS_CALL_TYPE = (byte) 0x00; // typeMisCall	//未接来电
    public static final byte SMS_MSG_TYPE = (byte) 0x01;  // typeSMS  	//短信
    public static final byte SOCIAL_MSG_TYPE = (byte) 0x02;  // typeSocialInformatic	//社交平台
    public static final byte EMAIL_TYPE = (byte) 0x03;  // typeEmail		//邮件
    public static final byte SCHEDULE_TYPE = (byte) 0x04;  // typeSchedule	//日程表提醒
    public static final byte ICOMING_CALL_TYPE = (byte) 0x05;  // typeIncomingCall	//来电
    public static final byte HANGUP_CALL_TYPE = (byte) 0x06;  // typeHangUpCall	//挂电

    private byte msgType = HANGUP_CALL_TYPE;

    /**
     * 消息推送
     * @param iResultCallback 应答回调
     * @param msgType         消息类型
     * @param msgCount        消息个数
     */
    public MsgCountPush(CommandResultCallback iResultCallback, byte msgType, byte msgCount) {
        super(iResultCallback, CommandConstant.COMMANDCODE_MSG_COUNT_PUSH, CommandConstant.ACTION_SET);

        byte[] content = new byte[2];
        this.msgType = msgType;
        content[0] = msgType;
        // The count is a single Java byte, so values above 127 must be cast by the caller and
        // reach here as negative bytes with the same bit pattern.
        content[1] = msgCount;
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
        // Changes only this field; the two content bytes set in the constructor are not updated.
        this.msgType = msgType;
    }
}
