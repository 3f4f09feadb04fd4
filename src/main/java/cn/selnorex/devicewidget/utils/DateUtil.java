/*
 * Formats dates as timestamp text, building a new SimpleDateFormat on each call because that class
 * is not thread-safe.
 */
package cn.selnorex.devicewidget.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String dateToSec(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }
}
