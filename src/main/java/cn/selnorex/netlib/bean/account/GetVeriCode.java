package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for a password-reset code for a registered phone (accountType 112).
 */
public class GetVeriCode extends BasePostBean {
    private String accountId;
    private int accountType;

    public GetVeriCode(String accountId, int accountType) {
        this.accountId = accountId;
        this.accountType = accountType;
    }
}
