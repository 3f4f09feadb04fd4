package cn.selnorex.netlib.util;

import android.content.Context;

import cn.selnorex.netlib.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers in the server's formats.
 */
public class DateUtil {

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String dateToSec(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static String dateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Null when the text does not match the pattern.
     */
    public static Date strToDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 00:00:00.000 of the date's day.
     */
    public static Date getCurrentDateStartTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 23:59:59.999 of the date's day.
     */
    public static Date getCurrentDateEndTime(Date date) {
        return new Date(getNextDay(getCurrentDateStartTime(date), 1).getTime() - 1);
    }

    /**
     * The same time of day, days later (earlier when negative).
     */
    public static Date getNextDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static Date timestampToDate(long millis) {
        return new Date(millis);
    }

    /**
     * How long ago the date was: just now, minutes, hours, days, then the date itself.
     */
    public static String getNowDateAgoShowString(Context context, Date date) {
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return context.getString(R.string.date_ago_just_now);
        } else if (minutes < 60) {
            return context.getString(R.string.date_ago_minutes, minutes);
        } else if (minutes < 24 * 60) {
            return context.getString(R.string.date_ago_hours, minutes / 60);
        } else if (minutes < 30 * 24 * 60) {
            return context.getString(R.string.date_ago_days, minutes / (24 * 60));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
