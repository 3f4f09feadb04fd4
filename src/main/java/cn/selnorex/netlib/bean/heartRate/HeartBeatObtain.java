/*
 * Reply holding heart-rate records as an ArrayList of HeartBeatData.
 */
package cn.selnorex.netlib.bean.heartRate;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

import java.util.ArrayList;

/**
 * Heart-rate records in time order.
 */
public class HeartBeatObtain extends BaseObtainBean {
    private ArrayList<HeartBeatData> details;

    public ArrayList<HeartBeatData> getDetails() {
        return details;
    }

    /**
     * Lets a caller replace the whole list after the reply has been read.
     */
    public void setDetails(ArrayList<HeartBeatData> details) {
        this.details = details;
    }
}
