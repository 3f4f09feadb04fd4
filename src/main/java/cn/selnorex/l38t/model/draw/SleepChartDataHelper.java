/*
 * Builds the sleep chart's data for one day, week or month and hands it to the single
 * SleepDataResponse. showLocalDatabase marks the range as current and reads the band's stored
 * records on the background thread, splitting them into nights; requestData queues a server query
 * on the same thread after that read. Both feed show(). show() drops answers for a range that is
 * no longer current and keeps the nights whose end falls inside the range. It sums their minutes
 * per hour for a day or per chart slot for a week or month, and sums each phase.
 */
package cn.selnorex.l38t.model.draw;

import android.text.TextUtils;

import cn.selnorex.l38t.UI.showView.datachart.BaseDataChartView;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.l38t.utils.viewUtil.DateDrawTool;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.sleep.QuerySleep;
import cn.selnorex.netlib.bean.sleep.QuerySleepObtain;
import cn.selnorex.netlib.bean.sleep.UploadSleep;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.util.DateUtil;
import cn.selnorex.uploaddata.SleepDataHelper;
import cn.selnorex.uploaddata.database.SleepDataDB;

import com.selnorex.bluetooth.bean.SleepData;
import com.selnorex.bluetooth.utils.BackgroundThread;
import com.selnorex.bluetooth.utils.BluetoothDateUtil;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 此类用于提供睡眠数据: the nights that end in a day, week or month, from the band's local records
 * or from the server (querySleep). A day gives the minutes asleep in each hour, a week or month the
 * minutes asleep of each day; the deep, light and awake minutes are summed over the nights.
 */
public class SleepChartDataHelper {

    /**
     * Set by the owning page and cleared by onDestory; show() hands nothing on while it is null.
     */
    private SleepDataResponse response;
    /**
     * The range last shown (each load reads the local records first); answers for another range
     * come too late and are dropped.
     */
    private volatile String current;

    public interface SleepDataResponse {
        void onSuccessed(Date startDate, LinkedHashMap<Integer, Float> sleeps, float deep, float light, float awake,
                         int nights);
    }

    public void setResponse(SleepDataResponse response) {
        this.response = response;
    }

    /**
     * 2 uses the getNowSunday and getNowSaturday helpers, 3 the month helpers, and any other value
     * the single day of now.
     */
    private static Date rangeStart(Date now, int timeType) {
        return timeType == 2 ? DateDrawTool.getNowSunday(now) : timeType == 3
                ? DateDrawTool.getCurrentDateMonthBeginDate(now) : DateDrawTool.getCurrentDateStartTime(now);
    }

    private static Date rangeEnd(Date now, int timeType) {
        return timeType == 2 ? DateDrawTool.getNowSaturday(now) : timeType == 3
                ? DateDrawTool.getCurrentDateMonthEndDate(now) : DateDrawTool.getCurrentDateEndTime(now);
    }

    /**
     * Start in ms plus the type: a week range starting at 1000 ms gives "1000|2", so the same
     * start with another type counts as a different range.
     */
    private static String key(Date start, int timeType) {
        return start.getTime() + "|" + timeType;
    }

    /** A night can begin the day before the range. */
    private static Date dayBefore(Date date) {
        // getNextDay with -1 steps one day back; both the local and the server query start there.
        return DateUtil.getNextDay(date, -1);
    }

