/*
 * Holds one heart-rate summary per row through LitePal. Extending DataSupport lets the library
 * save and query an instance, with each private field stored as a column. The accessors only copy
 * values, so nothing checks that heartMin ≤ heartAvg ≤ heartMax or that the start and end strings
 * agree with the stamps.
 */
package cn.selnorex.uploaddata.database;

import org.litepal.crud.DataSupport;

/**
 * A heart-rate reading of the band (bpm).
 */
public class HeartDataDB extends DataSupport {
    private int heartMin;
    private int heartMax;
    private int heartAvg;
    /**
     * The two stamps are kept side by side; nothing here derives one from the other or keeps them
     * in step.
     */
    private long time_stamp;
    private long local_time_stamp;
    /**
     * Start and end are free-form strings whose format is whatever the caller sets.
     */
    private String startTime;
    private String endTime;
    private int userId;
    private String deviceId;
    /**
     * Only a setter is declared for this flag; the class itself never reads it.
     */
    private int uploaded;

    public int getHeartMin() {
        return heartMin;
    }

    public void setHeartMin(int heartMin) {
        this.heartMin = heartMin;
    }

    public int getHeartMax() {
        return heartMax;
    }

    public void setHeartMax(int heartMax) {
        this.heartMax = heartMax;
    }

    public int getHeartAvg() {
        return heartAvg;
    }

    public void setHeartAvg(int heartAvg) {
        this.heartAvg = heartAvg;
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
}
