/*
 * Wraps one private SharedPreferences file with typed get and set pairs. getInstance builds a new
 * object on each call, but every instance opens the same file through the application context, so
 * they all share data.
 */
package com.selnorex.bluetooth.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Bluetooth library's settings, kept in the application's SharedPreferences.
 */
public class BluetoothConfigManager {
    private static final String PREFS_NAME = "bluetooth_config";
    private final SharedPreferences preferences;

    private BluetoothConfigManager(Context context) {
        // Using the application context keeps this object from holding on to an Activity passed
        // in.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static BluetoothConfigManager getInstance(Context context) {
        return new BluetoothConfigManager(context);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        // A missing key gives defValue; a key stored with another type makes SharedPreferences
        // throw ClassCastException.
        return preferences.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        // apply() changes the in-memory values at once and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public long getLongValue(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void setLongValue(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
