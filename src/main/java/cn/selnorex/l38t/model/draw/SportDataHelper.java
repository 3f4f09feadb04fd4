/*
 * Loads per-day sport totals (steps, calories, distance, duration) for a week or a month and hands
 * them to a listener. There are three sources. Local records are read on BackgroundThread. The
 * server's last answer is kept in SharedPreferences. A countSport request stores its answer there
 * and then shows it. Every source ends in show, which drops a result whose range start and
 * timeType differ from `current`, the tag set by the latest showLocalDatabase or
 * showLocalNetworkDbSportData call. requestSportData does not set `current`, so its answer is
 * shown only after one of those calls was made for the same range.
 */
package cn.selnorex.l38t.model.draw;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.l38t.utils.viewUtil.DateDrawTool;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.sport.CountSportData;
import cn.selnorex.netlib.bean.sport.CountSportDetail;
import cn.selnorex.netlib.bean.sport.CountSportObtain;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.util.DateUtil;
import cn.selnorex.uploaddata.DeviceDataSaver;

import com.google.gson.Gson;
import com.selnorex.bluetooth.utils.BackgroundThread;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 此类用于提供一周或一月每天的运动数据: from the local records, from the server (countSport), or
 * from the server's last answer for the same range, which is kept.
 */
public class SportDataHelper {

    /**
     * Server answers stored as JSON under key(...), in the private preferences file
     * "sport_network_data", so they outlive the screen and the process.
     */
    private final SharedPreferences networkDb;
    private final Gson gson = new Gson();
    /**
     * May be null, for example after onDestory; show then still updates the map fields but calls
     * nobody.
     */
    private SportDataResponse sportDataResponse;
    /**
     * The range last shown (each load reads the local records first); answers for another range
     * come too late and are dropped.
     */
    private volatile String current;

    /**
     * The maps from the latest accepted result. show replaces them whole rather than filling them,
     * so a map a caller already holds is not changed later.
     */
    private LinkedHashMap<Integer, Float> sportSteps = new LinkedHashMap<>();
    private LinkedHashMap<Integer, Float> sportCalories = new LinkedHashMap<>();
    private LinkedHashMap<Integer, Float> sportDistances = new LinkedHashMap<>();
    private LinkedHashMap<Integer, Float> sportDurations = new LinkedHashMap<>();

    /**
     * Maps keyed by the day's place in the range (week from 0, month from 1); days without steps
     * are left out.
     */
    public interface SportDataResponse {
        /**
         * Runs on whichever thread called show: BackgroundThread for local records, the thread
         * that delivers the HTTP answer for server data, and the caller's thread for the stored
         * answer.
         */
        void doResponseSuccess(Date startDate, LinkedHashMap<Integer, Float> sportSteps,
                               LinkedHashMap<Integer, Float> sportCalories,
                               LinkedHashMap<Integer, Float> sportDistances,
                               LinkedHashMap<Integer, Float> sportDurations);
    }

    /**
     * Opens the preferences file once; every later read and write of stored answers goes through
     * networkDb.
     */
    public SportDataHelper(Context context) {
        networkDb = context.getSharedPreferences("sport_network_data", Context.MODE_PRIVATE);
    }

    public void setSportDataResponse(SportDataResponse sportDataResponse) {
        this.sportDataResponse = sportDataResponse;
    }

    /**
     * timeType 3 picks the month. Any other value picks the Sunday-to-Saturday week around now.
     */
    private static Date rangeStart(Date now, int timeType) {
        return timeType == 3 ? DateDrawTool.getCurrentDateMonthBeginDate(now) : DateDrawTool.getNowSunday(now);
    }

    /**
     * The matching end, the last millisecond of the month or of the Saturday, so start and end
     * always describe the same range.
     */
    private static Date rangeEnd(Date now, int timeType) {
        return timeType == 3 ? DateDrawTool.getCurrentDateMonthEndDate(now) : DateDrawTool.getNowSaturday(now);
    }

    /**
     * One entry per device, start, end and type, for example "D1|S|E|3". A new success for the
     * same range overwrites the old entry.
     */
    private static String key(String deviceId, String startTime, String endTime, int timeType) {
        return deviceId + "|" + startTime + "|" + endTime + "|" + timeType;
    }

