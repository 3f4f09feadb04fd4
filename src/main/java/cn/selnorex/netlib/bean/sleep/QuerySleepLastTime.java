package cn.selnorex.netlib.bean.sleep;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for the end of the latest sleep session uploaded for a band.
 */
public class QuerySleepLastTime extends BasePostBean {
    private String accountId;
    private String deviceId;

    public QuerySleepLastTime(String accountId, String deviceId) {
        this.accountId = accountId;
        this.deviceId = deviceId;
    }
}
