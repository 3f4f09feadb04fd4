/*
 * Keeps four show/hide flags for the sport, heart, ads and sleep cards in the local config store
 * inherited from BaseLocalConfig. Each getter reads its flag with true as the default, so a card
 * counts as shown until its setter saves false. getCardShowNums calls all four getters on every
 * call and counts the true ones, so it reflects the latest saved values with no cached state in
 * this class.
 */
package cn.selnorex.l38t.config;

import cn.selnorex.netlib.config.BaseLocalConfig;

/**
 * 卡片显示信息
 */

public class AppCardConfig extends BaseLocalConfig {
    private static final String TAG = AppCardConfig.class.getSimpleName();

    private static final String key_card_sport_show = "key_card_sport_show";
    private static final String key_card_heart_show = "key_card_heart_show";
    private static final String key_card_ads_show = "key_card_ads_show";
    private static final String key_card_sleep_show = "key_card_sleep_show";


    /**
     * Each getter and setter goes to the store through getInstance() on every call; the key
     * constant is the only link between a pair.
     */
    public static boolean getCardSportShow() {
        return getInstance().getBoolean(key_card_sport_show, true);
    }

    public static void setCardSportShow(boolean flag) {
        getInstance().saveBoolean(key_card_sport_show, flag);
    }

    public static boolean getCardHeartShow() {
        return getInstance().getBoolean(key_card_heart_show, true);
    }

    public static void setCardHeartShow(boolean flag) {
        getInstance().saveBoolean(key_card_heart_show, flag);
    }

    public static boolean getCardAdsShow() {
        return getInstance().getBoolean(key_card_ads_show, true);
    }

    public static void setCardAdsShow(boolean flag) {
        getInstance().saveBoolean(key_card_ads_show, flag);
    }

    public static boolean getCardSleepShow() {
        return getInstance().getBoolean(key_card_sleep_show, true);
    }

    public static void setCardSleepShow(boolean flag) {
        getInstance().saveBoolean(key_card_sleep_show, flag);
    }

    /**
     * 计算数量
     */
    public static int getCardShowNums() {
        // Example: sport and sleep saved true, heart and ads saved false gives 2; if nothing was
        // ever saved, every getter falls back to true and the count is 4.
        int total = 0;
        if (getCardSportShow()) {
            total++;
        }
        if (getCardHeartShow()) {
            total++;
        }
        if (getCardAdsShow()) {
            total++;
        }
        if (getCardSleepShow()) {
            total++;
        }
        return total;
    }
}
