/*
 * Holds one flag for entering the main screen the first time; it reads true until
 * setFirstEnterMain(false) is saved.
 */
package cn.selnorex.l38t.config;

import cn.selnorex.netlib.config.BaseLocalConfig;

/**
 * 引导页配置
 */

public class AppGuideConfig extends BaseLocalConfig {

    private static final String key_first_enter_main = "key_first_enter_main";

    public static boolean getFirstEnterMain() {
        return getInstance().getBoolean(key_first_enter_main, true);
    }

    public static void setFirstEnterMain(boolean flag) {
        getInstance().saveBoolean(key_first_enter_main, flag);
    }

}
