package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Sign-up: appId is the app's id at the server (200), accountType 111 email or 112 phone;
 * a phone sign-up carries the verification code sent to it.
 */
public class Register extends BasePostBean {
    private String accountId;
    private int appId;
    private int accountType;
    private String password;
    private int verifyCode;

    public Register(String accountId, int appId, int accountType, String password) {
        this.accountId = accountId;
        this.appId = appId;
        this.accountType = accountType;
        this.password = password;
    }

    public Register(String accountId, int appId, int accountType, String password, int verifyCode) {
        this.accountId = accountId;
        this.appId = appId;
        this.accountType = accountType;
        this.password = password;
        this.verifyCode = verifyCode;
    }
}
