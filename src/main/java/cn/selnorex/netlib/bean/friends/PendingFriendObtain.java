/*
 * Reply holding the pending invites as PendingFriendAccount entries, alongside the inherited
 * result code and message.
 */
package cn.selnorex.netlib.bean.friends;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

import java.util.List;

/**
 * The invites waiting for a member.
 */
public class PendingFriendObtain extends BaseObtainBean {
    private List<PendingFriendAccount> friends;

    public List<PendingFriendAccount> getFriends() {
        return friends;
    }
}
