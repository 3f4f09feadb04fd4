package cn.selnorex.netlib.bean.token;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * A fresh access token that replaces the one sent.
 */
public class TokenRetrieveObtain extends BaseObtainBean {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
