package cn.selnorex.netlib.bean.heartRate;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for the time of the latest heart-rate record uploaded for a band.
 */
public class QueryHeartLastTime extends BasePostBean {
    private String accountId;
    private String deviceId;

    public QueryHeartLastTime(String accountId, String deviceId) {
        this.accountId = accountId;
        this.deviceId = deviceId;
    }
}
