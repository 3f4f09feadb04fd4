package com.selnorex.bluetooth.protocol.command.base;

/**
 * Frame flags, actions and command codes, shared by the app and the band.
 * Frame: FLAG_START, code, action, content length (2 bytes, little-endian), content, FLAG_END.
 */
public class CommandConstant {
    public static final byte FLAG_START = (byte) 0x6F;
    public static final byte FLAG_END = (byte) 0x8F;

    // phone to band
    public static final byte ACTION_CHECK = (byte) 0x70; // 查询
    public static final byte ACTION_SET = (byte) 0x71;   // 设置
    // band to phone
    public static final byte ACTION_DATA = (byte) 0x80;   // 数据返回
    public static final byte ACTION_RESULT = (byte) 0x81; // 修改返回: 0 ok, 1 failed, 2 protocol error

    // BaseCommand.getType(): one reply, or indexed records until a result frame
    public static final int COMMANDCODE_GET_DATA_TYPE = 0;
    public static final int COMMANDCODE_GET_INDEX_DATA_TYPE = 1;

    // 0xEF (band functions) and 0xD0 (music) are the band's own codes
    public static final byte COMMANDCODE_BIND_START = 0x01;
    public static final byte COMMANDCODE_BIND_END = 0x02;
    public static final byte COMMANDCODE_WATCH_ID = 0x03;
    public static final byte COMMANDCODE_DEVICE_VERSION = 0x04;
    public static final byte COMMANDCODE_BATTERY_POWER = 0x05;
    public static final byte COMMANDCODE_DATE_TIME = 0x06;
    public static final byte COMMANDCODE_LANGUAGE = 0x07;
    public static final byte COMMANDCODE_UNIT = 0x08;
    public static final byte COMMANDCODE_USER_INFO = 0x09;
    public static final byte COMMANDCODE_USER_HABIT = 0x0A;
    public static final byte COMMANDCODE_TIME_SURFACE_SETTING = 0x0B;
    public static final byte COMMANDCODE_SCREEN_BRIGHTNESS_SETTING = 0x0C;
    public static final byte COMMANDCODE_UPGRADE_MODE = 0x0D;
    public static final byte COMMANDCODE_SHOCK = 0x0E;

    public static final byte COMMANDCODE_TARGET_SETTING = 0x10;
    public static final byte COMMANDCODE_AUTO_SLEEP = 0x11;
    public static final byte COMMANDCODE_SEDENTARY_REMIND = 0x12;
    public static final byte COMMANDCODE_SWITCH_SETTING = 0x13;
    public static final byte COMMANDCODE_AUTO_HEART_RATE = 0x14;
    public static final byte COMMANDCODE_HEART_RATE_ALARM = 0x15;
    public static final byte COMMANDCODE_REMIND = 0x16;

    public static final byte COMMANDCODE_DEVICE_DISPLAY_SPORT_SLEEP = 0x20;
    public static final byte COMMANDCODE_SPORT_SLEEP_MODE = 0x21;
    public static final byte COMMANDCODE_TOTAL_SPORT_SLEEP_COUNT = 0x22;
    public static final byte COMMANDCODE_TOTAL_HEART_COUNT = 0x23;
    public static final byte COMMANDCODE_GET_SPORT_DATA = 0x24;
    public static final byte COMMANDCODE_GET_SLEEP_DATA = 0x25;
    public static final byte COMMANDCODE_GET_HEART_DATA = 0x26;

    public static final byte COMMANDCODE_MSG_COUNT_PUSH = 0x30;
    public static final byte COMMANDCODE_PHONE_NAME_PUSH = 0x31;
    public static final byte COMMANDCODE_SMS_PUSH = 0x32;
    public static final byte COMMANDCODE_SOCIAL_PUSH = 0x33;
    public static final byte COMMANDCODE_EMAIL_PUSH = 0x34;
    public static final byte COMMANDCODE_SET_WEATHER = 0x35;
    public static final byte COMMANDCODE_CALENDAR_PUSH = 0x36;
}
