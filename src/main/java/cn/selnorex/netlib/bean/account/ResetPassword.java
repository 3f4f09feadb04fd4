/*
 * Carries the fields of a password-reset request: account id, account type, verification code and
 * new password. The account type is meant to be Type_Email or Type_Phone. The three-argument
 * constructor always picks Type_Phone, while the four-argument one stores any int as given. Every
 * field has a plain getter and setter.
 */
package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * @desc <p>
 * 忘记密码提交Bean
 * <p>
 * {
 * "accountId":"",
 * "accountType":"111",
 * "verifyCode":"",
 * "newPassword":""
 * }
 **/

public class ResetPassword extends BasePostBean {
    /*
        参数说明:
        accountId (String, 可选):账号名
        accountType(int, 可选):账号类型（111--邮箱、112--手机）
        verifyCode(String, 可选):验证码
        newPassword(String, 可选):新密码
        */
    public static final int Type_Email=111;
    public static final int Type_Phone=112;
    private String accountId;
    /**
     * Nothing in this class rejects values other than 111 or 112, in either the constructor or the
     * setter.
     */
    private int accountType;
    private String verifyCode;
    private String newPassword;

    /**
     * @param accountId
     * @param verifyCode
     * @param newPassword
     */
    public ResetPassword(String accountId, String verifyCode, String newPassword) {
        this.accountId = accountId;
        // With no type given, the account id is sent as a phone account, so an email address
        // passed to this constructor still goes out with type 112.
        this.accountType=Type_Phone;//默认手机号
        this.verifyCode = verifyCode;
        this.newPassword = newPassword;
    }

    /**
     * @param accountId
     * @param accountType
     * @param verifyCode
     * @param newPassword
     */
    public ResetPassword(String accountId, int accountType, String verifyCode, String newPassword) {
        this.accountId = accountId;
        this.accountType = accountType;
        this.verifyCode = verifyCode;
        this.newPassword = newPassword;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