    /**
     * 从本地数据库获取数据 (on the background thread): the band's sleep records split into nights.
     */
    public void showLocalDatabase(final Date now, final int timeType) {
        // Set on the caller's thread before posting, so from this moment any older answer still
        // queued or in flight is dropped; the field is volatile because the background and network
        // threads read it.
        current = key(rangeStart(now, timeType), timeType);
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                Date start = rangeStart(now, timeType);
                Date end = rangeEnd(now, timeType);
                // Bounds are in seconds, the ms times divided by 1000, to match local_time_stamp;
                // rows come ordered by time so they can be split into nights in sequence.
                List<SleepDataDB> rows = DataSupport.where("userId=? and deviceId=? and local_time_stamp>=? and local_time_stamp<=?",
                        "" + AccountConfig.getUserId(), "" + UserBindDevice.getBindDeviceId(AccountConfig.getUserId()),
                        "" + dayBefore(start).getTime() / 1000, "" + end.getTime() / 1000)
                        .order("local_time_stamp").find(SleepDataDB.class);
                List<UploadSleep.SleepDetails> nights = new ArrayList<>();
                for (List<SleepData> night : SleepDataHelper.getSleepDataList(rows)) {
                    UploadSleep.SleepDetails details = SleepDataHelper.praseSleepDataList(night);
                    // Nights the parser cannot turn into details come back null and are skipped.
                    if (details != null) {
                        nights.add(details);
                    }
                }
                // start and end are computed again here from the same now and type, so they match
                // the key set above.
                show(start, end, timeType, nights);
            }
        });
    }

    /**
     * 从服务器请求数据; nothing is asked without a bound band. It is asked from the background
     * thread, after a local read queued before it, so that its answer comes last.
     */
    public void requestData(final Date now, final int timeType) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                requestDataNow(now, timeType);
            }
        });
    }

    private void requestDataNow(Date now, final int timeType) {
        // Read on the background thread; an empty id ends the request, and nothing from the server
        // is shown.
        String deviceId = UserBindDevice.getBindDeviceId(AccountConfig.getUserId());
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        final Date start = rangeStart(now, timeType);
        final Date end = rangeEnd(now, timeType);
        QuerySleep querySleep = new QuerySleep(AccountConfig.getUserLoginName(), deviceId,
                DateUtil.dateToSec(dayBefore(start)), DateUtil.dateToSec(end));
        RequestManager.getInstance().querySleep(querySleep, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int requestCode, BaseObtainBean responseBody) {
                // Failure codes and transport errors both leave the local result on screen.
                if (HttpCode.isSuccess(requestCode)) {
                    show(start, end, timeType, ((QuerySleepObtain) responseBody).getDetails());
                }
            }

            @Override
            public void onResponseError(int errorCode, BasePostBean requestBody, Throwable throwable) {
            }
        });
    }

    private static Date time(String text) {
        // Empty or null text gives null, which the callers treat as an unusable time.
        return TextUtils.isEmpty(text) ? null : BluetoothDateUtil.secToDefaultTimeZoneDate(text);
    }

    private void show(Date start, Date end, int timeType, List<UploadSleep.SleepDetails> nights) {
        // Compared with the range last marked current, so a stale answer is dropped before any
        // work.
        if (!key(start, timeType).equals(current)) {
            return;
        }
        LinkedHashMap<Integer, Float> sleeps = new LinkedHashMap<>();
        float deep = 0, light = 0, awake = 0;
        int count = 0;
        if (nights != null) {
            for (UploadSleep.SleepDetails night : nights) {
                Date ended = time(night.getEndTime());
                // Nights are placed by their end: a night that starts the evening before start and
                // ends inside the range counts, while one that ends after end does not.
                if (ended == null || ended.before(start) || ended.after(end)) {
                    continue;
                }
                // Only nights that pass the check count towards the nights total and the phase
                // sums.
                count++;
                deep += night.getDeepDuration();
                light += night.getLightDuration();
                awake += night.getAwakeDuration();
                // A day's chart uses the hours of the night's deep and light states; week and
                // month charts add the whole sleepDuration at the slot of the night's end.
                if (timeType == 1) {
                    addHours(sleeps, night, ended);
                } else {
                    add(sleeps, BaseDataChartView.getTimeIndex(ended, timeType), night.getSleepDuration());
                }
            }
        }
        if (response != null) {
            response.onSuccessed(start, sleeps, deep, light, awake, count);
        }
    }

    /**
     * Sums into an existing slot, so two nights ending on the same day share one bar.
     */
    private static void add(LinkedHashMap<Integer, Float> map, int key, float value) {
        Float old = map.get(key);
        map.put(key, old == null ? value : old + value);
    }

    /** The minutes of the night's deep (0) and light (1) states, by the hour they fall in. */
    private static void addHours(LinkedHashMap<Integer, Float> sleeps, UploadSleep.SleepDetails night, Date ended) {
        List<UploadSleep.SleepTimeState> states = night.getDetails();
        if (states == null) {
            return;
        }
        for (int i = 0; i < states.size(); i++) {
            int status = states.get(i).getStatus();
            Date from = time(states.get(i).getStartTime());
            // Each state lasts until the next state's start; the last one lasts until the night's
            // end.
            Date to = i + 1 < states.size() ? time(states.get(i + 1).getStartTime()) : ended;
            // Only deep and light states are counted; other states, and states with an unreadable
            // time, are skipped.
            if ((status != 0 && status != 1) || from == null || to == null) {
                continue;
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(from);
            // Splits the span at each top of the hour: 23:40 to 01:10 adds 20 min to hour 23, 60
            // to hour 0 and 10 to hour 1; a span whose from is not before to adds nothing.
            while (cal.getTime().before(to)) {
                // Keys are hours of the day, 0 to 23, in the default time zone, so the same hour
                // from different states is added together.
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                long begin = cal.getTimeInMillis();
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                cal.add(Calendar.HOUR_OF_DAY, 1);
                // The last piece stops at to rather than at the full hour.
                long stop = Math.min(cal.getTimeInMillis(), to.getTime());
                add(sleeps, hour, (stop - begin) / 60000f);
            }
        }
    }

    public void onDestory() {
        // After this call, show() still runs its checks but hands the result to no one.
        this.response = null;
    }
}
