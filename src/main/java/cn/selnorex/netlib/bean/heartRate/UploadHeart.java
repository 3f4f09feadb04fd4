/*
 * Upload body pairing an account and band id with the HeartBeatData records to store; the list is
 * kept as passed, so later changes to it show up in the body.
 */
package cn.selnorex.netlib.bean.heartRate;

import cn.selnorex.netlib.bean.base.BasePostBean;

import java.util.List;

/**
 * Heart-rate records of a band.
 */
public class UploadHeart extends BasePostBean {
    private String accountId;
    private String deviceId;
    private List<HeartBeatData> details;

    public UploadHeart(String accountId, String deviceId, List<HeartBeatData> details) {
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.details = details;
    }
}
