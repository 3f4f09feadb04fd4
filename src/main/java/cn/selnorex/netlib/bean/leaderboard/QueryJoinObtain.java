/*
 * Reply holding the FriendsAccount entries a QueryJoin search matched, beside the inherited code
 * and message.
 */
package cn.selnorex.netlib.bean.leaderboard;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

import java.util.List;

/**
 * Members found by a search.
 */
public class QueryJoinObtain extends BaseObtainBean {
    private List<FriendsAccount> accounts;

    public List<FriendsAccount> getAccounts() {
        return accounts;
    }
}
