/*
 * Carries one friend's board entry to the screens, with a plain getter and setter for each field
 * and no checks or derived values. It is Serializable, so a screen can put it into an extra and
 * the profile screen can read it back. Every field is an int, float or String, and all of these
 * serialize.
 */
package cn.selnorex.l38t.model.bean;

import java.io.Serializable;

/**
 * One friend on the friends board, as the screens show it and hand it on to the profile screen
 * (extra "leaderBoard"): rank from 1, the board's fields, activeTime in minutes, dataDate
 * yyyy-MM-dd and updateTime the latest upload in epoch ms.
 */
public class LeaderBoardFriend implements Serializable {
    /**
     * Not one of the board's own values: whoever builds the list sets it, starting at 1 for the
     * top entry.
     */
    private int rank;
    private int ddId;
    private int memberId;
    private String userName;
    private String iconUrl;
    private int sportsStep;
    private float sportsDistance;
    private float sportsCalorie;
    private int activeTime;
    /**
     * Same yyyy-MM-dd form as the date the loader asks the board for.
     */
    private String dataDate;
    /**
     * Held as text even though it carries epoch ms, so any time arithmetic needs it parsed first.
     */
    private String updateTime;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getDdId() {
        return ddId;
    }

    public void setDdId(int ddId) {
        this.ddId = ddId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getSportsStep() {
        return sportsStep;
    }

    public void setSportsStep(int sportsStep) {
        this.sportsStep = sportsStep;
    }

    public float getSportsDistance() {
        return sportsDistance;
    }

    public void setSportsDistance(float sportsDistance) {
        this.sportsDistance = sportsDistance;
    }

    public float getSportsCalorie() {
        return sportsCalorie;
    }

    public void setSportsCalorie(float sportsCalorie) {
        this.sportsCalorie = sportsCalorie;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    public String getDataDate() {
        return dataDate;
    }

    public void setDataDate(String dataDate) {
        this.dataDate = dataDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
