/*
 * Runs one upload chain per record kind. A proc method finds the bound band and asks the server
 * for its newest time, then a LastTimeListener picks the start time and calls the matching upload
 * method. That method reads the stored rows after the start, turns them into request beans, and
 * prepares a LastUploadTime record for the newest row. It hands that record to an UploadListener,
 * which on success flags the rows uploaded and saves the record. The chain is asynchronous, and a
 * failed query or upload only logs and waits for the next proc call. getTodaySleepTotalTime
 * separately sums today's stored sleep.
 */
package cn.selnorex.uploaddata;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.heartRate.HeartBeatData;
import cn.selnorex.netlib.bean.heartRate.QueryHeartLastTime;
import cn.selnorex.netlib.bean.heartRate.QueryHeartLastTimeObtain;
import cn.selnorex.netlib.bean.heartRate.UploadHeart;
import cn.selnorex.netlib.bean.mood.QueryMoodLastTime;
import cn.selnorex.netlib.bean.mood.QueryMoodLastTimeObtain;
import cn.selnorex.netlib.bean.mood.UploadMood;
import cn.selnorex.netlib.bean.sleep.QuerySleepLastTime;
import cn.selnorex.netlib.bean.sleep.QuerySleepLastTimeObtain;
import cn.selnorex.netlib.bean.sleep.UploadSleep;
import cn.selnorex.netlib.bean.sport.QuerySportLastTime;
import cn.selnorex.netlib.bean.sport.QuerySportLastTimeObtain;
import cn.selnorex.netlib.bean.sport.SportDetail;
import cn.selnorex.netlib.bean.sport.UploadSport;
import cn.selnorex.netlib.config.PhoneModeConfig;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.util.DateUtil;
import cn.selnorex.uploaddata.database.HeartDataDB;
import cn.selnorex.uploaddata.database.HeartRateLastUploadTime;
import cn.selnorex.uploaddata.database.MoodDataDB;
import cn.selnorex.uploaddata.database.MoodLastUploadTime;
import cn.selnorex.uploaddata.database.SleepDataDB;
import cn.selnorex.uploaddata.database.SleepLastUploadTime;
import cn.selnorex.uploaddata.database.SportData;
import cn.selnorex.uploaddata.database.SportLastUploadTime;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

import com.selnorex.bluetooth.bean.SleepData;
import com.selnorex.bluetooth.utils.BluetoothDateUtil;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 上传数据到服务器: for each kind of record, asks the server for the time of the newest one it
 * holds, uploads the stored records after it (and after the last upload noted here), then marks
 * them uploaded and tells the charts (ACTION_UPLOAD_HTTP_DATA_FINISH).
 */
public class UploadDataServer {

    private static final String TAG = UploadDataServer.class.getSimpleName();

    public static void procGetSportUpLoadLastTime() {
        // The id is resolved once and captured by the listener, so the upload goes under the band
        // that was bound when the query started.
        final String deviceId = boundDeviceId();
        if (deviceId == null) {
            return;
        }
        RequestManager.getInstance().querySportLastTime(new QuerySportLastTime(AccountConfig.getAccountId(), deviceId),
                new LastTimeListener(SportLastUploadTime.getMaxLastUploadTime()) {
                    @Override
                    void upload(long from) {
                        uploadSport(deviceId, from);
                    }
                });
    }

    public static void procGetSleepUpLoadLastTime() {
        final String deviceId = boundDeviceId();
        if (deviceId == null) {
            return;
        }
        RequestManager.getInstance().querySleepLastTime(new QuerySleepLastTime(AccountConfig.getAccountId(), deviceId),
                new LastTimeListener(SleepLastUploadTime.getMaxLastUploadTime()) {
                    @Override
                    void upload(long from) {
                        uploadSleep(deviceId, from);
                    }
                });
    }

    public static void procGetHeartUpLoadLastTime() {
        final String deviceId = boundDeviceId();
        if (deviceId == null) {
            return;
        }
        RequestManager.getInstance().queryHeartLastTime(new QueryHeartLastTime(AccountConfig.getAccountId(), deviceId),
                new LastTimeListener(HeartRateLastUploadTime.getMaxLastUploadTime()) {
                    @Override
                    void upload(long from) {
                        uploadHeart(deviceId, from);
                    }
                });
    }

