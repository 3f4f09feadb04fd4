package cn.selnorex.netlib.bean.mood;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for the time of the latest mood record uploaded for a band.
 */
public class QueryMoodLastTime extends BasePostBean {
    private String accountId;
    private String deviceId;

    public QueryMoodLastTime(String accountId, String deviceId) {
        this.accountId = accountId;
        this.deviceId = deviceId;
    }
}
