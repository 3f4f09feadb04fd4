/*
 * Holds one process-wide set of band settings and status values, created lazily by getInstance().
 * Each setter stores its argument as given, with no range check, conversion or notification, and
 * its getter returns it, so a reader sees whatever the last setter stored. Before any setter runs,
 * numbers read 0, switches false, and the strings and time format null. Goals are kept as separate
 * value and flag pairs, and sleep times as separate hour and minute fields, so each part is set on
 * its own.
 */
package com.selnorex.bluetooth.manage;

import com.selnorex.bluetooth.bean.DeviceTimeFormat;

/**
 * The band's values as the last replies gave them; commands write them, screens read them.
 */
public class GlobalVarManager {
    /**
     * Set once by getInstance() and never reset in this class, so values outlive any one
     * connection until a setter overwrites them.
     */
    private static GlobalVarManager globalVarManager;
    /**
     * Kept as a long; getUserUID returns 0 until setUserUID runs.
     */
    private long userUID;
    /**
     * The two counts are longs, so values above Integer.MAX_VALUE fit without overflow.
     */
    private long sportCount;
    private long sleepCount;
    /**
     * The eight deviceDisplay fields are plain ints stored as given; nothing here limits them to a
     * set of values.
     */
    private int deviceDisplayStep;
    private int deviceDisplayCalorie;
    private int deviceDisplayDistance;
    private int deviceDisplaySleep;
    private int deviceDisplaySport;
    private int deviceDisplayHeartRate;
    private int deviceDisplayMood;
    private int deviceDisplayTired;
    /**
     * For example setScreenLight(-1) is kept and read back as -1.
     */
    private int screenLight;
    /**
     * The type and version strings stay null until set, so callers that print or compare them must
     * handle null.
     */
    private String deviceType;
    private String softVersion;
    private String hardwareVersion;
    /**
     * The getter and setter use the same spelling, so a rename has to change all three together.
     */
    private String commPprotocol;
    private String functionVersion;
    private String fontVersion;
    private String otherVersion;
    /**
     * Held by reference: the setter stores the object passed in, so later changes made to that
     * object show through the getter.
     */
    private DeviceTimeFormat deviceTimeFormat;
    /**
     * A byte, so callers holding an int must cast; for example setUnit((byte) 200) stores -56.
     */
    private byte unit;
    /**
     * The four sleep time parts are independent ints; setting an hour never carries into or clamps
     * its minute.
     */
    private int enterSleepHour;
    private int enterSleepMin;
    private int quitSleepHour;
    private int quitSleepMin;
    private int remindSleepCycle;
    /**
     * Stored as given; no unit or range is applied here.
     */
    private int autoHeartRateTime;
    /**
     * Each goal is a value and a flag in two fields; setting the value leaves the flag as it was,
     * so changing both needs both setters.
     */
    private int stepGoalsValue;
    private int stepGoalsFlag;
    private int calorieGoalsValue;
    private int calorieGoalsFlag;
    private int distanceGoalsValue;
    private int distanceGoalsFlag;
    private int sleepGoalsValue;
    private int sleepGoalsFlag;
    private int activeTimeGoalsValue;
    private int activeTimeGoalsFlag;
    /**
     * Every switch reads false until its setter runs, so a switch read early looks off.
     */
    private boolean antiLostSwitch;
    private boolean autoSyncSwitch;
    private boolean sleepSwitch;
    private boolean sleepStateSwitch;
    private boolean incomePhoneSwitch;
    private boolean missPhoneSwitch;
    private boolean smsSwitch;
    private boolean socialSwitch;
    private boolean mailSwitch;
    private boolean calendarSwitch;
    private boolean sedentarySwitch;
    private boolean lowPowerSwitch;
    private boolean secondRemindSwitch;
    private boolean noticeHandUpSwitch;
    private boolean vibrationUpSwitch;
    /**
     * Any int is kept, including negatives.
     */
    private int batteryPower;
    /**
     * Like unit, a byte; getLanguage returns the same byte the setter got, with no mapping.
     */
    private byte language;
    /**
     * Null until setWatchID runs.
     */
    private String watchID;
    private int sportSleepMode;

