/*
 * Process-wide store for local settings: one lazily made instance wraps a private
 * SharedPreferences file and a shared Gson. The primitive getters and setters go straight to the
 * file, while getObject and saveObject turn objects into JSON strings and back, using an empty
 * string to mean nothing is stored.
 */
package cn.selnorex.netlib.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.selnorex.netlib.app.NetLibApplicationContext;

import com.google.gson.Gson;

/**
 * Local settings in one SharedPreferences file; objects are kept as Gson JSON strings.
 */
public class BaseLocalConfig {
    private static final String PREFS_NAME = "local_config";
    private static BaseLocalConfig instance;
    private final Gson gson = new Gson();

    public static BaseLocalConfig getInstance() {
        if (instance == null) {
            synchronized (BaseLocalConfig.class) {
                if (instance == null) {
                    instance = new BaseLocalConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Fetched for every read or write; Android hands back the same SharedPreferences object for a
     * given name, so no state is lost between calls.
     */
    private SharedPreferences prefs() {
        return NetLibApplicationContext.getInstance().getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Gson getGson() {
        return gson;
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key through a getter of another type than the one it was saved with makes
     * SharedPreferences throw ClassCastException. Keep each key to one type, and note that object
     * keys are strings.
     */
    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void saveLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public Object getObject(String key, Class<?> type) {
        // The empty string is the nothing-stored marker; for example, after saveObject(key, null),
        // the stored "" reads back here as null.
        String json = getString(key, "");
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, type);
    }

    /**
     * Null clears the key.
     */
    public void saveObject(String key, Object value) {
        saveString(key, value == null ? "" : gson.toJson(value));
    }
}