    /**
     * 从本地数据库获取数据 (on the background thread).
     */
    public void showLocalDatabase(final Date now, final int timeType) {
        // Set on the calling thread before posting, so an answer still pending for the previous
        // range is dropped as soon as the user moves on.
        current = DateUtil.dateToSec(rangeStart(now, timeType)) + "|" + timeType;
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // Recomputed from the same now and timeType, so the start passed to show gives the
                // same tag as `current`.
                Date start = rangeStart(now, timeType);
                show(start, timeType, DeviceDataSaver.getLocalDbCountSportObtain(start, rangeEnd(now, timeType), timeType));
            }
        });
    }

    /**
     * The server's last answer for this device and range, when there is one.
     */
    public void showLocalNetworkDbSportData(String deviceId, String startTime, String endTime, int timeType) {
        // The tag is built from the startTime text as given. show builds its tag from dateToSec of
        // the parsed date, so the answer shows only when startTime is already in that form.
        current = startTime + "|" + timeType;
        // A null default means nothing is stored for this range. Nothing is shown then, but
        // `current` has still moved, so older pending answers are dropped.
        String json = networkDb.getString(key(deviceId, startTime, endTime, timeType), null);
        if (json != null) {
            // The stored JSON is read back as a CountSportObtain, the type requestSportData
            // stores.
            show(DateUtil.strToDate(startTime, "yyyy-MM-dd HH:mm:ss"), timeType, gson.fromJson(json, CountSportObtain.class));
        }
    }

    /**
     * 从服务器请求数据; nothing is asked without a bound band.
     */
    public void requestSportData(Date now, final Date startTime, final Date endTime, final int timeType) {
        // No bound device for the logged-in user means no request and no callback at all.
        final String deviceId = UserBindDevice.getBindDeviceId(AccountConfig.getUserId());
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // These second strings go into both the request and the storage key.
        // showLocalNetworkDbSportData must pass the same strings to find the answer.
        final String start = DateUtil.dateToSec(startTime);
        final String end = DateUtil.dateToSec(endTime);
        CountSportData countSportData = new CountSportData(AccountConfig.getUserLoginName(), deviceId, start, end, timeType);
        RequestManager.getInstance().countSport(countSportData, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int requestCode, BaseObtainBean responseBody) {
                // Only a success code is stored and shown. Any other code leaves the screen with
                // what it already has.
                if (HttpCode.isSuccess(requestCode)) {
                    // Stored before show, so even an answer that show drops as stale is there for
                    // a later read of the same range. apply writes in the background.
                    networkDb.edit().putString(key(deviceId, start, end, timeType), gson.toJson(responseBody)).apply();
                    // The body of a successful countSport answer is taken to be a
                    // CountSportObtain.
                    show(startTime, timeType, (CountSportObtain) responseBody);
                }
            }

            // Failures are ignored, and the current display stays as it is.
            @Override
            public void onResponseError(int errorCode, BasePostBean requestBody, Throwable throwable) {
            }
        });
    }

    /**
     * Both BackgroundThread and the HTTP callback can call this. Synchronizing keeps one result's
     * map swap and callback from mixing with another's.
     */
    private synchronized void show(Date startDate, int timeType, CountSportObtain obtain) {
        // Example: the week from S (type 2) is loading and the user switches to the month, so
        // `current` becomes monthStart|3. When the week answer arrives, its tag S|2 does not
        // match, and it returns here.
        if (!(DateUtil.dateToSec(startDate) + "|" + timeType).equals(current)) {
            return;
        }
        // New maps each time, so the maps a listener received earlier are never changed.
        LinkedHashMap<Integer, Float> steps = new LinkedHashMap<>();
        LinkedHashMap<Integer, Float> calories = new LinkedHashMap<>();
        LinkedHashMap<Integer, Float> distances = new LinkedHashMap<>();
        LinkedHashMap<Integer, Float> durations = new LinkedHashMap<>();
        // With null details, empty maps are still delivered and stored, so the chart is cleared
        // rather than left showing old data.
        if (obtain.getDetails() != null) {
            for (CountSportDetail detail : obtain.getDetails()) {
                // Keyed by unitFormat in the order of the details. A repeated unitFormat
                // overwrites the value but keeps its first position.
                steps.put(detail.getUnitFormat(), detail.getStep());
                calories.put(detail.getUnitFormat(), detail.getCalorie());
                distances.put(detail.getUnitFormat(), detail.getDistance());
                durations.put(detail.getUnitFormat(), detail.getDuration());
            }
        }
        // Swapped in only after all four maps are complete, so the getters never return a
        // half-filled result.
        sportSteps = steps;
        sportCalories = calories;
        sportDistances = distances;
        sportDurations = durations;
        // Checked on each call because onDestory may have cleared the listener while work was in
        // flight.
        if (sportDataResponse != null) {
            sportDataResponse.doResponseSuccess(startDate, steps, calories, distances, durations);
        }
    }

    /**
     * Returns the same map instance show passed to the listener.
     */
    public LinkedHashMap<Integer, Float> getSportSteps() {
        return sportSteps;
    }

    public LinkedHashMap<Integer, Float> getSportCalories() {
        return sportCalories;
    }

    public LinkedHashMap<Integer, Float> getSportDistances() {
        return sportDistances;
    }

    public LinkedHashMap<Integer, Float> getSportDurations() {
        return sportDurations;
    }

    /**
     * Clears only the listener. Loads already running still finish and update the map fields.
     */
    public void onDestory() {
        this.sportDataResponse = null;
    }
}
