package cn.selnorex.netlib.bean.sleep;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for the sleep sessions of a band that start between two times.
 */
public class QuerySleep extends BasePostBean {
    private String accountId;
    private String deviceId;
    private String startTime;
    private String endTime;

    public QuerySleep(String accountId, String deviceId, String startTime, String endTime) {
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
