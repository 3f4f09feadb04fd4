/*
 * Plain holder of one device's daily figures for the widget, filled field by field through
 * setters. Only step, heart rate and calories have getters here. When an instance is stored
 * through BaseLocalConfig, Gson reads and writes every field by reflection, with or without
 * getters.
 */
package cn.selnorex.devicewidget.bean;

/**
 * The band's figures of the day as the widget shows them; kept by DeviceScreenShowConfig.
 */
public class DeviceScreen {
    private String deviceId;
    private int step;
    private int heartRate;
    private int calories;
    private int distance;
    private int mood;
    private int tired;
    private int sportTime;
    private int sleepTime;
    private int sportSleepMode;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    /**
     * Stored as given, with no check for null or format.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setMood(int mood) {
        this.mood = mood;
    }

    public void setTired(int tired) {
        this.tired = tired;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setSportSleepMode(int sportSleepMode) {
        this.sportSleepMode = sportSleepMode;
    }
}
