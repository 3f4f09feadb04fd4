/*
 * Loads one calendar day of heart-rate records, from the local database or from the server, and
 * hands them to a single HeartDataResponse as a map keyed by minute of day. Both paths set the
 * shared Calendar to the day's start and end, then pass the record list to praseValues.
 * praseValues keeps averages from 40 to 200 and keys each by its end time's hour*60+minute. The
 * local read and the server request both begin on BackgroundThread. The server answer returns
 * through RequestManager's callback. setResponse must be set before results arrive; onDestory
 * clears it, so later results are computed and dropped.
 */
package cn.selnorex.l38t.model.draw;

import android.text.TextUtils;

import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.netlib.util.DateUtil;
import cn.selnorex.l38t.utils.viewUtil.DateDrawTool;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.heartRate.HeartBeat;
import cn.selnorex.netlib.bean.heartRate.HeartBeatData;
import cn.selnorex.netlib.bean.heartRate.HeartBeatObtain;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.uploaddata.DeviceDataSaver;

import com.selnorex.bluetooth.utils.BackgroundThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 此类用于提供指定日的心率数据
 */
public class HeartRateDataHelper {

    private static final String TAG = HeartRateDataHelper.class.getSimpleName();

    /**
     * When null, results and failures are discarded silently.
     */
    private HeartDataResponse response;

    public interface HeartDataResponse {
        void onSuccessed(LinkedHashMap<Integer, HeartBeatData> data);

        void onFailed(int errorCode);
    }

    /**
     * Used by the range computation and by getIndexByTime; each use starts with setTime, so no
     * earlier date carries over into the next result.
     */
    private Calendar calendar;

    public HeartRateDataHelper() {
        calendar = Calendar.getInstance();
    }

    /**
     * 从本地数据库获取数据
     */
    public void showLocalDatabase(final Date dateNow, final int timeType) {

        // The database query runs on the background thread, not the caller's.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                Date startTime = null;
                Date endTime = null;
                calendar.setTime(dateNow);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startTime = calendar.getTime();
                // Adding a day and then subtracting a second gives 23:59:59 of the same day:
                // 00:00:00 on the 5th becomes 00:00:00 on the 6th, then 23:59:59 on the 5th.
                calendar.add(Calendar.DATE, 1);
                calendar.add(Calendar.SECOND, -1);
                endTime = calendar.getTime();
                HeartBeatObtain heartBeatObtain = DeviceDataSaver.getLocalDbHeartBeatObtain(startTime, endTime);
                ArrayList<HeartBeatData> heartBeatDataList = heartBeatObtain.getDetails();
                praseValues(heartBeatDataList);
            }
        });
    }

    /**
     * 从服务器请求指定日的心率数据
     */
    public void requestData(final Date dateNow) {
        // Asked from the background thread, after a local read queued before it, so that the
        // server's answer is not replaced by the local one.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                requestDataNow(dateNow);
            }
        });
    }

    /**
     * With no device bound to the current user, nothing is sent and neither callback runs.
     */
    private void requestDataNow(final Date dateNow) {
        final String deviceId = UserBindDevice.getBindDeviceId(AccountConfig.getUserId());
        if (!TextUtils.isEmpty(deviceId)) {
            HeartBeat heartBeat = new HeartBeat();
            // The customer code and time zone are fixed values sent with every request.
            heartBeat.setCustomerCode("wristfithr");
            heartBeat.setAccountId(AccountConfig.getUserLoginName() + "");
            heartBeat.setDeviceId(deviceId);
            heartBeat.setTimeZone(8);

            calendar.setTime(dateNow);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Date startTime = calendar.getTime();
            calendar.add(Calendar.DATE, 1);
            calendar.add(Calendar.SECOND, -1);
            Date endTime = calendar.getTime();
            // The range goes to the server in the unit produced by DateUtil.dateToSec.
            heartBeat.setStartTime(DateUtil.dateToSec(startTime));
            heartBeat.setEndTime(DateUtil.dateToSec(endTime));
            RequestManager.getInstance().heartBeat(heartBeat, new HttpResponseListener() {
                @Override
                public void onResponseSuccess(int requestCode, BaseObtainBean responseBody) {
                    // A reply whose code HttpCode does not count as success goes to onFailed with
                    // that code, just as a transport error does.
                    if (HttpCode.isSuccess(requestCode)) {
                        HeartBeatObtain heartBeatObtain = (HeartBeatObtain) responseBody;
                        ArrayList<HeartBeatData> heartBeatDataList = heartBeatObtain.getDetails();
                        praseValues(heartBeatDataList);
                    } else if (response != null) {
                        response.onFailed(requestCode);
                    }
                }

                @Override
                public void onResponseError(int errorCode, BasePostBean requestBody, Throwable throwable) {
                    if (response != null) {
                        response.onFailed(errorCode);
                    }
                }
            });
        }
    }

    /**
     * 解析心跳数据
     */
    private void praseValues(ArrayList<HeartBeatData> heartBeatDataList) {
        // A null list still produces an empty map and an onSuccessed call. If two records end in
        // the same minute, the later one replaces the value, but the key keeps its first insertion
        // position. Two records ending at 08:15 with averages 72 and 75 leave key 495 holding 75.
        // Averages such as 0 or 230 fall outside 40..200 and are skipped.
        LinkedHashMap<Integer, HeartBeatData> hashMap = new LinkedHashMap<>();
        if (heartBeatDataList != null) {
            for (int i = 0; i < heartBeatDataList.size(); i ++){
                int heartAvg = heartBeatDataList.get(i).getHeartAvg();
                if (heartAvg >= 40 && heartAvg <= 200){
                    int indexByTime = getIndexByTime(heartBeatDataList.get(i));
                    hashMap.put(indexByTime, heartBeatDataList.get(i));
                }
            }
        }
        if (response != null) {
            response.onSuccessed(hashMap);
        }
    }

    /**
     * Minute of day from 0 to 1439, with seconds dropped: an end time of 13:05:30 gives 13*60+5 =
     * 785.
     */
    private int getIndexByTime(HeartBeatData heartBeatData) {
        Date date = DateUtil.strToDate(heartBeatData.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int miute = calendar.get(Calendar.MINUTE);
        return hour * 60 + miute;
    }

    /**
     * 从数据对象获取显示的时间
     */
    public String getIndexTime(HeartBeatData heartData) {
        // An end time of 07:42:10 is shown as 07:42.
        Date date = DateUtil.strToDate(heartData.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        return DateDrawTool.dateToStr(date, "HH:mm");
    }

    /**
     * 获取时间搓
     */
    public long getTimeStamp(HeartBeatData data) {
        // The record's end time as epoch milliseconds.
        Date date = DateUtil.strToDate(data.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        return date.getTime();
    }


    public void setResponse(HeartDataResponse response) {
        this.response = response;
    }

    public void onDestory() {
        this.response = null;
    }
}
