/*
 * Reply to a sleep query: the nights as UploadSleep.SleepDetails, so upload and reply share one
 * shape.
 */
package cn.selnorex.netlib.bean.sleep;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

import java.util.List;

/**
 * Sleep sessions in time order.
 */
public class QuerySleepObtain extends BaseObtainBean {
    private List<UploadSleep.SleepDetails> details;

    public List<UploadSleep.SleepDetails> getDetails() {
        return details;
    }
}
