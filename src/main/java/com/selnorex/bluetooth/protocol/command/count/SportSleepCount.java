/*
 * Asks the device how many sport or sleep records it holds for a time stamp, and publishes the
 * answer. The request is the type byte followed by the time stamp bytes. The reply's first byte
 * names which kind the count belongs to. parse80BytesArray stores the count both in countTotal and
 * in the matching GlobalVarManager field.
 */
package com.selnorex.bluetooth.protocol.command.count;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

public class SportSleepCount extends BaseCommand {

    /**数据类型 运动*/
    public final static byte SPORT_TYPE = 0;
    /**数据类型 睡眠*/
    public final static byte SLEEP_TYPE = 1;

    private byte queryType;

    private long countTotal = 0;

    public SportSleepCount(CommandResultCallback resultCallback, byte type, long timeStamp){
        super(resultCallback, CommandConstant.COMMANDCODE_TOTAL_SPORT_SLEEP_COUNT, CommandConstant.ACTION_CHECK);
        byte[] timeStamp70 = BaseUtil.longToByte(timeStamp);
        byte[] content70 = null;
        content70 = new byte[timeStamp70.length + 1 ];
        content70[0] = type;
        System.arraycopy(timeStamp70, 0, content70, 1, timeStamp70.length);
        /* 获取后面的内容长度 */
        byte[] contentLen = BaseUtil.intToByteArray(content70.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content70);

        this.queryType = type;
    }

    public byte getQueryType() {
        return queryType;
    }

    public long getCountTotal() {
        return countTotal;
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents){
        int result = -1;
        if(len >= 1){
            // Unlike HeartCount, the reply carries its own type byte, and that byte, not
            // queryType, decides which global count is set.
            byte type = contents[0];
            // The count spans byte 1 through the last byte of contents, inclusive.
            long count = BaseUtil.bytesToLong(contents, 1, contents.length - 1);
            // A negative count is skipped, so the global setter below receives the previous
            // countTotal, which is 0 on a fresh instance.
            if(count >= 0){
                countTotal = count;
            }

            if(type == SPORT_TYPE){
                BluetoothLogger.d(TAG, "运动数据条数=" + count);
                GlobalVarManager.getInstance().setSportCount(countTotal);
            }else if(type == SLEEP_TYPE){
                BluetoothLogger.d(TAG, "睡眠数据条数=" + count);
                GlobalVarManager.getInstance().setSleepCount(countTotal);
            }
            // Any other type byte updates only countTotal, and the method still returns 0.
            result = 0;
        }
        return result;
    }
}
