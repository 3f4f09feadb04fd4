/*
 * Date helpers for the charts, built on the default-zone Calendar. Every range begins at
 * dayStart's midnight and ends with dayEnd, one millisecond before the next midnight. Weeks run
 * Sunday to Saturday whatever the locale's first weekday, and months run from day 1 to their
 * actual last day.
 */
package cn.selnorex.l38t.utils.viewUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date steps for the charts: days, weeks (Sunday to Saturday) and months. Beginnings are at
 * 00:00:00.000, ends at 23:59:59.999.
 */
public class DateDrawTool {

    /**
     * The current moment, unrounded.
     */
    public static Date getNowDate() {
        return new Date();
    }

    /**
     * A new formatter on each call, in the default locale.
     */
    public static String dateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The date's own day at midnight, in the default time zone.
     */
    private static Calendar dayStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /** The last millisecond before the day after cal's day. */
    private static Date dayEnd(Calendar cal) {
        // Adds a calendar day rather than 24 hours, so on a daylight-saving day the end still
        // falls just before the next midnight.
        Calendar next = dayStart(cal.getTime());
        next.add(Calendar.DATE, 1);
        return new Date(next.getTimeInMillis() - 1);
    }

    public static Date getCurrentDateStartTime(Date date) {
        return dayStart(date).getTime();
    }

    public static Date getCurrentDateEndTime(Date date) {
        return dayEnd(dayStart(date));
    }

    private static Calendar sunday(Date date) {
        Calendar cal = dayStart(date);
        // SUNDAY is 1, so a Wednesday (4) moves back 3 days. It always moves backward or not at
        // all.
        cal.add(Calendar.DATE, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        return cal;
    }

    /** The Sunday that begins the date's week. */
    public static Date getNowSunday(Date date) {
        return sunday(date).getTime();
    }

    /** The end of the Saturday that ends the date's week. */
    public static Date getNowSaturday(Date date) {
        Calendar cal = sunday(date);
        // Six days after Sunday is Saturday, which dayEnd then closes at 23:59:59.999.
        cal.add(Calendar.DATE, 6);
        return dayEnd(cal);
    }

    public static Date getCurrentDateLastWeekBeginDate(Date date) {
        Calendar cal = sunday(date);
        // The Sunday of the week before, at midnight.
        cal.add(Calendar.DATE, -7);
        return cal.getTime();
    }

    public static Date getCurrentDateNextWeekBeginDate(Date date) {
        Calendar cal = sunday(date);
        cal.add(Calendar.DATE, 7);
        return cal.getTime();
    }

    private static Calendar monthBegin(Date date) {
        Calendar cal = dayStart(date);
        // Moving to day 1 first keeps later month steps from being clamped.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal;
    }

    public static Date getCurrentDateMonthBeginDate(Date date) {
        return monthBegin(date).getTime();
    }

    public static Date getCurrentDateMonthEndDate(Date date) {
        Calendar cal = monthBegin(date);
        // The month's real length, for example 29 for February in a leap year.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return dayEnd(cal);
    }

    public static Date getCurrentDateLastMonthBeginDate(Date date) {
        Calendar cal = monthBegin(date);
        // Counting from day 1 avoids the March 31 to February clamp. The result is always the 1st.
        cal.add(Calendar.MONTH, -1);
        return cal.getTime();
    }

    public static Date getCurrentDateNextMonthBeginDate(Date date) {
        Calendar cal = monthBegin(date);
        cal.add(Calendar.MONTH, 1);
        return cal.getTime();
    }

    public static int getDaysOfMonth(Date date) {
        // The month's real number of days, 28 to 31.
        return monthBegin(date).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentDateDayOfMonth(Date date) {
        // Only the day number is read, so the time of day does not matter here.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }
}
