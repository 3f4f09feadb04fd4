package cn.selnorex.netlib.bean.leaderboard;

/**
 * One row of the world board; accountId is the account name, updateTime epoch ms.
 */
public class LeaderBoardWorld {
    private int rank;
    private String accountId;
    private String userName;
    private int sportsStep;
    private String iconUrl;
    private String updateTime;

    public int getRank() {
        return rank;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getUserName() {
        return userName;
    }

    public int getSportsStep() {
        return sportsStep;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
