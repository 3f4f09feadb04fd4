/*
 * Stores basic app-wide settings in the inherited local config store: a first-install flag, an
 * emergency-mode display flag, an int unit code, a language code and a city/place string. Each
 * getter and setter pair shares one key constant, and each getter passes its own default for when
 * nothing is stored yet.
 */
package cn.selnorex.l38t.config;

import cn.selnorex.netlib.config.BaseLocalConfig;

import java.util.Locale;

/**
 * 基本信息
 */

public class AppConfig extends BaseLocalConfig {

    private static final String key_first_install = "key_first_install";
    private static final String key_show_emergency_mode = "key_show_emergency_mode";
    private static final String key_local_unit= "key_local_unit";


    private static final String key_local_lanuage= "key_local_lanuage";
    private static final String key_local_city_place= "key_local_city_place";

    /**
     * Defaults to true, so reads stay true until setFirstInstall(false) is saved.
     */
    public static boolean getFirstInstall() {
        return getInstance().getBoolean(key_first_install, true);
    }

    public static void setFirstInstall(boolean flag) {
        getInstance().saveBoolean(key_first_install, flag);
    }



    public static boolean getShowEmergency_Mode() {
        return getInstance().getBoolean(key_show_emergency_mode, false);
    }

    public static void setShowEmergency_Mode(boolean flag) {
        getInstance().saveBoolean(key_show_emergency_mode, flag);
    }
    /**
     * The unit is a plain int with 0 as the default; what each value means is left to callers.
     */
    public static int getLocalUnit() {
        return getInstance().getInt(key_local_unit, 0);
    }

    public static void setLocalUnit(int unit) {
        getInstance().saveInt(key_local_unit, unit);
    }

    public static String getLocalLanuage() {
        // Locale.ENGLISH.getLanguage() gives the ISO code "en", so an unset language reads as
        // English.
        String defaultL=Locale.ENGLISH.getLanguage();
        return getInstance().getString(key_local_lanuage, defaultL);
    }

    public static void setLocalLanuage(String lanuage) {
        getInstance().saveString(key_local_lanuage,lanuage);
    }

    public static String getLocalCityPlace() {
        // Returns an empty string, not null, when no city has been saved.
        return getInstance().getString(key_local_city_place, "");
    }

    public static void setLocalCityPlace(String cityPlace) {
        getInstance().saveString(key_local_city_place,cityPlace);
    }
}
