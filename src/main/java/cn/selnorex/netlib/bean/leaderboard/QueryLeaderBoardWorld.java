/*
 * Request body for the world board. The account id is fixed at construction, and the date range is
 * set afterwards through two setters; a date left unset stays null.
 */
package cn.selnorex.netlib.bean.leaderboard;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for the world board between two dates (yyyy-MM-dd).
 */
public class QueryLeaderBoardWorld extends BasePostBean {
    private String accountId;
    private String queryDateStart;
    private String queryDateEnd;

    public QueryLeaderBoardWorld(String accountId) {
        this.accountId = accountId;
    }

    public void setQueryDateStart(String queryDateStart) {
        this.queryDateStart = queryDateStart;
    }

    public void setQueryDateEnd(String queryDateEnd) {
        this.queryDateEnd = queryDateEnd;
    }
}
