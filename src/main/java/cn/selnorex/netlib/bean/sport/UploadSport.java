/*
 * Upload bean for sport records: the account and band ids appear once at the top, then the
 * records, unlike UploadSleep, which names the band per night.
 */
package cn.selnorex.netlib.bean.sport;

import cn.selnorex.netlib.bean.base.BasePostBean;

import java.util.List;

/**
 * Sport records of a band.
 */
public class UploadSport extends BasePostBean {
    private String accountId;
    private String deviceId;
    private List<SportDetail> details;

    public UploadSport(String accountId, String deviceId, List<SportDetail> details) {
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.details = details;
    }
}
