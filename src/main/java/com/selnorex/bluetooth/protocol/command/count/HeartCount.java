/*
 * Asks the device how many heart-rate or mood/fatigue records it holds for a given time stamp, and
 * keeps the answer. The constructor sends the query type byte followed by the time stamp bytes.
 * parse80BytesArray turns the reply into countTotal, which callers read through getCountTotal.
 */
package com.selnorex.bluetooth.protocol.command.count;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

public class HeartCount extends BaseCommand {
    /**心率*/
    public static final byte TYPE_HEART_RATE = 0;
    /**心情和疲劳度*/
    public static final byte TYPE_MOOD_TIRED = 1;

    private byte queryType;

    /**
     * Stays 0 until a reply with a non-negative count arrives.
     */
    private long countTotal = 0;

    public HeartCount(CommandResultCallback resultCallback, byte type, long timeStamp){
        super(resultCallback, CommandConstant.COMMANDCODE_TOTAL_HEART_COUNT, CommandConstant.ACTION_CHECK);
        byte[] timeStamp70 = BaseUtil.longToByte(timeStamp);
        byte[] content70 = null;
        // The type goes in byte 0 and the time stamp bytes follow from byte 1, so the length field
        // is the time stamp length plus one.
        content70 = new byte[timeStamp70.length + 1 ];
        content70[0] = type;
        System.arraycopy(timeStamp70, 0, content70, 1, timeStamp70.length);
        /* 获取后面的内容长度 */
        byte[] contentLen = BaseUtil.intToByteArray(content70.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content70);

        this.queryType = type;
    }

    public long getCountTotal() {
        return countTotal;
    }

    public byte getQueryType() {
        return queryType;
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents){
        int result = -1;
        if(len >= 1){

            // The whole reply, with no type byte, is the count. A negative count is only logged:
            // countTotal keeps its prior value, yet the method still returns 0.
            long count = BaseUtil.bytesToLong(contents, 0, contents.length - 1);
            if(count >= 0){
                countTotal = count;
            }

            // queryType only chooses the log label here; the reply is not checked against it.
            String typeString = "心率";
            if(queryType == TYPE_MOOD_TIRED){
                typeString = "心情疲劳度";
            }
            BluetoothLogger.d(TAG, typeString + "条数=" + count);
            result = 0;
        }
        return result;
    }
}
