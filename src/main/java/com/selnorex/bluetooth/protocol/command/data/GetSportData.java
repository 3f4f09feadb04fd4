/*
 * Requests sport records and stores each 23-byte record, with steps, distance, calories and
 * duration, in GlobalDataManager's shared sport list, sorted by index and free of duplicates. A
 * list fetch returns 3 for each record. The result frame then hands the stored indexes to
 * checkEnd, which GetSleepData shares, to find gaps to refetch. A refetch built by buildMisCommand
 * asks for one index and returns 0 once its record is in.
 */
package com.selnorex.bluetooth.protocol.command.data;

import com.selnorex.bluetooth.bean.SportsData;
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
import java.util.List;

/**
 * Fetches sport records after a time stamp (index 0), or the one record with an index. The band
 * sends one record a reply, numbered from 1, then a result frame; gaps are then refetched.
 */
public class GetSportData extends BaseIndexCommand {
    private static final String TAG = GetSportData.class.getSimpleName();

    /**
     * Copied into refetch commands, so their records are converted the same way.
     */
    private boolean isNeedChangeTime = true;

    public GetSportData(CommandResultCallback resultCallback, int findType, int index, long timeStamp) {
        super(resultCallback, CommandConstant.COMMANDCODE_GET_SPORT_DATA, findType, index, timeStamp);
    }

    public void setNeedChangeTime(boolean needChangeTime) {
        isNeedChangeTime = needChangeTime;
    }

    /**
     * Record: type (1 byte), index (2), time stamp (4), steps, distance, calories, duration (4 each).
     */
    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        // One type byte, 2 index bytes, 4 time stamp bytes and four 4-byte values make 23; any
        // other length gives -1 and nothing is stored.
        if (len != 23) {
            return -1;
        }
        int index = (int) BaseUtil.bytesToLong(contents, 1, 2);
        long timeStamp = BaseUtil.bytesToLong(contents, 3, 6);
        long localTimeStamp = isNeedChangeTime ? BluetoothDateUtil.getLocalTimeStamp(timeStamp) : timeStamp;
        LinkedList<SportsData> list = GlobalDataManager.getInstance().getSportsDatas();
        // Index 1 starts a full list, so the old list is cleared first; a refetch keeps what is
        // already there.
        boolean misRecord = findType == TYPE_INDEX && findIndex > 0;
        if (misRecord) {
            index = findIndex;
        } else if (index == 1) {
            //全部拉取新数据清空历史
            list.clear();
        }
        boolean exist = false;
        for (SportsData data : list) {
            exist |= data.sid == index;
        }
        if (!exist) {
            // Steps, distance, calories and duration are read little-endian at offsets 7-10,
            // 11-14, 15-18 and 19-22.
            list.add(new SportsData(index, contents[0], timeStamp, (int) BaseUtil.bytesToLong(contents, 7, 10),
                    (int) BaseUtil.bytesToLong(contents, 11, 14), (int) BaseUtil.bytesToLong(contents, 15, 18),
                    (int) BaseUtil.bytesToLong(contents, 19, 22), localTimeStamp));
            Collections.sort(list, new Comparator<SportsData>() {
                @Override
                public int compare(SportsData a, SportsData b) {
                    return a.sid - b.sid;
                }
            });
        }
        BluetoothLogger.d(TAG, "运动数据(索引号:" + index + ",时间戳:" + timeStamp + ")");
        if (misRecord) {
            finishDataCounter();
            return 0;
        }
        startDataCounter();
        return 3;
    }

    @Override
    public int parse81BytesArray(byte result) {
        isEnd = true;
        finishDataCounter();
        List<Integer> ids = new ArrayList<>();
        for (SportsData data : GlobalDataManager.getInstance().getSportsDatas()) {
            ids.add(data.sid);
        }
        return checkEnd(this, ids);
    }

    /**
     * Gaps between the smallest and largest index are kept for refetch and give 5; none, or more
     * than 20, give 0.
     */
    static int checkEnd(BaseCommand command, List<Integer> ids) {
        // Sorting the copy lets gaps be found between neighbours: ids 1, 2, 5, 6 give missing 3
        // and 4, so 5 is returned.
        Collections.sort(ids);
        List<Integer> misIndexs = new ArrayList<>();
        for (int i = 1; i < ids.size(); i++) {
            for (int index = ids.get(i - 1) + 1; index < ids.get(i); index++) {
                misIndexs.add(index);
            }
        }
        // No stored ids or a single id leave no gaps and give 0, and so do more than 20 gaps,
        // which are then not queued for refetch.
        if (misIndexs.isEmpty() || misIndexs.size() > 20) {
            return 0;
        }
        command.setMisIndexs(misIndexs);
        return 5;
    }

    @Override
    public GetSportData buildMisCommand(int findIndex) {
        GetSportData command = new GetSportData(getResultCallback(), TYPE_INDEX, findIndex, 0);
        command.setNeedChangeTime(isNeedChangeTime);
        return command;
    }
}
