/*
 * Runs the save on its own thread at construction, treating an exception as failure, then posts
 * the result to the main thread once both the result and callback are set.
 */
package org.litepal.crud;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.SaveCallback;

/** Part of the LitePal stand-in (see org.litepal.LitePal): a save running on its own thread. */
public class AsyncSave {
    private final Handler main = new Handler(Looper.getMainLooper());
    private SaveCallback callback;
    private Boolean result;

    AsyncSave(final java.util.concurrent.Callable<Boolean> work) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = work.call();
                } catch (Exception e) {
                    ok = false;
                }
                finish(ok);
            }
        }, "litepal-save").start();
    }

    private synchronized void finish(boolean ok) {
        result = ok;
        notifyListener();
    }

    /** The callback runs on the main thread once the save is done. */
    public synchronized void listen(SaveCallback callback) {
        this.callback = callback;
        notifyListener();
    }

    private void notifyListener() {
        if (callback == null || result == null) {
            return;
        }
        final SaveCallback c = callback;
        final boolean ok = result;
        callback = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                c.onFinish(ok);
            }
        });
    }
}
