/*
 * Saves and loads one SosGuardianInfo as a JSON string through the inherited store's Gson
 * instance. An empty string is written when the info is null or serializes to empty text.
 */
package cn.selnorex.l38t.config;

import android.text.TextUtils;

import cn.selnorex.l38t.model.bean.SosGuardianInfo;
import cn.selnorex.netlib.config.BaseLocalConfig;

/**
 * SOS 信息
 */

public class SosConfig extends BaseLocalConfig {

    private static final String sosGuardianInfo_bean = "sosGuardianInfo_bean";


    public static SosGuardianInfo getSosGuardianInfo() {
        String result = getInstance().getString(sosGuardianInfo_bean, "");
        // The getter starts from a new SosGuardianInfo, so with nothing saved callers get an empty
        // object instead of null.
        SosGuardianInfo sosGuardianInfo = new SosGuardianInfo();
        if (!TextUtils.isEmpty(result)) {
            sosGuardianInfo = getInstance().getGson().fromJson(result, SosGuardianInfo.class);
        }
        return sosGuardianInfo;
    }

    public static void setSosGuardianInfo(SosGuardianInfo sosGuardianInfo) {

        // A null argument clears the key, and the getter then turns that back into a new default
        // object.
        if (null == sosGuardianInfo) {
            getInstance().saveString(sosGuardianInfo_bean, "");
        } else {
            String result = getInstance().getGson().toJson(sosGuardianInfo);
            if (TextUtils.isEmpty(result)) {
                getInstance().saveString(sosGuardianInfo_bean, "");
            } else {
                getInstance().saveString(sosGuardianInfo_bean, result);
            }
        }
    }


}
