/*
 * Reply holding a member's daily history as LeaderBoard rows, beside the code and message it
 * inherits from BaseObtainBean.
 */
package cn.selnorex.netlib.bean.friends;

import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.leaderboard.LeaderBoard;

import java.util.List;

/**
 * A member's daily totals, best day first.
 */
public class LeaderBoardHisObtain extends BaseObtainBean {
    private List<LeaderBoard> details;

    public List<LeaderBoard> getDetails() {
        return details;
    }
}
