/*
 * Stores, through LitePal, the totals the band last displayed, keyed by account login name.
 * saveAndGetDeviceStatusInfoLocal copies every total from the band manager into the logged-in
 * account's row, creating the row on first use. updateTotalSleepTime rewrites only the sleep
 * total, clearForNextDay zeroes the day's totals in every row, and delAllByAccountId removes an
 * account's rows. Readers get the row through findByAccountId.
 */
package cn.selnorex.l38t.model.database;

import android.content.ContentValues;

import cn.selnorex.l38t.config.AccountConfig;

import com.selnorex.bluetooth.manage.GlobalVarManager;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 手环今日数据: today's totals that the band shows, one row per account (its login name).
 */
public class DeviceStatusInfo extends DataSupport {
    /**
     * Login name, not user id; it is the only key the static methods look rows up by.
     */
    private String accountId;
    private String deviceId;
    private int step;
    private int calories;
    private int distance;
    private int sportTime;
    private int sleepTime;
    private int heartRate;
    private int mood;
    private int tired;
    private int sportSleepMode;

    /** The account's row, or null when the band has not been read yet. */
    public static DeviceStatusInfo findByAccountId(String accountId) {
        // limit(1) takes whichever row matches first, so duplicate rows for one account are not
        // merged.
        List<DeviceStatusInfo> list = where("accountId=?", accountId).limit(1).find(DeviceStatusInfo.class);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Stores what the band last showed as the logged-in account's totals. */
    public static DeviceStatusInfo saveAndGetDeviceStatusInfoLocal(GlobalVarManager band) {
        String accountId = AccountConfig.getUserLoginName();
        DeviceStatusInfo info = findByAccountId(accountId);
        // First save for this account: a new row with only accountId set, which save() below
        // inserts; a found row is updated in place.
        if (info == null) {
            info = new DeviceStatusInfo();
            info.accountId = accountId;
        }
        // Empty string when no band is bound.
        info.deviceId = UserBindDevice.getBindDeviceId(AccountConfig.getUserId());
        info.step = band.getDeviceDisplayStep();
        info.calories = band.getDeviceDisplayCalorie();
        info.distance = band.getDeviceDisplayDistance();
        info.sportTime = band.getDeviceDisplaySport();
        info.sleepTime = band.getDeviceDisplaySleep();
        info.heartRate = band.getDeviceDisplayHeartRate();
        info.mood = band.getDeviceDisplayMood();
        info.tired = band.getDeviceDisplayTired();
        info.sportSleepMode = band.getSportSleepMode();
        info.save();
        return info;
    }

    public static void updateTotalSleepTime(int sleepTime) {
        ContentValues values = new ContentValues();
        values.put("sleepTime", sleepTime);
        // Touches only the logged-in account's row; if that row does not exist yet, nothing is
        // written.
        updateAll(DeviceStatusInfo.class, values, "accountId=?", AccountConfig.getUserLoginName());
    }

    /** A new day: every total starts again from zero. */
    public static void clearForNextDay() {
        ContentValues values = new ContentValues();
        // mood, tired, sportSleepMode and deviceId are not in this list and keep their values.
        for (String total : new String[]{"step", "calories", "distance", "sportTime", "sleepTime", "heartRate"}) {
            values.put(total, 0);
        }
        // No condition, so every account's row is reset, not only the logged-in one.
        updateAll(DeviceStatusInfo.class, values);
    }

    public static void delAllByAccountId(String accountId) {
        deleteAll(DeviceStatusInfo.class, "accountId=?", accountId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getStep() {
        return step;
    }

    public int getCalories() {
        return calories;
    }

    public int getDistance() {
        return distance;
    }

    public int getSportTime() {
        return sportTime;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getMood() {
        return mood;
    }

    public int getTired() {
        return tired;
    }

    public int getSportSleepMode() {
        return sportSleepMode;
    }
}
