package cn.selnorex.netlib.bean.sport;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for the time of the latest sport record uploaded for a band.
 */
public class QuerySportLastTime extends BasePostBean {
    private String accountId;
    private String deviceId;

    public QuerySportLastTime(String accountId, String deviceId) {
        this.accountId = accountId;
        this.deviceId = deviceId;
    }
}
