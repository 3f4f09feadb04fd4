/*
 * Reads and writes key-value settings in one private SharedPreferences file, reached through
 * WidgetApplicationContext's app context, so WidgetApplicationContext.init must have run first.
 * Objects go in and out as Gson JSON strings, while booleans and longs are stored natively. Writes
 * use apply, which updates the in-memory values at once and writes to disk in the background.
 */
package cn.selnorex.devicewidget.config.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import cn.selnorex.devicewidget.app.WidgetApplicationContext;

/**
 * The widget's settings, in SharedPreferences; objects are kept as JSON.
 */
public class BaseLocalConfig {
    private static final String PREFS_NAME = "device_widget_config";
    private static final Gson GSON = new Gson();

    public static BaseLocalConfig getInstance() {
        // Returns a new stateless wrapper on each call; all state lives in the preferences file,
        // so any instance sees the same values.
        return new BaseLocalConfig();
    }

    private SharedPreferences preferences() {
        return WidgetApplicationContext.getInstance().getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is kept under key.
     */
    public Object getObject(String key, Class<?> cls) {
        String json = preferences().getString(key, null);
        // cls decides which type Gson builds; a stored string that is not valid JSON for that type
        // makes fromJson throw.
        return json == null ? null : GSON.fromJson(json, cls);
    }

    /**
     * null removes the key.
     */
    public void saveObject(String key, Object object) {
        preferences().edit().putString(key, object == null ? null : GSON.toJson(object)).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public void saveLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }
}
