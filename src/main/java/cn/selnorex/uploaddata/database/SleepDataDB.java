/*
 * Holds one sleep segment per row through LitePal, with the stage in sleep_type using the codes
 * listed on the class. The accessors only copy values, and toString gives a short line for logs.
 */
package cn.selnorex.uploaddata.database;

import org.litepal.crud.DataSupport;

/**
 * A sleep record of the band: 16 falls asleep, 0 deep, 1 light, 2 and 3 awake, 17 and 18 wakes.
 */
public class SleepDataDB extends DataSupport {
    /**
     * A column of its own, apart from the row id that LitePal keeps for every saved object.
     */
    private int sleep_id;
    /**
     * Not checked against the listed codes, so any int is stored as given.
     */
    private int sleep_type;
    private long time_stamp;
    private long local_time_stamp;
    private String startTime;
    private String endTime;
    private int userId;
    private String deviceId;
    private int uploaded;

    public int getSleep_id() {
        return sleep_id;
    }

    public void setSleep_id(int sleep_id) {
        this.sleep_id = sleep_id;
    }

    public int getSleep_type() {
        return sleep_type;
    }

    public void setSleep_type(int sleep_type) {
        this.sleep_type = sleep_type;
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
        // Prints only the id, type, start string and local stamp. The end time, band stamp, user,
        // device and upload flag are left out, so two rows that differ only there log alike.
        return "SleepDataDB{" + "id=" + sleep_id + ", type=" + sleep_type + ", time=" + startTime + ", local_time_stamp=" + local_time_stamp + "}";
    }
}
