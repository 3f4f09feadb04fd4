package cn.selnorex.netlib.bean.leaderboard;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

import java.util.List;

/**
 * The member and its friends, most steps first.
 */
public class QueryLeaderBoardObtain extends BaseObtainBean {
    private List<LeaderBoard> details;

    public List<LeaderBoard> getDetails() {
        return details;
    }
}
