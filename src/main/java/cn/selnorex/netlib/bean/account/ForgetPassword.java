package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for a reset mail (accountType 111) for a registered account.
 */
public class ForgetPassword extends BasePostBean {
    private String accountId;
    private int accountType;

    public ForgetPassword(String accountId, int accountType) {
        this.accountId = accountId;
        this.accountType = accountType;
    }
}
