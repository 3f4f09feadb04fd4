/*
 * Reply holding mood records in the UploadMood.MoodData type, so fetched and uploaded records
 * share one shape.
 */
package cn.selnorex.netlib.bean.mood;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

import java.util.List;

/**
 * Mood records in time order.
 */
public class MoodFatigueObtain extends BaseObtainBean {
    private List<UploadMood.MoodData> details;

    public List<UploadMood.MoodData> getDetails() {
        return details;
    }
}
