/*
 * Formats and parses dates with SimpleDateFormat objects built on each call. They use the time
 * zone ID from BluetoothConfig when it is non-empty and the device default otherwise. Parse
 * failures print a stack trace and return null instead of throwing.
 */
package com.selnorex.bluetooth.utils;

import android.text.TextUtils;

import com.selnorex.bluetooth.config.BluetoothConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式化的工具类
 */
public class BluetoothDateUtil {

    public static final SimpleDateFormat getSimpleDateFormat(String pattern) {
        // A new formatter on each call, so threads never share one SimpleDateFormat, which keeps
        // internal state while formatting.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        TimeZone timeZone = TimeZone.getDefault();
        if (!TextUtils.isEmpty(BluetoothConfig.getBluetoothDefaultTimeZone())) {
            // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise.
            timeZone = TimeZone.getTimeZone(BluetoothConfig.getBluetoothDefaultTimeZone());
        }
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat;
    }

    public static final long getLocalTimeStamp(long timeStamp) {
        TimeZone timeZone = TimeZone.getDefault();
        if (!TextUtils.isEmpty(BluetoothConfig.getBluetoothDefaultTimeZone())) {
            timeZone = TimeZone.getTimeZone(BluetoothConfig.getBluetoothDefaultTimeZone());
        }
        // getRawOffset is in ms and is divided by 1000, so timeStamp is handled as seconds. For a
        // UTC+8 zone, 28800000 / 1000 = 28800 is subtracted. Daylight saving is not included.
        return timeStamp - timeZone.getRawOffset() / 1000L;
    }

    public static int getLocalTimeZoneValue() {
        Calendar cl = Calendar.getInstance(Locale.getDefault());
        cl.setTime(new Date());// 这请设置时间
        int zoneOffset = cl.get(Calendar.ZONE_OFFSET);
        int dstOffset = cl.get(Calendar.DST_OFFSET);
        // Uses the device zone, not BluetoothConfig's. The total ms is divided by 3600000 with
        // truncation, so UTC+5:30 gives 19800000 / 3600000 = 5.
        return (zoneOffset + dstOffset) / (1000 * 3600);
    }

    public static Date strToDefaultTimeZoneDate(String dateStr, String pattern) {
        SimpleDateFormat format = getSimpleDateFormat(pattern);
        Date date = null;
        try {
            // On a ParseException the method returns null, so callers must check for it.
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss形式的字符串转成日期
     *
     * @param dateStr
     * @return date
     */
    public static Date secToDefaultTimeZoneDate(String dateStr) {
        SimpleDateFormat df = getSimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * 将日期按format格式化输出
     */
    public static String dateToDefaultTimeZoneStr(Date datetime, String format) {
        SimpleDateFormat df = getSimpleDateFormat(format);
        return df.format(datetime);
    }

    /**
     * 将Date转为系统默认的时区,yyyy-MM-dd HH:mm:ss形式
     */
    public static String dateToDefaultTimeZoneSec(Date date) {
        return dateToDefaultTimeZoneStr(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 将时间戳转成时间对象
     */
    public static Date timeStampToDate(long timeStamp) {
        // timeStamp is taken as milliseconds since the epoch.
        return new Date(timeStamp);
    }

}
