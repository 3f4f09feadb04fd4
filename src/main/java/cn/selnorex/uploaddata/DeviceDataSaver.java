/*
 * Converts the sport, sleep, heart-rate and mood/fatigue records held by GlobalDataManager into
 * LitePal rows tagged with the current user and bound device, and reads stored rows back into
 * server-side result beans. Each save method posts its work to BackgroundThread and builds one row
 * per record. It drops a record when an equal row is already stored or its local timestamp is
 * later than the current clock, saves the batch asynchronously, and on success posts a GlobalEvent
 * of type 1015 on the default EventBus. The query methods turn dates into epoch seconds and shift
 * them by (8 - local zone value) hours before matching local_time_stamp. The sport aggregation
 * queries one day at a time over a 7- or 31-day window.
 */
package cn.selnorex.uploaddata;

import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.eventbus.GlobalEvent;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.netlib.bean.heartRate.HeartBeatData;
import cn.selnorex.netlib.bean.heartRate.HeartBeatObtain;
import cn.selnorex.netlib.bean.sport.CountSportDetail;
import cn.selnorex.netlib.bean.sport.CountSportObtain;
import cn.selnorex.netlib.util.DateUtil;
import cn.selnorex.uploaddata.database.HeartDataDB;
import cn.selnorex.uploaddata.database.MoodDataDB;
import cn.selnorex.uploaddata.database.SleepDataDB;
import cn.selnorex.uploaddata.database.SportData;

import com.selnorex.bluetooth.bean.HeartData;
import com.selnorex.bluetooth.bean.SleepData;
import com.selnorex.bluetooth.bean.SportsData;
import com.selnorex.bluetooth.manage.GlobalDataManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.data.GetHeartData;
import com.selnorex.bluetooth.utils.BackgroundThread;
import com.selnorex.bluetooth.utils.BluetoothDateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;

/**
 * 保存蓝牙设备数据到本地
 */
public class DeviceDataSaver
{

    private static final String TAG = DeviceDataSaver.class.getSimpleName();

