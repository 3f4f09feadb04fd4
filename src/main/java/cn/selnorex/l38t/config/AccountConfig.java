package cn.selnorex.l38t.config;

import cn.selnorex.netlib.bean.account.UserInfoBean;
import cn.selnorex.netlib.config.BaseLocalConfig;

/**
 * 登录账号信息: the login name, the server's profile of the logged-in user (its ids, name and
 * icon come from it) and the leaderboard id.
 */
public class AccountConfig extends BaseLocalConfig {

    private static final String key_user_login_name = "key_user_login_name";
    private static final String key_user_info_bean = "key_user_info_bean";
    private static final String key_account_ddid = "key_account_ddid";

    public static String getUserLoginName() {
        return getInstance().getString(key_user_login_name, "");
    }

    public static void setUserLoginName(String loginName) {
        getInstance().saveString(key_user_login_name, loginName);
    }

    /** The leaderboard's account id is the login name. */
    public static String getAccountId() {
        return getUserLoginName();
    }

    /** Null when nobody is logged in. */
    public static UserInfoBean getUserInfoBean() {
        return (UserInfoBean) getInstance().getObject(key_user_info_bean, UserInfoBean.class);
    }

    /** Null logs the user out. */
    public static void setUserInfoBean(UserInfoBean userInfoBean) {
        getInstance().saveObject(key_user_info_bean, userInfoBean);
    }

    /** The server's user id, -1 when nobody is logged in. */
    public static int getUserInfoId() {
        UserInfoBean userInfo = getUserInfoBean();
        return userInfo == null ? -1 : userInfo.getUserInfoId();
    }

    /** The id the band and the local database keep the user's data under. */
    public static int getUserId() {
        return getUserInfoId();
    }

    public static String getUserInfoUserName() {
        UserInfoBean userInfo = getUserInfoBean();
        return userInfo == null ? "" : userInfo.getUserName();
    }

    public static String getUserIconUrl() {
        UserInfoBean userInfo = getUserInfoBean();
        return userInfo == null ? "" : userInfo.getIconUrl();
    }

    public static void updateIconUrl(String iconUrl) {
        UserInfoBean userInfo = getUserInfoBean();
        if (userInfo != null) {
            userInfo.setIconUrl(iconUrl);
            setUserInfoBean(userInfo);
        }
    }

    /** The leaderboard id, -1 when there is none. */
    public static int getAccountDDID() {
        return getInstance().getInt(key_account_ddid, -1);
    }

    public static void setAccountDDID(int ddId) {
        getInstance().saveInt(key_account_ddid, ddId);
    }
}
