package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for a sign-up code for a phone that has no account yet (accountType 112).
 */
public class GetRegisterVeriCode extends BasePostBean {
    private String accountId;
    private int accountType;

    public GetRegisterVeriCode(String accountId, int accountType) {
        this.accountId = accountId;
        this.accountType = accountType;
    }
}