    /**
     * 保存运动数据
     */
    public static void doGetSportSuccess()
    {
        // The loop below runs a synchronous database lookup for every record, and it does so on
        // BackgroundThread rather than on the caller's thread.
        BackgroundThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                AppLogger.d(TAG, "获取设备运动数据成功");
                // When the manager holds no sport list, nothing is saved and no event is posted.
                if (GlobalDataManager.getInstance().getSportsDatas() != null)
                {
                    List<SportData> sportDataList = new ArrayList<>();

                    for (SportsData sportsData : GlobalDataManager.getInstance().getSportsDatas())
                    {
                        SportData sportData = new SportData();
                        sportData.setSportStep(sportsData.sport_steps);
                        sportData.setSportCalorie(sportsData.sport_cal);
                        sportData.setSportDistance(sportsData.sport_distance);
                        sportData.setSportDuration(sportsData.sport_timeTotal);
                        // Start and end are both formatted from the same local timestamp, so each
                        // stored row covers a single instant. The device value is in seconds and
                        // is multiplied by 1000 to get milliseconds, e.g. 1700000000 becomes
                        // 1700000000000.
                        sportData.setStartTime(BluetoothDateUtil.dateToDefaultTimeZoneSec
                                (BluetoothDateUtil.timeStampToDate(
                                        sportsData.sport_local_time_stamp * 1000L)));
                        sportData.setEndTime(BluetoothDateUtil.dateToDefaultTimeZoneSec
                                (BluetoothDateUtil.timeStampToDate(
                                        sportsData.sport_local_time_stamp * 1000L)));
                        sportData.setLocal_time_stamp(sportsData.sport_local_time_stamp);
                        sportData.setTime_stamp(sportsData.sport_time_stamp);

                        // The user id and bound device id are read again for every record. These
                        // same values are also used in the duplicate query below.
                        sportData.setUserId(AccountConfig.getUserId());
                        sportData.setDeviceId(UserBindDevice.getBindDeviceId
                                (AccountConfig.getUserId()));
                        // New rows start with an uploaded flag of 0.
                        sportData.setUploaded(0);

                        // A record is kept only when no stored row matches its duration, step
                        // count, local timestamp, user and device. Each value is passed as a
                        // string placeholder argument. Rows are saved only after the loop, so two
                        // equal records in the same batch both pass this check.
                        if (DataSupport.where("sportDuration=? and sportStep=? and local_time_stamp=? and "
                                        + "userId =? and deviceId=?", sportData.getSportDuration() + "", sportData
                                        .getSportStep() + "",
                                sportData.getLocal_time_stamp() + "", sportData.getUserId() + "", sportData
                                        .getDeviceId())
                                .find(SportData.class).size() <= 0)
                        {
                            // Records stamped later than the current time are left out, even when
                            // they are not duplicates.
                            if(filterData(sportsData.sport_local_time_stamp)){
                                sportDataList.add(sportData);
                            }

                        }
                    }

                    // saveAllAsync is called even when the list is empty. Event 1015 is posted
                    // only when the callback reports success; a failed save gives no event.
                    SportData.saveAllAsync(sportDataList).listen(new SaveCallback()
                    {
                        @Override
                        public void onFinish(boolean success)
                        {
                            if (success)
                            {
                                AppLogger.d(TAG, "运动记录保存结束");
                                sendMessage(1015, null);
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * 保存睡眠数据
     */
    public static void doGetSleepSuccess()
    {
        BackgroundThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                AppLogger.d(TAG, "获取设备睡眠数据成功");

                // When the manager holds no sleep list, nothing is saved and no event is posted.
                if (GlobalDataManager.getInstance().getSleepDatas() != null)
                {
                    List<SleepDataDB> sleepDataList = new ArrayList<>();

                    for (SleepData sleepsData : GlobalDataManager.getInstance().getSleepDatas())
                    {
                        SleepDataDB sleepDataDB = new SleepDataDB();
                        sleepDataDB.setTime_stamp(sleepsData.sleep_time_stamp);
                        sleepDataDB.setLocal_time_stamp(sleepsData.sleep_local_time_stamp);
                        sleepDataDB.setSleep_type(sleepsData.sleep_type);
                        sleepDataDB.setStartTime(BluetoothDateUtil.dateToDefaultTimeZoneSec
                                (BluetoothDateUtil.timeStampToDate(
                                        sleepsData.sleep_local_time_stamp * 1000L)));
                        sleepDataDB.setEndTime(BluetoothDateUtil.dateToDefaultTimeZoneSec
                                (BluetoothDateUtil.timeStampToDate(
                                        sleepsData.sleep_local_time_stamp * 1000L)));
                        sleepDataDB.setSleep_id(sleepsData.sleep_id);
                        sleepDataDB.setUserId(AccountConfig.getUserId());
                        sleepDataDB.setDeviceId(UserBindDevice.getBindDeviceId
                                (AccountConfig.getUserId()));
                        sleepDataDB.setUploaded(0);

                        // Sleep duplicates are matched on local timestamp, user, device and
                        // sleep_type. Two entries at the same second with different types are both
                        // kept.
                        if (DataSupport.where("local_time_stamp=? and "
                                        + "userId =? and deviceId=? and sleep_type=?",
                                sleepDataDB.getLocal_time_stamp() + "",
                                sleepDataDB.getUserId() + "", sleepDataDB.getDeviceId(), sleepDataDB.getSleep_type() + "")
                                .find(SleepDataDB.class).size() <= 0)
                        {
                            if(filterData(sleepsData.sleep_local_time_stamp)){
                                sleepDataList.add(sleepDataDB);
                            }

                        }
                    }
                    // The save callback mirrors the sport case and posts event 1015 only on
                    // success.
                    SleepDataDB.saveAllAsync(sleepDataList).listen(new SaveCallback()
                    {
                        @Override
                        public void onFinish(boolean success)
                        {
                            if (success)
                            {
                                AppLogger.d(TAG, "睡眠记录保存结束");
                                sendMessage(1015, null);
                            }
                        }
                    });


                }
            }
        });
    }

    /**
     * 保存心率数据、心情疲劳度数据
     * @param command
     */
    public static void doGetHeartSuccess(final BaseCommand command)
    {
        BackgroundThread.post(new Runnable()
        {
            @Override
            public void run()
            {

                // The command must be a GetHeartData; any other BaseCommand subtype fails this
                // cast with ClassCastException. Its query type decides which kind of entry is
                // collected and which table is saved.
                GetHeartData getHeartData = (GetHeartData) command;
                List<HeartDataDB> heartDataDBList  = new ArrayList<>();
                List<MoodDataDB>  moodDataDBList = new ArrayList<>();
                if (GlobalDataManager.getInstance().getHeartDatas() != null)
                {
                    // The heart list holds two kinds of entry. Type 0 entries are used only for
                    // heart-rate queries, type 1 entries only for mood/fatigue queries, and any
                    // other pairing is skipped.
                    for (HeartData heartData : GlobalDataManager.getInstance().getHeartDatas())
                    {
                        // 心率数据
                        if (getHeartData.getQueryType() == GetHeartData.TYPE_HEART_RATE && heartData.type == 0)
                        {
                            // Readings of zero or below are dropped. A single reading fills min,
                            // max and avg with the same value, e.g. 72 gives 72/72/72.
                            if(heartData.heartRate_value > 0) {
                                int heartRate_value = heartData.heartRate_value;

                                HeartDataDB heartDataDB = new HeartDataDB();
                                heartDataDB.setHeartMin(heartRate_value);
                                heartDataDB.setHeartMax(heartRate_value);
                                heartDataDB.setHeartAvg(heartRate_value);
                                heartDataDB.setTime_stamp(heartData.time_stamp);
                                heartDataDB.setLocal_time_stamp(heartData.local_time_stamp);
                                heartDataDB.setStartTime(BluetoothDateUtil.dateToDefaultTimeZoneSec
                                        (BluetoothDateUtil.timeStampToDate(
                                                heartData.local_time_stamp * 1000L)));
                                heartDataDB.setEndTime(BluetoothDateUtil.dateToDefaultTimeZoneSec
                                        (BluetoothDateUtil.timeStampToDate(
                                                heartData.local_time_stamp * 1000L)));
                                heartDataDB.setUserId(AccountConfig.getUserId());
                                heartDataDB.setDeviceId(UserBindDevice.getBindDeviceId
                                        (AccountConfig.getUserId()));
                                heartDataDB.setUploaded(0);

                                // Heart duplicates are matched on local timestamp, user and device
                                // only.
                                if (DataSupport.where("local_time_stamp=? and "
                                                + "userId =? and deviceId=?",
                                        heartDataDB.getLocal_time_stamp() + "",
                                        heartDataDB.getUserId() + "", heartDataDB.getDeviceId())
                                        .find(HeartDataDB.class).size() <= 0)
                                {
                                    if(filterData(heartData.local_time_stamp)){
                                        heartDataDBList.add(heartDataDB);
                                    }
                                }
                            }
                        }else if (getHeartData.getQueryType() == GetHeartData.TYPE_MOOD_TIRED && heartData.type == 1)
                        {
                            // Mood rows get the mood and tired values and a start time from the
                            // local timestamp. No end time is set on them.
                            MoodDataDB moodDataDB = new MoodDataDB();
                            moodDataDB.setMoodStatus(heartData.mood_value);
                            moodDataDB.setFatigueStatus(heartData.tired_value);
                            moodDataDB.setTime_stamp(heartData.time_stamp);
                            moodDataDB.setLocal_time_stamp(heartData.local_time_stamp);
                            moodDataDB.setStartTime(BluetoothDateUtil.dateToDefaultTimeZoneSec
                                    (BluetoothDateUtil.timeStampToDate(
                                            heartData.local_time_stamp * 1000L)));
                            moodDataDB.setUserId(AccountConfig.getUserId());
                            moodDataDB.setDeviceId(UserBindDevice.getBindDeviceId
                                    (AccountConfig.getUserId()));
                            moodDataDB.setUploaded(0);

                            // Mood duplicates use the same key as heart rows: local timestamp,
                            // user and device.
                            if (DataSupport.where("local_time_stamp=? and "
                                            + "userId =? and deviceId=?",
                                    moodDataDB.getLocal_time_stamp() + "",
                                    moodDataDB.getUserId() + "", moodDataDB.getDeviceId())
                                    .find(MoodDataDB.class).size() <= 0)
                            {
                                if(filterData(heartData.local_time_stamp)){
                                    moodDataDBList.add(moodDataDB);
                                }

                            }

                        }

                    }
                }

               // The save happens even when the manager had no heart list, in which case an empty
               // batch is saved for the query type. A query type that is neither heart rate nor
               // mood/fatigue saves nothing.
               if(getHeartData.getQueryType() == GetHeartData.TYPE_HEART_RATE){
                   AppLogger.d(TAG, "获取设备心率数据成功");
                   HeartDataDB.saveAllAsync(heartDataDBList).listen(new SaveCallback()
                   {
                       @Override
                       public void onFinish(boolean success)
                       {
                           if (success)
                           {
                               AppLogger.d(TAG, "心率数据记录保存结束");
                               sendMessage(1015, null);
                           }
                       }
                   });
               }else  if(getHeartData.getQueryType() == GetHeartData.TYPE_MOOD_TIRED){
                   AppLogger.d(TAG, "获取设备心情疲劳度数据成功");
                   MoodDataDB.saveAllAsync(moodDataDBList).listen(new SaveCallback()
                   {
                       @Override
                       public void onFinish(boolean success)
                       {
                           if (success)
                           {
                               AppLogger.d(TAG, "心情疲劳度数据记录保存结束");
                               sendMessage(1015, null);
                           }
                       }
                   });
               }

            }
        });
    }


    /**
     * 获取本地数据的HeartBeatObtain
     *
     * @param starDate
     * @param endDate
     * @return
     */
    public static HeartBeatObtain getLocalDbHeartBeatObtain(Date starDate, Date endDate)
    {
        HeartBeatObtain heartBeatObtain = new HeartBeatObtain();
        ArrayList<HeartBeatData> details = new ArrayList<HeartBeatData>();
        // Dates become epoch seconds and are then moved back by (8 - localValue) hours. With
        // localValue 0, a start of 1700000000 becomes 1700000000 - 28800 = 1699971200; with
        // localValue 8 the range is unchanged.
        long startTime = starDate.getTime() / 1000;
        long stopTime = endDate.getTime() / 1000;

        int localValue = BluetoothDateUtil.getLocalTimeZoneValue();
        startTime = startTime - (8 - localValue) * 60 * 60;
        stopTime = stopTime - (8 - localValue) * 60 * 60;

        String deviceId= UserBindDevice.getBindDeviceId(AccountConfig.getUserId());
        // Both bounds are inclusive, and the rows are limited to the current user's bound device.
        List<HeartDataDB> dbList = DataSupport.where("userId =? and deviceId=? and local_time_stamp>=? and local_time_stamp<=? ", "" + AccountConfig.getUserId(),deviceId, "" + startTime, "" + stopTime).find(HeartDataDB.class);
        for (int i = 0; i < dbList.size(); i++)
        {
            //将数据库里面的心率数据对象转化为服务器上面的心率数据对象
            HeartDataDB bean = dbList.get(i);
            // Only the start and end times and the min, max and average values are carried into
            // the server bean; timestamps and the uploaded flag are not.
            HeartBeatData heartBeatData = new HeartBeatData();
            heartBeatData.setStartTime(bean.getStartTime());
            heartBeatData.setEndTime(bean.getEndTime());
            heartBeatData.setHeartAvg(bean.getHeartAvg());
            heartBeatData.setHeartMax(bean.getHeartMax());
            heartBeatData.setHeartMin(bean.getHeartMin());
            details.add(heartBeatData);
        }
        heartBeatObtain.setDetails(details);
        return heartBeatObtain;
    }

    /**
     * 根据日期（date）查询本地数据
     *
     * @param date
     * @return
     */
    private static CountSportDetail getLocalDbCountSportDetail(Date date)
    {
        String deviceId= UserBindDevice.getBindDeviceId(AccountConfig.getUserId());
        // The bounds of the given date come from DateUtil, are converted to seconds, and are then
        // shifted by the same zone offset as the heart query.
        long startTime = DateUtil.getCurrentDateStartTime(date).getTime() / 1000;
        long stopTime = DateUtil.getCurrentDateEndTime(date).getTime() / 1000;
        int localValue = BluetoothDateUtil.getLocalTimeZoneValue();
        startTime = startTime - (8 - localValue) * 60 * 60;
        stopTime = stopTime - (8 - localValue) * 60 * 60;

        List<SportData> dbList = DataSupport.where("userId =? and deviceId=? and local_time_stamp>=? and local_time_stamp<=? ",
                "" + AccountConfig.getUserId(), deviceId, "" + startTime, "" + stopTime).find(SportData.class);
        CountSportDetail detail = new CountSportDetail();
        // Every row stored for that day adds its steps, calories, distance and duration onto the
        // running values held in the detail.
        for (int i = 0; i < dbList.size(); i++)
        {
            SportData bean = dbList.get(i);
            // 会执行很多次
            detail.setStep(detail.getStep()+bean.getSportStep());
            detail.setCalorie(detail.getCalorie()+bean.getSportCalorie());
            detail.setDistance(detail.getDistance()+bean.getSportDistance());
            detail.setDuration(detail.getDuration()+bean.getSportDuration());
        }
        return detail;
    }

    /**
     *  封装本地数据库数据
     * @param startDate
     * @param endDate
     * @param timeType
     * @return
     */
    public static  CountSportObtain getLocalDbCountSportObtain(Date startDate,Date endDate,int timeType)
    {
        CountSportObtain countSportObtain = new CountSportObtain();
        List<CountSportDetail> details = new ArrayList<CountSportDetail>();
        CountSportDetail detail;
        float totalCalorie=0;
        float totalDistance = 0;
        float totalStep = 0;
        int maxLength = 0;
        // timeType 2 selects a 7-day window and 3 a 31-day window. Any other value leaves
        // maxLength at 0, so the result has no details and zero totals.
        switch (timeType){
            case 2:
                maxLength = 7;
                break;
            case 3:
                maxLength = 31;
                break;
        }
        for (int i = 0; i < maxLength; i++)
        {
             // Day i is startDate plus i days, and each day runs its own database query.
             detail = getLocalDbCountSportDetail(DateUtil.getNextDay(startDate,i));
            // Days with no steps are left out, so the detail list can be shorter than the window.
            // unitFormat is the zero-based day index for weeks and one-based for months, e.g. the
            // third day is 2 in a week and 3 in a month.
            if(detail.getStep()>0) {
                if(timeType == 2) {
                    detail.setUnitFormat(i);
                }else {
                    detail.setUnitFormat(i+1);
                }
                details.add(detail);
                totalStep = totalStep + detail.getStep();
                totalCalorie = totalCalorie + detail.getCalorie();
                totalDistance = totalDistance + detail.getDistance();
            }
        }
        // Totals cover only the days that were kept. Duration is summed per day but not totalled
        // here.
        countSportObtain.setTotalStep(totalStep);
        countSportObtain.setTotalCalorie(totalCalorie);
        countSportObtain.setTotalDistance(totalDistance);
        countSportObtain.setDetails(details);
        return countSportObtain;
    }

    /**
     * 过滤未来传过来的数据
     * @param time
     * @return true: 数据可以保存，false:数据不应该保存
     */
    private static boolean filterData(long time){
        // Both sides are epoch seconds. A timestamp equal to the current second is still accepted.
        long nowDate = new Date().getTime() / 1000;
        return time <= nowDate;
    }

    /**
     * 封装EventBus事件并且发送
     *
     * @param eventBusType 消息类型
     * @param obj          数据
     */
    private static void sendMessage(int eventBusType, Object obj)
    {
        //发送GlobalEvent的EventBus
        EventBus.getDefault().post(new GlobalEvent(1, eventBusType, "EventBus Message", obj));

    }

}
