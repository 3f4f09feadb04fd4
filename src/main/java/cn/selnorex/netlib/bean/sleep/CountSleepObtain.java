/*
 * Reply with sleep totals in minutes, summed over count sessions.
 */
package cn.selnorex.netlib.bean.sleep;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * Sleep totals in minutes over count sessions.
 */
public class CountSleepObtain extends BaseObtainBean {
    private float totalSleepDuration;
    private float totalDeepDuration;
    private float totalLightDuration;
    private float totalAwakeDuration;
    /**
     * Dividing a total by count gives a per-session average, for example 1260 minutes over 3
     * sessions is 420; with a count of 0, float division gives NaN or infinity.
     */
    private int count;

    public float getTotalSleepDuration() {
        return totalSleepDuration;
    }

    public float getTotalDeepDuration() {
        return totalDeepDuration;
    }

    public float getTotalLightDuration() {
        return totalLightDuration;
    }

    public float getTotalAwakeDuration() {
        return totalAwakeDuration;
    }

    public int getCount() {
        return count;
    }
}
