package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Checks a phone's verification code without using it up.
 */
public class ContrastVeriCode extends BasePostBean {
    private String accountId;
    private String verifyCode;

    public ContrastVeriCode(String accountId, String verifyCode) {
        this.accountId = accountId;
        this.verifyCode = verifyCode;
    }
}