    public static void procGetMoodUpLoadLastTime() {
        final String deviceId = boundDeviceId();
        if (deviceId == null) {
            return;
        }
        RequestManager.getInstance().queryMoodLastTime(new QueryMoodLastTime(AccountConfig.getAccountId(), deviceId),
                new LastTimeListener(MoodLastUploadTime.getMaxLastUploadTime()) {
                    @Override
                    void upload(long from) {
                        uploadMood(deviceId, from);
                    }
                });
    }

    /**
     * Minutes asleep (deep and light) in the stored sleeps that ended today.
     */
    public static int getTodaySleepTotalTime() {
        // Midnight today in the phone's zone, in seconds.
        long dayStart = DateUtil.getCurrentDateStartTime(new Date()).getTime() / 1000;
        // to the band's clock, as DeviceDataSaver's day windows
        dayStart = dayStart - (8 - BluetoothDateUtil.getLocalTimeZoneValue()) * 60 * 60;
        // With a zone value of 8 the shift is zero; with 2, dayStart moves 21600 s earlier.
        float minutes = 0;
        // Rows from up to a day before dayStart are read, so a sleep that began last night is
        // grouped whole.
        for (List<SleepData> sleep : SleepDataHelper.getSleepDataList(rowsAfter(SleepDataDB.class, dayStart - 24 * 60 * 60))) {
            UploadSleep.SleepDetails details = SleepDataHelper.praseSleepDataList(sleep);
            // Only sleeps whose last row is at or after dayStart count. A group that parses to
            // null is skipped.
            if (details != null && sleep.get(sleep.size() - 1).sleep_local_time_stamp >= dayStart) {
                minutes += details.getSleepDuration();
            }
        }
        // Rounded to whole minutes, so 412.6 becomes 413.
        return Math.round(minutes);
    }

    private static void uploadSport(String deviceId, long from) {
        // The helper's query is inclusive (>=), so adding 1 keeps the row at exactly from from
        // being sent again.
        List<SportData> rows = UploadDataHelper.getSportDataFromDataBase(from + 1);
        // With nothing newer, no request is made and no mark is prepared.
        if (rows.isEmpty()) {
            return;
        }
        List<SportDetail> details = new ArrayList<>();
        for (SportData row : rows) {
            SportDetail detail = new SportDetail();
            detail.setStartTime(row.getStartTime());
            detail.setEndTime(row.getEndTime());
            detail.setSportStep(row.getSportStep());
            detail.setSportCalorie(row.getSportCalorie());
            detail.setSportDistance(row.getSportDistance());
            detail.setSportDuration(row.getSportDuration());
            detail.setSportSpeed(row.getSportSpeed());
            details.add(detail);
        }
        SportLastUploadTime mark = new SportLastUploadTime();
        mark.setDeviceId(deviceId);
        mark.setUserId(AccountConfig.getUserId());
        // Rows come oldest first, so the last row is the newest one and becomes the mark's time
        // stamp.
        mark.setLocal_time_stamp(rows.get(rows.size() - 1).getLocal_time_stamp());
        // The mark is saved only by the listener after success, so a failed upload is retried from
        // the same floor.
        RequestManager.getInstance().uploadSport(new UploadSport(AccountConfig.getAccountId(), deviceId, details),
                new UploadListener(SportData.class, mark, mark.getLocal_time_stamp()));
    }

    /** Whole sleeps only: one still going is uploaded once it has ended. */
    private static void uploadSleep(String deviceId, long from) {
        List<UploadSleep.SleepDetails> details = new ArrayList<>();
        // Stays at from when no whole sleep is found. Otherwise it becomes the last row time of
        // the latest parsed sleep, which is both the mark and the upper bound for the uploaded
        // flag.
        long end = from;
        for (List<SleepData> sleep : SleepDataHelper.getSleepDataList(rowsAfter(SleepDataDB.class, from))) {
            UploadSleep.SleepDetails detail = SleepDataHelper.praseSleepDataList(sleep);
            // A group that parses to null is left out and does not move end.
            if (detail != null) {
                details.add(detail);
                end = sleep.get(sleep.size() - 1).sleep_local_time_stamp;
            }
        }
        if (details.isEmpty()) {
            return;
        }
        SleepLastUploadTime mark = new SleepLastUploadTime();
        mark.setDeviceId(deviceId);
        mark.setUserId(AccountConfig.getUserId());
        mark.setLocal_time_stamp(end);
        RequestManager.getInstance().uploadSleep(new UploadSleep(AccountConfig.getAccountId(), details),
                new UploadListener(SleepDataDB.class, mark, end));
    }

