package com.selnorex.bluetooth.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared worker thread for short jobs off the main thread.
 */
public class BackgroundThread {
    private static Handler handler;

    private static synchronized Handler getHandler() {
        // A new thread is started when none runs yet, or when the last one has quit.
        if (handler == null || !handler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("BackgroundThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeTask(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }
}
