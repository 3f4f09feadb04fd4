/*
 * Request body for a heart-rate range query. Each field is filled in through its own setter rather
 * than a constructor, so a field left unset keeps its default of null or 0.
 */
package cn.selnorex.netlib.bean.heartRate;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for the heart rates stored for a band between two times (yyyy-MM-dd HH:mm:ss).
 */
public class HeartBeat extends BasePostBean {
    private String customerCode;
    private String accountId;
    private String deviceId;
    /**
     * The time zone is a plain int, passed on as given; nothing here checks its unit or range.
     */
    private int timeZone;
    private String startTime;
    private String endTime;

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
