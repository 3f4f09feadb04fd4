package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Log-in with the account name (email or phone), its type (111 email, 112 phone) and password.
 */
public class Login extends BasePostBean {
    private String accountId;
    private int accountType;
    private String password;

    public Login(String accountId, int accountType, String password) {
        this.accountId = accountId;
        this.accountType = accountType;
        this.password = password;
    }
}
