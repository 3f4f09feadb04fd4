package cn.selnorex.netlib.bean.leaderboard;

/**
 * One row of the friends board: memberId names the friendship (0 on the own row), activeTime
 * is in minutes, dataDate yyyy-MM-dd, updateTime the latest upload in epoch ms.
 */
public class LeaderBoard {
    private int ddId;
    private int memberId;
    private String userName;
    private String iconUrl;
    private int sportsStep;
    private float sportsDistance;
    private float sportsCalorie;
    private int activeTime;
    private String dataDate;
    private String updateTime;

    public int getDdId() {
        return ddId;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getSportsStep() {
        return sportsStep;
    }

    public float getSportsDistance() {
        return sportsDistance;
    }

    public float getSportsCalorie() {
        return sportsCalorie;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public String getDataDate() {
        return dataDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
