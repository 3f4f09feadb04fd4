/*
 * Request body naming the account whose profile is wanted; with no setters, the id is fixed at
 * construction.
 */
package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for an account's profile.
 */
public class AccountQuery extends BasePostBean {
    private String accountId;

    public AccountQuery(String accountId) {
        this.accountId = accountId;
    }
}
