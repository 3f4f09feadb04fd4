/*
 * Holds one mood and fatigue reading per row through LitePal, which saves and queries any
 * DataSupport subclass by its fields. Unlike the heart-rate row, it keeps a start string but no
 * end string.
 */
package cn.selnorex.uploaddata.database;

import org.litepal.crud.DataSupport;

/**
 * A mood and fatigue reading of the band.
 */
public class MoodDataDB extends DataSupport {
    /**
     * Both statuses are raw ints stored as given; no range or meaning is checked here.
     */
    private int moodStatus;
    private int fatigueStatus;
    private long time_stamp;
    private long local_time_stamp;
    private String startTime;
    private int userId;
    private String deviceId;
    /**
     * Set-only, like the other rows' upload flags; the class never reads it.
     */
    private int uploaded;

    public int getMoodStatus() {
        return moodStatus;
    }

    public void setMoodStatus(int moodStatus) {
        this.moodStatus = moodStatus;
    }

    public int getFatigueStatus() {
        return fatigueStatus;
    }

    public void setFatigueStatus(int fatigueStatus) {
        this.fatigueStatus = fatigueStatus;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    public long getLocal_time_stamp() {
        return local_time_stamp;
    }

    public void setLocal_time_stamp(long local_time_stamp) {
        this.local_time_stamp = local_time_stamp;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }
}
