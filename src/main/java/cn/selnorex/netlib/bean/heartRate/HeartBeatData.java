/*
 * One heart-rate record with the average, highest and lowest beats per minute over a time span; it
 * is read from replies (HeartBeatObtain) and sent in uploads (UploadHeart).
 */
package cn.selnorex.netlib.bean.heartRate;

/**
 * One heart-rate record (bpm) with its times (yyyy-MM-dd HH:mm:ss).
 */
public class HeartBeatData {
    private String startTime;
    private String endTime;
    /**
     * The three rates are independent ints, and nothing here keeps min ≤ avg ≤ max, so records
     * stay exactly as the band or server gave them.
     */
    private int heartAvg;
    private int heartMax;
    private int heartMin;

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

    public int getHeartAvg() {
        return heartAvg;
    }

    public void setHeartAvg(int heartAvg) {
        this.heartAvg = heartAvg;
    }

    public int getHeartMax() {
        return heartMax;
    }

    public void setHeartMax(int heartMax) {
        this.heartMax = heartMax;
    }

    public int getHeartMin() {
        return heartMin;
    }

    public void setHeartMin(int heartMin) {
        this.heartMin = heartMin;
    }
}
