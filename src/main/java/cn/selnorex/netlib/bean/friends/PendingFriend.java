package cn.selnorex.netlib.bean.friends;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for the invites waiting for ddId.
 */
public class PendingFriend extends BasePostBean {
    private int ddId;

    public PendingFriend(int ddId) {
        this.ddId = ddId;
    }
}
