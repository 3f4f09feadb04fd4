/*
 * Keeps push-related state in one lazily created shared instance: a Bundle, an incoming-call flag
 * and the time music was last sent to a device. Callers reach it through getInstance, and init
 * clears the flag and the time but leaves the bundle untouched.
 */
package cn.selnorex.push;

import android.os.Bundle;

public class PushDataHelper {
    private static PushDataHelper instance;
    private Bundle bundle;
    private boolean isIncomingCall = false;//是否有来电话

    /**
     * Volatile so a time written on one thread is seen by reads on another; init sets it back to
     * 0.
     */
    private volatile long lastSendDeviceMusicTime = 0;//上一次发送音乐的时间

    public static PushDataHelper getInstance() {
        if (instance == null) {
            synchronized (PushDataHelper.class) {
                if (instance == null) {
                    instance = new PushDataHelper();
                }
            }
        }
        return instance;
    }


    public PushDataHelper() {
        init();
    }

    public void init() {
        isIncomingCall = false;
        this.lastSendDeviceMusicTime = 0;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean isIncomingCall() {
        return isIncomingCall;
    }

    public void setIncomingCall(boolean incomingCall) {
        isIncomingCall = incomingCall;
    }

    public long getLastSendDeviceMusicTime() {
        return lastSendDeviceMusicTime;
    }

    public void setLastSendDeviceMusicTime(long lastSendDeviceMusicTime) {
        this.lastSendDeviceMusicTime = lastSendDeviceMusicTime;
    }
}
