package cn.selnorex.netlib.bean.leaderboard;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Searches the leaderboard members by account name.
 */
public class QueryJoin extends BasePostBean {
    private String accountId;

    public QueryJoin(String accountId) {
        this.accountId = accountId;
    }
}
