package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * Reply to log-in and sign-up: the access token for later calls and the account's profile.
 */
public class LoginObtain extends BaseObtainBean {
    private String accessToken;
    private ResMap resMap;

    public String getAccessToken() {
        return accessToken;
    }

    public ResMap getResMap() {
        return resMap;
    }

    /**
     * Holds the profile under "userInfo".
     */
    public static class ResMap {
        private UserInfoBean userInfo;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }
    }
}
