/*
 * Builds the goal command: a check sends one zero byte, and a set sends four bytes holding a type,
 * a two-byte value and a flag. Replies hold consecutive three-byte records, each made of a
 * two-byte value and a flag byte. The position of a record decides which goal in GlobalVarManager
 * it updates: steps, calories, distance, sleep time, then active time.
 */
package com.selnorex.bluetooth.protocol.command.setting;

import android.util.Log;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * Description:目标设置
 */

public class GoalsSetting extends BaseCommand {

    public GoalsSetting(CommandResultCallback iResultCallback) {
        super(iResultCallback, CommandConstant.COMMANDCODE_TARGET_SETTING, CommandConstant.ACTION_CHECK);
        byte[] content = {0};
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    public GoalsSetting(CommandResultCallback iResultCallback,byte targetType,int targetValue, byte targetFlag) {
        super(iResultCallback, CommandConstant.COMMANDCODE_TARGET_SETTING, CommandConstant.ACTION_SET);
        byte[] content=new byte[4];
        // The value goes into content[1..2], while the type and flag take the first and last
        // bytes, so the content length is always 4.
        byte[] bTargetValue=BaseUtil.intToByteArray(targetValue,2);
        content[0]=targetType;
        content[3]=targetFlag;
        System.arraycopy(bTargetValue,0,content,1,2);

        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len,byte[] contents) {

        int ret=-1;
        // A reply must be non-empty and a whole number of records. For example, 6 bytes give two
        // records, while 7 bytes store nothing and return -1.
        if (len>0&&len%3==0){
            int targetSettingCount=len/3;
            for (int i=0;i<targetSettingCount;i++){
                // Record i uses bytes i*3 and i*3+1 for the value and byte i*3+2 for the flag; for
                // i=1 these are bytes 3, 4 and 5.
                int targetValue=(int) BaseUtil.bytesToLong(contents,i*3,i*3+1);
                int targetFlag=contents[i*3+2]&0xff;
                switch (i){
                    case 0:
                        // The step value is stored multiplied by 100, so a received 80 becomes a
                        // goal of 8000. The other goals are stored as received.
                        GlobalVarManager.getInstance().setStepGoalsValue(targetValue*100);
                        GlobalVarManager.getInstance().setStepGoalsFlag(targetFlag);
                        Log.i(TAG,"步数目标:"+GlobalVarManager.getInstance().getStepGoalsValue());
                        break;
                    case 1:
                        GlobalVarManager.getInstance().setCalorieGoalsValue(targetValue);
                        GlobalVarManager.getInstance().setCalorieGoalsFlag(targetFlag);
                        Log.i(TAG,"卡路里目标:"+GlobalVarManager.getInstance().getCalorieGoalsValue());
                        break;
                    case 2:
                        GlobalVarManager.getInstance().setDistanceGoalsValue(targetValue);
                        GlobalVarManager.getInstance().setDistanceGoalsFlag(targetFlag);
                        Log.i(TAG,"距离目标:"+GlobalVarManager.getInstance().getDistanceGoalsValue());
                        break;
                    case 3:
                        GlobalVarManager.getInstance().setSleepGoalsValue(targetValue);
                        GlobalVarManager.getInstance().setSleepGoalsFlag(targetFlag);
                        Log.i(TAG,"睡眠时间目标:"+GlobalVarManager.getInstance().getSleepGoalsValue());
                        break;
                    case 4:
                        GlobalVarManager.getInstance().setActiveTimeGoalsValue(targetValue);
                        GlobalVarManager.getInstance().setActiveTimeGoalsFlag(targetFlag);
                        Log.i(TAG,"活动时长目标:"+GlobalVarManager.getInstance().getActiveTimeGoalsValue());
                        break;
                        // Records past the fifth are read but not stored, and the reply still
                        // returns 0.
                        default:
                            break;
                }
            }
            ret=0;
        }
        return  ret;
    }
}
