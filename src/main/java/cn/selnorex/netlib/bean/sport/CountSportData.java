package cn.selnorex.netlib.bean.sport;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for daily sport totals from startTime: timeType 2 a week, 3 a month.
 */
public class CountSportData extends BasePostBean {
    private String accountId;
    private String deviceId;
    private String startTime;
    private String endTime;
    private int timeType;

    public CountSportData(String accountId, String deviceId, String startTime, String endTime, int timeType) {
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeType = timeType;
    }
}
