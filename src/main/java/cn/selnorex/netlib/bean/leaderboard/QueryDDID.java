package cn.selnorex.netlib.bean.leaderboard;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for the account's leaderboard member id.
 */
public class QueryDDID extends BasePostBean {
    private String accountId;

    public QueryDDID(String accountId) {
        this.accountId = accountId;
    }
}
