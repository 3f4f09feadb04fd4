package cn.selnorex.netlib.bean.friends;

/**
 * One waiting invite: memberId names it, the rest is the inviter.
 */
public class PendingFriendAccount {
    private int memberId;
    private String userName;
    private String iconUrl;

    public int getMemberId() {
        return memberId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
