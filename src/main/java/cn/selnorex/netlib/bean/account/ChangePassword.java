/*
 * Request body carrying the account id with the current and new password, all fixed by the
 * constructor; the server decides whether the old one matches.
 */
package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Changes the password when the old one matches.
 */
public class ChangePassword extends BasePostBean {
    private String accountId;
    private String oldPassword;
    private String newPassword;

    public ChangePassword(String accountId, String oldPassword, String newPassword) {
        this.accountId = accountId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
