/*
 * Response bean exposing one UserInfoBean through a getter; this class declares no setter for it.
 */
package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 * 用户信息Bean
 * {
 * "message": "",
 * "resultState": "",
 * "data": {
 *                  }
 * }
 **/

public class AccountQueryObtain extends BaseObtainBean {
    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
