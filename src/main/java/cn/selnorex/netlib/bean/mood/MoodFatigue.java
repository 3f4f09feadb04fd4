package cn.selnorex.netlib.bean.mood;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for the mood records of a band between two times.
 */
public class MoodFatigue extends BasePostBean {
    private String accountId;
    private String deviceId;
    private String startTime;
    private String endTime;

    public MoodFatigue(String accountId, String deviceId, String startTime, String endTime) {
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
