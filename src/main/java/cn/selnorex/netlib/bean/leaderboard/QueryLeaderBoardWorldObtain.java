package cn.selnorex.netlib.bean.leaderboard;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

import java.util.List;

/**
 * The top of the world board, then the caller's own row last.
 */
public class QueryLeaderBoardWorldObtain extends BaseObtainBean {
    private List<LeaderBoardWorld> details;

    public List<LeaderBoardWorld> getDetails() {
        return details;
    }
}
