/*
 * Saves two DeviceMusic values as Gson JSON strings under the LAST_PLAY_MUSIC and
 * LAST_METACHANGED_MUSIC keys of the shared BaseLocalConfig instance, and reads them back. Each
 * setter writes an empty string for null input or empty JSON, and each getter returns null for an
 * empty stored string and otherwise parses the JSON.
 */
package cn.selnorex.push.config;

import android.text.TextUtils;

import cn.selnorex.netlib.config.BaseLocalConfig;

import com.selnorex.bluetooth.protocol.command.function.DeviceMusic;

public class MusicConfig extends BaseLocalConfig {
    private static final String LAST_PLAY_MUSIC = "LAST_PLAY_MUSIC";
    private static final String LAST_METACHANGED_MUSIC = "LAST_METACHANGED_MUSIC";

    public static void setLastPlayMusic(DeviceMusic lastPlayMusic) {
        if (lastPlayMusic == null) {
            // The empty string is the stored marker for no track, which getLastPlayMusic turns
            // back into null.
            getInstance().saveString(LAST_PLAY_MUSIC, "");
        } else {
            String result = getInstance().getGson().toJson(lastPlayMusic);
            if (TextUtils.isEmpty(result)) {
                getInstance().saveString(LAST_PLAY_MUSIC, "");
            } else {
                getInstance().saveString(LAST_PLAY_MUSIC, result);
            }
        }
    }

    public static DeviceMusic getLastPlayMusic() {
        // Defaults to empty when the key was never saved, so a missing entry and a cleared one
        // both give null.
        String result = getInstance().getString(LAST_PLAY_MUSIC, "");
        DeviceMusic lastPlayMusic = null;
        if (!TextUtils.isEmpty(result)) {
            lastPlayMusic = getInstance().getGson().fromJson(result, DeviceMusic.class);
        }
        return lastPlayMusic;
    }


    /**
     * Same steps as setLastPlayMusic, but on its own key, so the two saved tracks never overwrite
     * each other.
     */
    public static void setLastMetachangedMusic(DeviceMusic lastPlayMusic) {
        if (lastPlayMusic == null) {
            getInstance().saveString(LAST_METACHANGED_MUSIC, "");
        } else {
            String result = getInstance().getGson().toJson(lastPlayMusic);
            if (TextUtils.isEmpty(result)) {
                getInstance().saveString(LAST_METACHANGED_MUSIC, "");
            } else {
                getInstance().saveString(LAST_METACHANGED_MUSIC, result);
            }
        }
    }

    public static DeviceMusic getLastMetachangedMusic() {
        String result = getInstance().getString(LAST_METACHANGED_MUSIC, "");
        DeviceMusic lastPlayMusic = null;
        if (!TextUtils.isEmpty(result)) {
            lastPlayMusic = getInstance().getGson().fromJson(result, DeviceMusic.class);
        }
        return lastPlayMusic;
    }

}
