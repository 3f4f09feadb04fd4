/*
 * Pulls heart-rate or mood/fatigue records from the device, one reply at a time, starting from a
 * time stamp or an index. It appends each record to the shared heart list in GlobalDataManager.
 * Every 11-byte reply becomes one HeartData unless its index is already in the list. While more
 * replies are expected, the method restarts the data counter and returns 3. The end signal comes
 * through parse81BytesArray, which scans the sorted list for index gaps; when there are 1 to 20
 * gaps it registers them, so buildMisCommand can refetch each missing index on its own.
 */
package com.selnorex.bluetooth.protocol.command.data;

import com.selnorex.bluetooth.bean.HeartData;
import com.selnorex.bluetooth.manage.GlobalDataManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.BaseIndexCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothDateUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class GetHeartData extends BaseIndexCommand {
    /**心率*/
    public static final byte TYPE_HEART_RATE = 0;
    /**心情和疲劳度*/
    public static final byte TYPE_MOOD_TIRED = 1;

    private static final String TAG = GetHeartData.class.getSimpleName();

    /**
     * Used only to label logs and to carry over into refetch commands; each stored record's type
     * comes from the reply itself.
     */
    private byte queryType;

    /**
     * When true, device time stamps are converted with BluetoothDateUtil.getLocalTimeStamp before
     * being stored as local_time_stamp. Refetch commands inherit this setting.
     */
    private boolean isNeedChangeTime = true;

    /**
     * Index form: the time stamp passed to the base class is 0.
     */
    public GetHeartData(CommandResultCallback resultCallback, int findType, byte type, int index){
        super(resultCallback, CommandConstant.COMMANDCODE_GET_HEART_DATA, findType, type, index, 0);
        BluetoothLogger.i(TAG, "心率按照下标取,index=" + index);

        this.queryType = type;
    }

    /**
     * Time-stamp form: the index passed to the base class is 0.
     */
    public GetHeartData(CommandResultCallback resultCallback, int findType, byte type, long timeStamp){
        super(resultCallback, CommandConstant.COMMANDCODE_GET_HEART_DATA, findType, type, 0, timeStamp);
        BluetoothLogger.i(TAG, "心率按照时间戳取,timeStamp=" + timeStamp);

        this.queryType = type;
    }

    public GetHeartData(CommandResultCallback resultCallback, int findType, byte type, int index, long timeStamp){
        super(resultCallback, CommandConstant.COMMANDCODE_GET_HEART_DATA, findType, type, index, timeStamp);
        BluetoothLogger.i(TAG, "心率按照下标或者时间戳取,index=" + index + ",timeStamp=" + timeStamp + ",findType=" + findType);

        this.queryType = type;
    }

    public void setNeedChangeTime(boolean needChangeTime) {
        isNeedChangeTime = needChangeTime;
    }

    public byte getQueryType() {
        return queryType;
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents){
        super.parse80BytesArray(len, contents);
        int result = -1;
        // Any reply other than exactly 11 bytes returns -1. The 11 bytes are laid out as type (1
        // byte), index (2), device time stamp (4) and value (4).
        if(len == 11){
            String typeString = "心率";
            if(queryType == TYPE_MOOD_TIRED){
                typeString = "心情疲劳度";
            }

            int type = contents[0];                                             //type 1字节
            int index = (int) BaseUtil.bytesToLong(contents, 1, 2);      //下标 2字节
            long timeStamp = BaseUtil.bytesToLong(contents, 3, 6);       //时间戳 4字节
            // Time stamps are in seconds, as the log below multiplies by 1000 before formatting.
            long localTimeStamp = timeStamp;
            if(isNeedChangeTime){
                localTimeStamp = BluetoothDateUtil.getLocalTimeStamp(timeStamp);
            }

            byte valueBytes[] = new byte[4];
            System.arraycopy(contents, 7, valueBytes, 0, valueBytes.length);

            int heartRateValue = 0, moodValue = 0, tiredValue = 0;
            // Heart rate uses all four value bytes. Mood and fatigue split them: reply bytes 7 and
            // 8 give mood, bytes 9 and 10 give fatigue.
            if(type == TYPE_HEART_RATE){
                heartRateValue = BaseUtil.byteArrayToInt(valueBytes, 0, false);
            }else if(type == TYPE_MOOD_TIRED){
                moodValue = BaseUtil.byteArrayToInt(new byte[]{valueBytes[0], valueBytes[1]});
                tiredValue = BaseUtil.byteArrayToInt(new byte[]{valueBytes[2], valueBytes[3]});
            }

            // In a single-index refetch, the requested findIndex replaces the reply's index, so
            // the record fills the gap it was fetched for. Otherwise, a record with index 1 marks
            // a fresh full pull, and the shared list is emptied before that record is added.
            if(findType == TYPE_INDEX  && findIndex > 0){
                index = findIndex;
            }else{
                if(index == 1){
                    //全部拉取新数据清空历史
                    GlobalDataManager.getInstance().getHeartDatas().clear();
                    //开始计数
                    startDataCounter();
                }
            }


            BluetoothLogger.d(TAG, "查询返回 : " + typeString + "数据(索引号:" + index + " 设备时间撮(" + timeStamp + ")," +
                    "本地时间=" + BluetoothDateUtil.dateToDefaultTimeZoneSec(BluetoothDateUtil.timeStampToDate(localTimeStamp * 1000)) +
                    " 类型:" + type
                    + " heartRateValue:" + heartRateValue
                    + " tiredValue:" + tiredValue
                    + " moodValue:" + moodValue + ")");


            // Deduplicates by index, so a repeated reply, or a refetch of an index already held,
            // adds nothing.
            if(!checkExit(index)){
                HeartData bean = new HeartData();
                bean.type = type;
                bean.id = index;
                bean.time_stamp = timeStamp;
                bean.local_time_stamp = localTimeStamp;
                bean.heartRate_value = heartRateValue;
                bean.mood_value = moodValue;
                bean.tired_value = tiredValue;
                GlobalDataManager.getInstance().getHeartDatas().add(bean);
            }

            result = 3;
            //丢包情况
            if(findType == TYPE_INDEX && findIndex > 0){
                BluetoothLogger.i(TAG, "获取完索引号"+index+"的数据!!!");

                finishDataCounter();
                result = 0;
                return result;
            }


            // Both find types end the same way: until isEnd is set, each record restarts the data
            // counter and the method returns 3; once it is set, the counter is finished and the
            // method returns 0.
            if(findType == TYPE_TIMESTAMP){
                if(!isEnd){
                    BluetoothLogger.i(TAG, "还在接数据...");
                    startDataCounter();
                }else{
                    finishDataCounter();
                    result = 0;
                }
            }else {
                if(!isEnd){
                    BluetoothLogger.i(TAG, "还在接数据...");
                    startDataCounter();
                }else{
                    finishDataCounter();
                    result = 0;
                }
            }
        }

        return result;
    }

    /**
     * Does a linear scan of the shared list by id and skips null entries.
     */
    private boolean checkExit(int id){
        boolean isExit = false;
        for(HeartData bean : GlobalDataManager.getInstance().getHeartDatas()) {
            if(bean != null){
                if(bean.id == id){
                    isExit = true;
                    break;
                }
            }
        }
        return isExit;
    }

    /**
     * Returns 0 when no gaps remain, or when there are more than 20, which ends the pull without
     * refetching. For 1 to 20 gaps it passes them to setMisIndexs and returns 5.
     */
    private int checkEnd(){
        int result = -1;
        ArrayList indexs = checkIndexNo(GlobalDataManager.getInstance().getHeartDatas());
        if(indexs == null || indexs.size() == 0){
            BluetoothLogger.i(TAG, "获取完所有心率数据!!!");
            result = 0;
        }else{
            for(Object object : indexs){
                int index = (int) object;
                BluetoothLogger.i(TAG, "丢包索引号=" + index);
            }

            if(indexs == null || indexs.size() > 20){
                result = 0;
            }else {
                setMisIndexs(indexs);
                result = 5;
            }
        }
        return result;
    }

    @Override
    public GetHeartData buildMisCommand(int findIndex){
        // Builds a refetch of one missing index, using findType 1, the same query type and the
        // same time conversion.
        GetHeartData command = new GetHeartData(getResultCallback(), TYPE_INDEX, getQueryType(), findIndex);
        command.setNeedChangeTime(isNeedChangeTime);
        return command;
    }

    public class TreeNodeComparator implements Comparator<HeartData> {
        @Override
        public int compare(HeartData e1, HeartData e2) {
            // Orders records by ascending id for the gap scan.
            return e1.id - e2.id;
        }
    }

    /**
     * Lists every id missing between the lowest and highest id present. For example, ids 1, 2, 5,
     * 6 include the step 2→5 with dis 3, which adds 3 and 4. A duplicate id gives dis 0 and adds
     * nothing. Lists of size 0 or 1 return an empty list.
     */
    public ArrayList checkIndexNo(LinkedList<HeartData> list){
        ArrayList indexs = new ArrayList();
        if(list != null){
            if(list.size() > 1){
                // Sorts the global heart list in place rather than the parameter, so the walk
                // below assumes list is that same object, as it is when called from checkEnd.
                Collections.sort(GlobalDataManager.getInstance().getHeartDatas(),new TreeNodeComparator());

                int index = list.get(0).id;
                for(int i = 1;i <= list.size()-1;i++){


                    int sid = list.get(i).id;
                    int dis=sid-index;
                    if(dis != 1){
                        for(int m=1 ; m<=dis-1 ; m++){
                            indexs.add(index + m);
                        }
                    }
                    index = sid;
                }
            }
        }

        return indexs;
    }

    @Override
    public int parse81BytesArray(byte errorCode){
        isEnd = true;
        finishDataCounter();
        return checkEnd();
    }
}
