/*
 * Stores the band's settings and sync bookkeeping as key-value pairs through BaseLocalConfig's
 * shared instance, and each getter returns a built-in default when its key was never saved. Sleep
 * times are kept as separate hour and minute ints written together by setTime, and the heart-rate
 * alarm switch and bounds are also written together. Sync times are millisecond timestamps, and
 * checkLastSyncTimeNowIsNextDay turns the last one into a calendar-day comparison.
 */
package cn.selnorex.l38t.config;

import java.util.Calendar;

import cn.selnorex.netlib.config.BaseLocalConfig;

/**
 * 设备同步: the band's settings as last read or set, and the sync times.
 */
public class DeviceSyncConfig extends BaseLocalConfig {

    /**
     * These strings are the stored names; renaming one loses the value already saved under it.
     */
    private static final String key_bed_time_h = "key_bed_time_h";
    private static final String key_bed_time_m = "key_bed_time_m";
    private static final String key_awak_time_h = "key_awak_time_h";
    private static final String key_awak_time_m = "key_awak_time_m";
    private static final String key_auto_sleep_switch = "key_auto_sleep_switch";
    private static final String key_auto_heart_rate_time = "key_auto_heart_rate_time";
    private static final String key_auto_heart_rate_time_switch = "key_auto_heart_rate_time_switch";
    private static final String key_heart_rate_alarm_switch = "key_heart_rate_alarm_switch";
    private static final String key_heart_rate_alarm_up = "key_heart_rate_alarm_up";
    private static final String key_heart_rate_alarm_down = "key_heart_rate_alarm_down";
    private static final String key_device_screen_light = "key_device_screen_light";
    private static final String key_device_screen_time = "key_device_screen_time";
    private static final String key_last_auto_sync_time = "key_last_auto_sync_time";
    private static final String key_last_sync_time = "key_last_sync_time";
    private static final String key_last_get_device_power_time = "key_last_get_device_power_time";

    /**
     * Writes all four values at once; there are no separate setters for the bed or wake time.
     */
    public static void setTime(int bedH, int bedM, int awakH, int awakM) {
        getInstance().saveInt(key_bed_time_h, bedH);
        getInstance().saveInt(key_bed_time_m, bedM);
        getInstance().saveInt(key_awak_time_h, awakH);
        getInstance().saveInt(key_awak_time_m, awakM);
    }

    public static int getBedTimeH() {
        // With nothing saved, bed time reads as 22:00 and wake time as 07:00.
        return getInstance().getInt(key_bed_time_h, 22);
    }

    public static int getBedTimeM() {
        return getInstance().getInt(key_bed_time_m, 0);
    }

    public static int getAwakTimeH() {
        return getInstance().getInt(key_awak_time_h, 7);
    }

    public static int getAwakTimeM() {
        return getInstance().getInt(key_awak_time_m, 0);
    }

    /**
     * The auto sleep switch, the auto heart-rate switch and the alarm switch all default to off.
     */
    public static boolean getAutoSleepSwitch() {
        return getInstance().getBoolean(key_auto_sleep_switch, false);
    }

    public static void setAutoSleepSwitch(boolean flag) {
        getInstance().saveBoolean(key_auto_sleep_switch, flag);
    }

    /** Minutes between automatic measurements. */
    public static int getAutoHeartRateTime() {
        return getInstance().getInt(key_auto_heart_rate_time, 30);
    }

    public static void setAutoHeartRateTime(int minutes) {
        getInstance().saveInt(key_auto_heart_rate_time, minutes);
    }

    public static boolean getAutoHeartRateTimeSwitch() {
        return getInstance().getBoolean(key_auto_heart_rate_time_switch, false);
    }

    public static void setAutoHeartRateTimeSwitch(boolean flag) {
        getInstance().saveBoolean(key_auto_heart_rate_time_switch, flag);
    }

    /**
     * Saves the switch together with both bounds, so a caller changing only the switch must pass
     * the current bounds back in.
     */
    public static void setHeartRateAlarm(boolean flag, int up, int down) {
        getInstance().saveBoolean(key_heart_rate_alarm_switch, flag);
        getInstance().saveInt(key_heart_rate_alarm_up, up);
        getInstance().saveInt(key_heart_rate_alarm_down, down);
    }

    public static boolean getHeartRateAlarmSwitch() {
        return getInstance().getBoolean(key_heart_rate_alarm_switch, false);
    }

    public static int getHeartRateAlarmUp() {
        // With nothing saved, the upper bound is 180 and the lower bound is 50.
        return getInstance().getInt(key_heart_rate_alarm_up, 180);
    }

    public static int getHeartRateAlarmDown() {
        return getInstance().getInt(key_heart_rate_alarm_down, 50);
    }

    public static int getDeviceScreenLight() {
        // Brightness level 5 when never set.
        return getInstance().getInt(key_device_screen_light, 5);
    }

    public static void setDeviceScreenLight(int light) {
        getInstance().saveInt(key_device_screen_light, light);
    }

    /** Seconds the screen stays on. */
    public static int getDeviceScreenTime() {
        return getInstance().getInt(key_device_screen_time, 5);
    }

    public static void setDeviceScreenTime(int time) {
        getInstance().saveInt(key_device_screen_time, time);
    }

    /** Milliseconds; 0 when never synced. */
    public static long getLastAutoSyncTime() {
        return getInstance().getLong(key_last_auto_sync_time, 0);
    }

    public static void setLastAutoSyncTime(long time) {
        getInstance().saveLong(key_last_auto_sync_time, time);
    }

    /**
     * Private: only checkLastSyncTimeNowIsNextDay below reads it.
     */
    private static long getLastSyncTime() {
        return getInstance().getLong(key_last_sync_time, 0);
    }

    public static void setLastSyncTime(long time) {
        getInstance().saveLong(key_last_sync_time, time);
    }

    public static void setLastGetDevicePowerTime(long time) {
        getInstance().saveLong(key_last_get_device_power_time, time);
    }

    /**
     * True when the last sync fell on an earlier day than today (or there was none).
     */
    public static boolean checkLastSyncTimeNowIsNextDay() {
        // A stored 0 becomes the epoch, in 1969 or 1970 depending on the zone, so the year differs
        // from now and a never-synced band counts as a new day.
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(getLastSyncTime());
        Calendar now = Calendar.getInstance();
        // Both calendars use the default time zone; day of year alone is not enough, since day 40
        // of one year and day 40 of the next must still count as different days, hence the year
        // check first.
        return last.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                || last.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR);
    }
}
