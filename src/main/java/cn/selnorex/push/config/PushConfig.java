/*
 * Keeps one on/off switch per push kind in the local config reached through getInstance, with a
 * getter and a setter for each of the eight keys. Six switches default to on, while the anti-lost
 * and hand-up switches default to off. resetPushConfig writes those same defaults back explicitly.
 */
package cn.selnorex.push.config;

import cn.selnorex.netlib.config.BaseLocalConfig;

/**
 * 推送开关: which phone events are pushed to the band (the pushes are on until turned off).
 */
public class PushConfig extends BaseLocalConfig {
    /**
     * Stored values are found under these key strings. Renaming a key loses the user's saved
     * choice, and the getter falls back to its default.
     */
    private static final String key_incoming_call = "key_incoming_call";//来电
    private static final String key_miss_call = "key_miss_call";//未接来电
    private static final String key_enable_sms = "key_enable_sms";//短信
    private static final String key_enable_mail = "key_enable_mail";//邮件
    private static final String key_enable_mm = "key_enable_mm";//社交
    private static final String key_enable_schedule = "key_enable_schedule";//日程
    private static final String key_anti_lost = "key_anti_lost";//防丢
    private static final String key_notice_hand_up = "key_notice_hand_up";//抬手亮屏

    public static boolean getIncomingCall() {
        // The second argument is the value returned while the key has never been saved.
        return getInstance().getBoolean(key_incoming_call, true);
    }

    public static void setIncomingCall(boolean flag) {
        getInstance().saveBoolean(key_incoming_call, flag);
    }

    public static boolean getMissCall() {
        return getInstance().getBoolean(key_miss_call, true);
    }

    public static void setMissCall(boolean flag) {
        getInstance().saveBoolean(key_miss_call, flag);
    }

    public static boolean getEnableSms() {
        return getInstance().getBoolean(key_enable_sms, true);
    }

    public static void setEnableSms(boolean flag) {
        getInstance().saveBoolean(key_enable_sms, flag);
    }

    public static boolean getEnableMail() {
        return getInstance().getBoolean(key_enable_mail, true);
    }

    public static void setEnableMail(boolean flag) {
        getInstance().saveBoolean(key_enable_mail, flag);
    }

    public static boolean getEnableMm() {
        return getInstance().getBoolean(key_enable_mm, true);
    }

    public static void setEnableMm(boolean flag) {
        getInstance().saveBoolean(key_enable_mm, flag);
    }

    public static boolean getEnableSchedule() {
        return getInstance().getBoolean(key_enable_schedule, true);
    }

    public static void setEnableSchedule(boolean flag) {
        getInstance().saveBoolean(key_enable_schedule, flag);
    }

    public static boolean getAntiLost() {
        // Unlike the message and call pushes, this switch starts off.
        return getInstance().getBoolean(key_anti_lost, false);
    }

    public static void setAntiLost(boolean flag) {
        getInstance().saveBoolean(key_anti_lost, flag);
    }

    public static boolean getNoticeHandUp() {
        return getInstance().getBoolean(key_notice_hand_up, false);
    }

    public static void setNoticeHandUp(boolean flag) {
        getInstance().saveBoolean(key_notice_hand_up, flag);
    }

    /** Back to the defaults (on unbind and logout). */
    public static void resetPushConfig() {
        // Each value here must match the default passed in the matching getter, or a reset would
        // leave a different state from a fresh install.
        setIncomingCall(true);
        setMissCall(true);
        setEnableSms(true);
        setEnableMail(true);
        setEnableMm(true);
        setEnableSchedule(true);
        setAntiLost(false);
        setNoticeHandUp(false);
    }
}
