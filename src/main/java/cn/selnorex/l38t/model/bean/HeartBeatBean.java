package cn.selnorex.l38t.model.bean;

/**
 * One heart-rate reading of the list: when (ms and "HH:mm") and its bpm.
 */
public class HeartBeatBean {
    private final long timeStamp;
    private final String time;
    private final int value;

    public HeartBeatBean(long timeStamp, String time, int value) {
        this.timeStamp = timeStamp;
        this.time = time;
        this.value = value;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTime() {
        return time;
    }

    public int getValue() {
        return value;
    }
}
