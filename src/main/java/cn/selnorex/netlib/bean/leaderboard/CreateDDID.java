/*
 * Request body that makes an account a leaderboard member with the name and icon URL to show, all
 * fixed by the constructor.
 */
package cn.selnorex.netlib.bean.leaderboard;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Makes the account a leaderboard member.
 */
public class CreateDDID extends BasePostBean {
    private String accountId;
    private String userName;
    private String iconUrl;

    public CreateDDID(String accountId, String userName, String iconUrl) {
        this.accountId = accountId;
        this.userName = userName;
        this.iconUrl = iconUrl;
    }
}