    public static GlobalVarManager getInstance() {
        // This check runs without the lock, so once the instance exists later calls skip
        // synchronization.
        if (globalVarManager == null) {
            synchronized (GlobalVarManager.class) {
                // Checked again under the lock so a thread that waited on it does not create a
                // second instance after another thread already did.
                if (globalVarManager == null) {
                    globalVarManager = new GlobalVarManager();
                }
            }
        }
        // Every caller gets the same object, so all setters and getters act on one shared state.
        return globalVarManager;
    }

    public long getUserUID() {
        return userUID;
    }

    public void setUserUID(long userUID) {
        this.userUID = userUID;
    }

    public long getSportCount() {
        return sportCount;
    }

    public void setSportCount(long sportCount) {
        this.sportCount = sportCount;
    }

    public long getSleepCount() {
        return sleepCount;
    }

    public void setSleepCount(long sleepCount) {
        this.sleepCount = sleepCount;
    }

    public int getDeviceDisplayStep() {
        return deviceDisplayStep;
    }

    public void setDeviceDisplayStep(int deviceDisplayStep) {
        this.deviceDisplayStep = deviceDisplayStep;
    }

    public int getDeviceDisplayCalorie() {
        return deviceDisplayCalorie;
    }

    public void setDeviceDisplayCalorie(int deviceDisplayCalorie) {
        this.deviceDisplayCalorie = deviceDisplayCalorie;
    }

    public int getDeviceDisplayDistance() {
        return deviceDisplayDistance;
    }

    public void setDeviceDisplayDistance(int deviceDisplayDistance) {
        this.deviceDisplayDistance = deviceDisplayDistance;
    }

    public int getDeviceDisplaySleep() {
        return deviceDisplaySleep;
    }

    public void setDeviceDisplaySleep(int deviceDisplaySleep) {
        this.deviceDisplaySleep = deviceDisplaySleep;
    }

    public int getDeviceDisplaySport() {
        return deviceDisplaySport;
    }

    public void setDeviceDisplaySport(int deviceDisplaySport) {
        this.deviceDisplaySport = deviceDisplaySport;
    }

    public int getDeviceDisplayHeartRate() {
        return deviceDisplayHeartRate;
    }

    public void setDeviceDisplayHeartRate(int deviceDisplayHeartRate) {
        this.deviceDisplayHeartRate = deviceDisplayHeartRate;
    }

    public int getDeviceDisplayMood() {
        return deviceDisplayMood;
    }

    public void setDeviceDisplayMood(int deviceDisplayMood) {
        this.deviceDisplayMood = deviceDisplayMood;
    }

    public int getDeviceDisplayTired() {
        return deviceDisplayTired;
    }

    public void setDeviceDisplayTired(int deviceDisplayTired) {
        this.deviceDisplayTired = deviceDisplayTired;
    }

    public int getScreenLight() {
        return screenLight;
    }

