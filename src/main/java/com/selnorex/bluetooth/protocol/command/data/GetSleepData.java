/*
 * Requests sleep records, either all after a time stamp or one by index, and stores each 7-byte
 * record in GlobalDataManager's shared sleep list, kept sorted by index with no duplicates. When
 * the result frame ends a list fetch, GetSportData.checkEnd looks for gaps among the stored
 * indexes. buildMisCommand makes the single-index command that refetches a gap, with the same time
 * conversion setting.
 */
package com.selnorex.bluetooth.protocol.command.data;

import com.selnorex.bluetooth.bean.SleepData;
import com.selnorex.bluetooth.manage.GlobalDataManager;
import com.selnorex.bluetooth.protocol.command.base.BaseIndexCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothDateUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Fetches sleep records the way GetSportData fetches sport records. Types: 16 start of a sleep,
 * 0 deep, 1 light, 2 and 3 awake, 17 and 18 end.
 */
public class GetSleepData extends BaseIndexCommand {
    private static final String TAG = GetSleepData.class.getSimpleName();

    /**
     * When true, each record also gets a local time stamp from BluetoothDateUtil, and refetch
     * commands inherit the flag.
     */
    private boolean isNeedChangeTime = true;

    public GetSleepData(CommandResultCallback resultCallback, int findType, int index, long timeStamp) {
        super(resultCallback, CommandConstant.COMMANDCODE_GET_SLEEP_DATA, findType, index, timeStamp);
    }

    public void setNeedChangeTime(boolean needChangeTime) {
        isNeedChangeTime = needChangeTime;
    }

    /**
     * Record: type (1 byte), index (2), time stamp (4).
     */
    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        if (len != 7) {
            return -1;
        }
        int index = (int) BaseUtil.bytesToLong(contents, 1, 2);
        long timeStamp = BaseUtil.bytesToLong(contents, 3, 6);
        long localTimeStamp = isNeedChangeTime ? BluetoothDateUtil.getLocalTimeStamp(timeStamp) : timeStamp;
        LinkedList<SleepData> list = GlobalDataManager.getInstance().getSleepDatas();
        // A refetch of one index stores the record under findIndex, not the index the band
        // reports, and never clears the list.
        boolean misRecord = findType == TYPE_INDEX && findIndex > 0;
        if (misRecord) {
            index = findIndex;
        } else if (index == 1) {
            //全部拉取新数据清空历史
            list.clear();
        }
        // A record whose index is already stored is dropped, so one fetched by both a list and a
        // refetch is kept only once.
        boolean exist = false;
        for (SleepData data : list) {
            exist |= data.sleep_id == index;
        }
        if (!exist) {
            list.add(new SleepData(index, contents[0], timeStamp, localTimeStamp));
            // Sorting after each add keeps the list in index order, so 1, 2, 4 becomes 1, 2, 3, 4
            // when a refetched 3 arrives.
            Collections.sort(list, new Comparator<SleepData>() {
                @Override
                public int compare(SleepData a, SleepData b) {
                    return a.sleep_id - b.sleep_id;
                }
            });
        }
        BluetoothLogger.d(TAG, "睡眠数据(索引号:" + index + ",类型:" + contents[0] + ",时间戳:" + timeStamp + ")");
        if (misRecord) {
            finishDataCounter();
            return 0;
        }
        startDataCounter();
        return 3;
    }

    @Override
    public int parse81BytesArray(byte result) {
        // The end of a list fetch is judged from the stored sleep indexes alone: gaps give 5 and
        // are kept for refetch, otherwise 0.
        isEnd = true;
        finishDataCounter();
        List<Integer> ids = new ArrayList<>();
        for (SleepData data : GlobalDataManager.getInstance().getSleepDatas()) {
            ids.add(data.sleep_id);
        }
        return GetSportData.checkEnd(this, ids);
    }

    @Override
    public GetSleepData buildMisCommand(int findIndex) {
        GetSleepData command = new GetSleepData(getResultCallback(), TYPE_INDEX, findIndex, 0);
        command.setNeedChangeTime(isNeedChangeTime);
        return command;
    }
}
