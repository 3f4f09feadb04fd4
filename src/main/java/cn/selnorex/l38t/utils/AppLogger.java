package cn.selnorex.l38t.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public class AppLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    /** The same as d; kept for the callers that use the capital form. */
    public static void D(String tag, String msg) {
        d(tag, msg);
    }
}