    public void setScreenLight(int screenLight) {
        this.screenLight = screenLight;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getCommPprotocol() {
        return commPprotocol;
    }

    public void setCommPprotocol(String commPprotocol) {
        this.commPprotocol = commPprotocol;
    }

    public String getFunctionVersion() {
        return functionVersion;
    }

    public void setFunctionVersion(String functionVersion) {
        this.functionVersion = functionVersion;
    }

    public String getFontVersion() {
        return fontVersion;
    }

    public void setFontVersion(String fontVersion) {
        this.fontVersion = fontVersion;
    }

    public String getOtherVersion() {
        return otherVersion;
    }

    public void setOtherVersion(String otherVersion) {
        this.otherVersion = otherVersion;
    }

    public DeviceTimeFormat getDeviceTimeFormat() {
        return deviceTimeFormat;
    }

    public void setDeviceTimeFormat(DeviceTimeFormat deviceTimeFormat) {
        // Passing null clears the stored format, and getDeviceTimeFormat then returns null.
        this.deviceTimeFormat = deviceTimeFormat;
    }

    public byte getUnit() {
        return unit;
    }

    public void setUnit(byte unit) {
        this.unit = unit;
    }

    public int getEnterSleepHour() {
        return enterSleepHour;
    }

    public void setEnterSleepHour(int enterSleepHour) {
        // setEnterSleepHour(25) is stored as 25; nothing wraps it into a day.
        this.enterSleepHour = enterSleepHour;
    }

    public int getEnterSleepMin() {
        return enterSleepMin;
    }

    public void setEnterSleepMin(int enterSleepMin) {
        this.enterSleepMin = enterSleepMin;
    }

    public int getQuitSleepHour() {
        return quitSleepHour;
    }

    public void setQuitSleepHour(int quitSleepHour) {
        this.quitSleepHour = quitSleepHour;
    }

    public int getQuitSleepMin() {
        return quitSleepMin;
    }

    public void setQuitSleepMin(int quitSleepMin) {
        this.quitSleepMin = quitSleepMin;
    }

    public int getRemindSleepCycle() {
        return remindSleepCycle;
    }

    public void setRemindSleepCycle(int remindSleepCycle) {
        this.remindSleepCycle = remindSleepCycle;
    }

    public int getAutoHeartRateTime() {
        return autoHeartRateTime;
    }

    public void setAutoHeartRateTime(int autoHeartRateTime) {
        this.autoHeartRateTime = autoHeartRateTime;
    }

    public int getStepGoalsValue() {
        return stepGoalsValue;
    }

    public void setStepGoalsValue(int stepGoalsValue) {
        this.stepGoalsValue = stepGoalsValue;
    }

    public int getStepGoalsFlag() {
        return stepGoalsFlag;
    }

    public void setStepGoalsFlag(int stepGoalsFlag) {
        // Any int is accepted as a flag; the value field is not consulted or changed.
        this.stepGoalsFlag = stepGoalsFlag;
    }

    public int getCalorieGoalsValue() {
        return calorieGoalsValue;
    }

    public void setCalorieGoalsValue(int calorieGoalsValue) {
        this.calorieGoalsValue = calorieGoalsValue;
    }

    public int getCalorieGoalsFlag() {
        return calorieGoalsFlag;
    }

    public void setCalorieGoalsFlag(int calorieGoalsFlag) {
        this.calorieGoalsFlag = calorieGoalsFlag;
    }

    public int getDistanceGoalsValue() {
        return distanceGoalsValue;
    }

    public void setDistanceGoalsValue(int distanceGoalsValue) {
        this.distanceGoalsValue = distanceGoalsValue;
    }

    public int getDistanceGoalsFlag() {
        return distanceGoalsFlag;
    }

    public void setDistanceGoalsFlag(int distanceGoalsFlag) {
        this.distanceGoalsFlag = distanceGoalsFlag;
    }

    public int getSleepGoalsValue() {
        return sleepGoalsValue;
    }

    public void setSleepGoalsValue(int sleepGoalsValue) {
        this.sleepGoalsValue = sleepGoalsValue;
    }

    public int getSleepGoalsFlag() {
        return sleepGoalsFlag;
    }

    public void setSleepGoalsFlag(int sleepGoalsFlag) {
        this.sleepGoalsFlag = sleepGoalsFlag;
    }

    public int getActiveTimeGoalsValue() {
        return activeTimeGoalsValue;
    }

    public void setActiveTimeGoalsValue(int activeTimeGoalsValue) {
        this.activeTimeGoalsValue = activeTimeGoalsValue;
    }

    public int getActiveTimeGoalsFlag() {
        return activeTimeGoalsFlag;
    }

    public void setActiveTimeGoalsFlag(int activeTimeGoalsFlag) {
        // Same pairing as the other goals: only the flag changes here.
        this.activeTimeGoalsFlag = activeTimeGoalsFlag;
    }

    public boolean isAntiLostSwitch() {
        return antiLostSwitch;
    }

    public void setAntiLostSwitch(boolean antiLostSwitch) {
        this.antiLostSwitch = antiLostSwitch;
    }

    public boolean isAutoSyncSwitch() {
        return autoSyncSwitch;
    }

    public void setAutoSyncSwitch(boolean autoSyncSwitch) {
        this.autoSyncSwitch = autoSyncSwitch;
    }

    public boolean isSleepSwitch() {
        return sleepSwitch;
    }

    public void setSleepSwitch(boolean sleepSwitch) {
        this.sleepSwitch = sleepSwitch;
    }

    public boolean isSleepStateSwitch() {
        return sleepStateSwitch;
    }

    public void setSleepStateSwitch(boolean sleepStateSwitch) {
        this.sleepStateSwitch = sleepStateSwitch;
    }

    public boolean isIncomePhoneSwitch() {
        return incomePhoneSwitch;
    }

    public void setIncomePhoneSwitch(boolean incomePhoneSwitch) {
        this.incomePhoneSwitch = incomePhoneSwitch;
    }

    public boolean isMissPhoneSwitch() {
        return missPhoneSwitch;
    }

    public void setMissPhoneSwitch(boolean missPhoneSwitch) {
        this.missPhoneSwitch = missPhoneSwitch;
    }

    public boolean isSmsSwitch() {
        return smsSwitch;
    }

    public void setSmsSwitch(boolean smsSwitch) {
        this.smsSwitch = smsSwitch;
    }

    public boolean isSocialSwitch() {
        return socialSwitch;
    }

    public void setSocialSwitch(boolean socialSwitch) {
        this.socialSwitch = socialSwitch;
    }

    public boolean isMailSwitch() {
        return mailSwitch;
    }

    public void setMailSwitch(boolean mailSwitch) {
        this.mailSwitch = mailSwitch;
    }

    public boolean isCalendarSwitch() {
        return calendarSwitch;
    }

    public void setCalendarSwitch(boolean calendarSwitch) {
        this.calendarSwitch = calendarSwitch;
    }

    public boolean isSedentarySwitch() {
        return sedentarySwitch;
    }

    public void setSedentarySwitch(boolean sedentarySwitch) {
        this.sedentarySwitch = sedentarySwitch;
    }

    public boolean isLowPowerSwitch() {
        return lowPowerSwitch;
    }

    public void setLowPowerSwitch(boolean lowPowerSwitch) {
        this.lowPowerSwitch = lowPowerSwitch;
    }

    public boolean isSecondRemindSwitch() {
        return secondRemindSwitch;
    }

    public void setSecondRemindSwitch(boolean secondRemindSwitch) {
        this.secondRemindSwitch = secondRemindSwitch;
    }

    public boolean isNoticeHandUpSwitch() {
        return noticeHandUpSwitch;
    }

    public void setNoticeHandUpSwitch(boolean noticeHandUpSwitch) {
        this.noticeHandUpSwitch = noticeHandUpSwitch;
    }

    public boolean isVibrationUpSwitch() {
        return vibrationUpSwitch;
    }

    public void setVibrationUpSwitch(boolean vibrationUpSwitch) {
        this.vibrationUpSwitch = vibrationUpSwitch;
    }

    public int getBatteryPower() {
        return batteryPower;
    }

    public void setBatteryPower(int batteryPower) {
        // setBatteryPower(150) is stored and read back as 150; no clamping to a percentage.
        this.batteryPower = batteryPower;
    }

    public byte getLanguage() {
        return language;
    }

    public void setLanguage(byte language) {
        this.language = language;
    }

    public String getWatchID() {
        return watchID;
    }

    public void setWatchID(String watchID) {
        // A null or empty string is stored as is.
        this.watchID = watchID;
    }

    public int getSportSleepMode() {
        return sportSleepMode;
    }

    public void setSportSleepMode(int sportSleepMode) {
        // Stored as given; no mode list is checked here.
        this.sportSleepMode = sportSleepMode;
    }
}
