package cn.selnorex.netlib.bean.friends;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Invites the leaderboard member friendId on behalf of ddId.
 */
public class InviteFriend extends BasePostBean {
    private int ddId;
    private int friendId;

    public InviteFriend setDdId(int ddId) {
        this.ddId = ddId;
        return this;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }
}
