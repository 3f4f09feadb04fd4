/*
 * Groups stored sleep rows into sessions and reduces one session into an upload summary.
 * getSleepDataList treats the list order as time order: it opens a session at type 16, appends
 * following rows, and closes the session at type 17 or 18. praseSleepDataList walks a closed
 * session and measures each stage as the gap to the next row of a different type. It adds those
 * gaps to deep, light or awake totals in seconds, records a state entry per stage, and converts
 * the totals to minutes for the returned details.
 */
package cn.selnorex.uploaddata;

import android.util.Log;

import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.l38t.utils.UnitTool;
import cn.selnorex.netlib.bean.sleep.UploadSleep;
import cn.selnorex.uploaddata.database.SleepDataDB;

import com.selnorex.bluetooth.bean.SleepData;
import com.selnorex.bluetooth.utils.BluetoothDateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SleepDataHelper
{
    static final String TAG = SleepDataHelper.class.getSimpleName();

    /**
     * Rows before any 16, or between a close and the next 16, are ignored. A new 16 before a close
     * discards the unfinished session, and a session still open at the end is not returned. For
     * example, types 16,1,0,17,1,16,2 yield one list [16,1,0,17].
     */
    public static List<List<SleepData>> getSleepDataList(List<SleepDataDB> sleepList){

        List<List<SleepData>> list = new ArrayList<>();
        List<SleepData> data = null;

        for(SleepDataDB sleepData : sleepList){
            int id = sleepData.getSleep_id();
            int type = sleepData.getSleep_type();
            long timeStamp = sleepData.getTime_stamp();
            long localTimStamp = sleepData.getLocal_time_stamp();
            Log.d(TAG , sleepData.toString());
            if(type == 16  ) {
                data = new ArrayList<>();
                data.add(new SleepData(id,type,timeStamp,localTimStamp));
            }else if((type == 17 || type == 18 )) {
                if (data != null) {
                    data.add(new SleepData(id,type,timeStamp,localTimStamp));
                    list.add(data);
                    data = null;
                }
            }else{
                if (data != null) {
                    data.add(new SleepData(id,type,timeStamp,localTimStamp));
                }
            }

        }
        return list;
    }



    /**
     * Returns null for a null or empty list, or when the list does not start with 16 and end with
     * 17 or 18.
     */
    public static UploadSleep.SleepDetails praseSleepDataList(List<SleepData> sleepDatas){
        boolean isGoodSleep = false;
        String startTime = "";
        String endTime = "";
        float sleepDuration = 0.0f;
        float awakeDuration = 0.0f;
        float lightDuration = 0.0f;
        float deepDuration = 0.0f;
        float totalDuration = 0.0f;
        float awakeCount =0.0f;
        float quality = 10.0f;
        UploadSleep.SleepDetails details = null;
        long lastSleepDataLocalTimStamp = 0l;
        if(sleepDatas!= null && sleepDatas.size()>0) {
            SleepData first = sleepDatas.get(0);
            SleepData last = sleepDatas.get(sleepDatas.size() - 1);

            if (first.sleep_type == 16) {
                isGoodSleep = true;
            }
            if (last.sleep_type == 17 || last.sleep_type == 18) {
                isGoodSleep = isGoodSleep && true;
            } else {
                isGoodSleep = false;
            }
            if (!isGoodSleep) {
                return null;
            }

            List<UploadSleep.SleepTimeState> stateList = new ArrayList<>();
            // cacheObj is the row where the current stage began. It only moves when the type
            // changes, so consecutive rows of one type merge into a single stage.
            SleepData cacheObj = sleepDatas.get(0);

            for (int j = 1; j < sleepDatas.size(); j++) {
                SleepData data = sleepDatas.get(j);
                boolean isAdd = false;
                if (cacheObj != null && cacheObj.sleep_type != data.sleep_type) {
                    isAdd = true;
                    switch (cacheObj.sleep_type) {
                        // Leaving the opening row fixes the session start and resets every total,
                        // so only time after the 16 is measured.
                        case 16:
                            //用列表里的第一个数据作为睡眠开始时间
                            startTime = BluetoothDateUtil.dateToDefaultTimeZoneSec
                                    (new Date(cacheObj.sleep_local_time_stamp* 1000L));
                            lastSleepDataLocalTimStamp = cacheObj.sleep_local_time_stamp;
                            //重置其它的状态
                            sleepDuration = 0.0f;
                            awakeDuration = 0.0f;
                            lightDuration = 0.0f;
                            deepDuration = 0.0f;
                            totalDuration = 0.0f;
                            awakeCount = 0.0f;
                            break;
                        // Type 0 adds to deep, 1 to light, and 2 and 3 both add to awake, with
                        // only 2 counting as an awake episode. For example, light at 1000 followed
                        // by deep at 1600 adds 600 seconds to light.
                        case 0:
                            deepDuration += data.sleep_local_time_stamp - cacheObj.sleep_local_time_stamp;
                            break;
                        case 1:
                            lightDuration += data.sleep_local_time_stamp - cacheObj.sleep_local_time_stamp;
                            break;
                        case 2:
                            awakeCount += 1.0f;
                            awakeDuration += data.sleep_local_time_stamp - cacheObj.sleep_local_time_stamp;
                            break;

                        case 3:
                            awakeDuration += data.sleep_local_time_stamp - cacheObj.sleep_local_time_stamp;
                            break;
                    }

                }
                if (isAdd) {
                    UploadSleep.SleepTimeState stateObj = new UploadSleep.SleepTimeState();
                    stateObj.setStartTime(BluetoothDateUtil.dateToDefaultTimeZoneSec
                            (new Date(cacheObj.sleep_local_time_stamp * 1000L)));
                    stateObj.setStatus(cacheObj.sleep_type);
                    stateList.add(stateObj);
                    cacheObj = data;
                }

                // The first closing row ends the walk, so any rows after it are ignored.
                // totalDuration runs from the opening row to this row, e.g. 16 at 1000 and 17 at
                // 28000 give 27000 seconds. Sleep duration is deep plus light.
                if (data.sleep_type == 17 || data.sleep_type == 18) {
                    endTime = BluetoothDateUtil.dateToDefaultTimeZoneSec
                            (new Date(data.sleep_local_time_stamp * 1000L));
                    totalDuration = data.sleep_local_time_stamp - lastSleepDataLocalTimStamp;
                    sleepDuration = deepDuration + lightDuration;
                    //结束前一条为清醒状态时，清醒次数减一
                    SleepData lastObj = sleepDatas.get(j - 1);
                    if (lastObj != null) {
                        // When the row just before the end is type 2, one awake episode is taken
                        // back. Its awake time stays in awakeDuration.
                        if (lastObj.sleep_type == 2) {
                            awakeCount = awakeCount - 1.0f;
                        }
                    }
                    UploadSleep.SleepTimeState stateObj = new UploadSleep.SleepTimeState();
                    stateObj.setStartTime(BluetoothDateUtil.dateToDefaultTimeZoneSec
                            (new Date(data.sleep_local_time_stamp * 1000L)));
                    stateObj.setStatus(data.sleep_type);
                    stateList.add(stateObj);
                    break;
                }
            }

            details = new UploadSleep.SleepDetails();
            // The time zone is always set to 8, and quality is always set to 10. Device fields are
            // filled only when a bound device is found.
            details.setTimeZone(8);
            UserBindDevice device = UserBindDevice.getBindDevice(AccountConfig.getUserId());
            if(device != null) {
                details.setDeviceId(device.getDeviceId());
                details.setDeviceType(device.getDeviceType());
            }
            details.setStartTime(startTime);
            details.setEndTime(endTime);
            // Second totals are divided by 60 and passed to UnitTool.getHalfUpValue with 1, e.g.
            // 27000 seconds gives 450 minutes. awakeCount is passed on as a count without this
            // conversion.
            details.setSleepDuration(UnitTool.getHalfUpValue(sleepDuration/60f,1).floatValue());
            details.setAwakeDuration(UnitTool.getHalfUpValue(awakeDuration/60f,1).floatValue());
            details.setLightDuration(UnitTool.getHalfUpValue(lightDuration/60f,1).floatValue());
            details.setDeepDuration(UnitTool.getHalfUpValue(deepDuration/60f,1).floatValue());
            details.setAwakeCount(awakeCount);
            details.setTotalDuration(UnitTool.getHalfUpValue(totalDuration/60f,1).floatValue());
            details.setQuality(quality);
            details.setDetails(stateList);

        }
        return details;
    }
}
