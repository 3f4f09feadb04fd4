/*
 * Reads an Android system property by reflection, returning def when the value can't be fetched.
 */
package com.selnorex.bluetooth.utils;

import android.content.Context;

/**
 * Reads a system property through the hidden android.os.SystemProperties.
 */
public class SystemPropertiesProxy {

    public static String get(Context context, String key, String def) {
        try {
            Class<?> properties = context.getClassLoader().loadClass("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
