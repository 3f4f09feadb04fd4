/*
 * Holds one sport session per row through LitePal, which saves and queries the DataSupport
 * subclass by its fields. Values are copied in through setters with no unit conversion or range
 * check, and toString gives a compact line for logs.
 */
package cn.selnorex.uploaddata.database;

import org.litepal.crud.DataSupport;

/**
 * A sport record of the band (times in s, the band's clock); uploaded is 1 once the server has it.
 */
public class SportData extends DataSupport {
    private int sportStep;
    private int sportCalorie;
    /**
     * Distance, calories and steps are whole numbers; this class does not fix their units.
     */
    private int sportDistance;
    private int sportDuration;
    /**
     * Has no setter, so a SportData built in code keeps Java's default of 0.0f here.
     */
    private float sportSpeed;
    /**
     * time_stamp and local_time_stamp are stored independently; nothing here converts between
     * them.
     */
    private long time_stamp;
    private long local_time_stamp;
    private String startTime;
    private String endTime;
    private int userId;
    private String deviceId;
    private int uploaded;

    public int getSportStep() {
        return sportStep;
    }

    public void setSportStep(int sportStep) {
        this.sportStep = sportStep;
    }

    public int getSportCalorie() {
        return sportCalorie;
    }

    public void setSportCalorie(int sportCalorie) {
        this.sportCalorie = sportCalorie;
    }

    public int getSportDistance() {
        return sportDistance;
    }

    public void setSportDistance(int sportDistance) {
        this.sportDistance = sportDistance;
    }

    public int getSportDuration() {
        return sportDuration;
    }

    public void setSportDuration(int sportDuration) {
        this.sportDuration = sportDuration;
    }

    /** The band gives no speed: 0. */
    public float getSportSpeed() {
        return sportSpeed;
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    @Override
    public String toString() {
        // Labels the duration "min" and omits the end time, speed, band stamp, user, device and
        // upload flag, so two rows that differ only there print alike.
        return "SportData{" + "step=" + sportStep + ", cal=" + sportCalorie + ", dis=" + sportDistance + ", min=" + sportDuration
                + ", time=" + startTime + ", local_time_stamp=" + local_time_stamp + "}";
    }
}
