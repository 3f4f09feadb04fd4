package cn.selnorex.netlib.bean.leaderboard;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for the friends board of ddId between two dates (yyyy-MM-dd).
 */
public class QueryLeaderBoard extends BasePostBean {
    private int ddId;
    private String queryDateStart;
    private String queryDateEnd;

    public QueryLeaderBoard(int ddId) {
        this.ddId = ddId;
    }

    public void setQueryDateStart(String queryDateStart) {
        this.queryDateStart = queryDateStart;
    }

    public void setQueryDateEnd(String queryDateEnd) {
        this.queryDateEnd = queryDateEnd;
    }
}
