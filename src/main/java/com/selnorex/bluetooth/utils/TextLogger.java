/*
 * Lazily created singleton that forwards tag and message pairs to a LogOutput set by the caller,
 * dropping them while none is set.
 */
package com.selnorex.bluetooth.utils;

/**
 * 工具类输出日志
 */

public class TextLogger {

    private static TextLogger textLogger = null;

    private LogOutput logOutput;

    public interface LogOutput {
        void output(String tag, String msg);
    }

    public static TextLogger getInstance() {
        if (textLogger == null) {
            synchronized (TextLogger.class) {
                if (textLogger == null) {
                    textLogger = new TextLogger();
                }
            }
        }
        return textLogger;
    }

    public void setLogOutput(LogOutput logOutput) {
        this.logOutput = logOutput;
    }

    public void showLog(String tag, String msg) {
        // No listener means the message is silently dropped.
        if (logOutput != null) {
            logOutput.output(tag,msg);
        }
    }

    /**
     * Clears the listener and the singleton; the next getInstance builds a new instance with no
     * LogOutput, so setLogOutput must be called again.
     */
    public void onDestory(){
        logOutput = null;
        textLogger = null;
    }
}