    private static void uploadHeart(String deviceId, long from) {
        // rowsAfter is strictly later than from, so no +1 is needed here.
        List<HeartDataDB> rows = rowsAfter(HeartDataDB.class, from);
        if (rows.isEmpty()) {
            return;
        }
        List<HeartBeatData> details = new ArrayList<>();
        for (HeartDataDB row : rows) {
            HeartBeatData detail = new HeartBeatData();
            detail.setStartTime(row.getStartTime());
            detail.setEndTime(row.getEndTime());
            detail.setHeartAvg(row.getHeartAvg());
            detail.setHeartMax(row.getHeartMax());
            detail.setHeartMin(row.getHeartMin());
            details.add(detail);
        }
        HeartRateLastUploadTime mark = new HeartRateLastUploadTime();
        mark.setDeviceId(deviceId);
        mark.setUserId(AccountConfig.getUserId());
        // Rows are ordered oldest first, so this is the newest heart row.
        mark.setLocal_time_stamp(rows.get(rows.size() - 1).getLocal_time_stamp());
        RequestManager.getInstance().uploadHeart(new UploadHeart(AccountConfig.getAccountId(), deviceId, details),
                new UploadListener(HeartDataDB.class, mark, mark.getLocal_time_stamp()));
    }

    private static void uploadMood(String deviceId, long from) {
        List<MoodDataDB> rows = rowsAfter(MoodDataDB.class, from);
        if (rows.isEmpty()) {
            return;
        }
        List<UploadMood.MoodData> details = new ArrayList<>();
        for (MoodDataDB row : rows) {
            UploadMood.MoodData detail = new UploadMood.MoodData();
            detail.setStartTime(row.getStartTime());
            // Mood rows carry only a start time, with no end time.
            detail.setMoodStatus(row.getMoodStatus());
            detail.setFatigueStatus(row.getFatigueStatus());
            details.add(detail);
        }
        MoodLastUploadTime mark = new MoodLastUploadTime();
        mark.setDeviceId(deviceId);
        mark.setUserId(AccountConfig.getUserId());
        mark.setLocal_time_stamp(rows.get(rows.size() - 1).getLocal_time_stamp());
        RequestManager.getInstance().uploadMood(new UploadMood(AccountConfig.getAccountId(), deviceId, details),
                new UploadListener(MoodDataDB.class, mark, mark.getLocal_time_stamp()));
    }

    /** The bound band's id, or null when nobody is logged in or no band is bound. */
    private static String boundDeviceId() {
        String deviceId = UserBindDevice.getBindDeviceId(AccountConfig.getUserId());
        // A negative user id is treated as logged out.
        return AccountConfig.getUserId() < 0 || TextUtils.isEmpty(deviceId) ? null : deviceId;
    }

    /** The user's records of the bound band later than from (s, the band's clock), oldest first. */
    private static <T> List<T> rowsAfter(Class<T> type, long from) {
        // Values are bound as strings; for example, user 12 becomes "12". The bound device id is
        // looked up again on each call.
        return DataSupport.where("userId=? and deviceId=? and local_time_stamp>?", "" + AccountConfig.getUserId(),
                UserBindDevice.getBindDeviceId(AccountConfig.getUserId()), "" + from)
                .order("local_time_stamp").find(type);
    }

    /**
     * Hands on the later of the server's newest record and the last upload noted here; the server
     * having none gives 0. Without an answer nothing is uploaded until the next sync.
     */
    private abstract static class LastTimeListener implements HttpResponseListener {
        /**
         * The local floor in seconds, taken when the listener is built.
         */
        private final long localLast;

        LastTimeListener(long localLast) {
            this.localLast = localLast;
        }

