package com.selnorex.bluetooth.interfaces;

/**
 * Description: 心率，血氧
 */
public interface HeartRateBloodOxygenListener {
    /**
     * Description 心率值
     * @param value
     */
    public void onHeartRateAvailable(int value);
    /**
     * Description 血氧值
     * @param value
     */
    public void onBloodOxygenAvailable(int value);
}
