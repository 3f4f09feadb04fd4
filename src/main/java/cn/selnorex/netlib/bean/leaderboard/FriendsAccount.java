/*
 * Read-only search result with a member's ddId, display name and icon URL, as listed in
 * QueryJoinObtain.
 */
package cn.selnorex.netlib.bean.leaderboard;

/**
 * A leaderboard member found by a search.
 */
public class FriendsAccount {
    private int ddId;
    private String userName;
    private String iconUrl;

    public int getDdId() {
        return ddId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