        /**
         * Receives the chosen floor in seconds; rows after it are uploaded.
         */
        abstract void upload(long from);

        @Override
        public void onResponseSuccess(int code, BaseObtainBean obtainBean) {
            // NO_DATA means the server holds nothing, so only the local floor counts.
            if (code == HttpCode.NO_DATA) {
                upload(localLast);
            } else if (HttpCode.isSuccess(code)) {
                String text = lastUpdatetime(obtainBean);
                // An empty time, or a null parse result, counts as 0.
                Date last = TextUtils.isEmpty(text) ? null : BluetoothDateUtil.secToDefaultTimeZoneDate(text);
                // For example, a server newest time of 1000 s and a local mark of 1600 s give
                // 1600, so only rows after 1600 are sent.
                upload(Math.max(localLast, last == null ? 0 : last.getTime() / 1000));
            } else {
                // Other codes upload nothing, and the next proc call asks again.
                AppLogger.d(TAG, "查询上传时间失败,code=" + code);
            }
        }

        @Override
        public void onResponseError(int code, BasePostBean postBean, Throwable throwable) {
            AppLogger.d(TAG, "查询上传时间失败,code=" + code);
        }

        /**
         * Reads the time from whichever of the four query answers arrived. Any other bean gives
         * null, which counts as 0.
         */
        private static String lastUpdatetime(BaseObtainBean obtainBean) {
            String last = null;
            if (obtainBean instanceof QuerySportLastTimeObtain) {
                last = ((QuerySportLastTimeObtain) obtainBean).getLastUpdatetime();
            } else if (obtainBean instanceof QuerySleepLastTimeObtain) {
                last = ((QuerySleepLastTimeObtain) obtainBean).getLastUpdatetime();
            } else if (obtainBean instanceof QueryHeartLastTimeObtain) {
                last = ((QueryHeartLastTimeObtain) obtainBean).getLastUpdatetime();
            } else if (obtainBean instanceof QueryMoodLastTimeObtain) {
                last = ((QueryMoodLastTimeObtain) obtainBean).getLastUpdatetime();
            }
            return last;
        }
    }

    /**
     * On the server's success: the records up to end are marked uploaded, the upload is noted
     * and the charts are told.
     */
    private static class UploadListener implements HttpResponseListener {
        private final Class<?> type;
        /**
         * The LastUploadTime record prepared before the request and saved only on success.
         */
        private final DataSupport mark;
        /**
         * Inclusive upper bound, in seconds on the band's clock, for the rows flagged as uploaded.
         */
        private final long end;

        UploadListener(Class<?> type, DataSupport mark, long end) {
            this.type = type;
            this.mark = mark;
            this.end = end;
        }

        @Override
        public void onResponseSuccess(int code, BaseObtainBean obtainBean) {
            // A reply with a non-success code is treated like an error: nothing is flagged or
            // saved.
            if (!HttpCode.isSuccess(code)) {
                AppLogger.d(TAG, type.getSimpleName() + "上传失败,code=" + code);
                return;
            }
            ContentValues values = new ContentValues();
            values.put("uploaded", 1);
            // Every row of the current user and bound band up to end gets uploaded = 1, including
            // older rows.
            DataSupport.updateAll(type, values, "userId=? and deviceId=? and local_time_stamp<=?",
                    "" + AccountConfig.getUserId(), UserBindDevice.getBindDeviceId(AccountConfig.getUserId()), "" + end);
            // Saving the mark here rather than before the request leaves the floor unchanged when
            // the upload fails.
            mark.save();
            // The sync time is the phone's clock at success, in milliseconds.
            PhoneModeConfig.setSynchroTime(System.currentTimeMillis());
            // Each successful upload sends its own broadcast.
            SyncDataService.sendBroadcast(SyncDataService.ACTION_UPLOAD_HTTP_DATA_FINISH);
        }

        @Override
        public void onResponseError(int code, BasePostBean postBean, Throwable throwable) {
            // Errors leave the rows unflagged and the mark unsaved, so the same rows are sent next
            // time.
            AppLogger.d(TAG, type.getSimpleName() + "上传失败,code=" + code);
        }
    }
}
