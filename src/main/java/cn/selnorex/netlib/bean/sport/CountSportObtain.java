/*
 * Reply to CountSportData: totals for the whole range plus per-day CountSportDetail entries.
 */
package cn.selnorex.netlib.bean.sport;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

import java.util.List;

/**
 * Sport totals over the range, and the days that have steps.
 */
public class CountSportObtain extends BaseObtainBean {
    private float totalStep;
    private float totalCalorie;
    private float totalDistance;
    /**
     * Days without steps are absent, so list index is not the day: a week with steps only on days
     * 0 and 3 gives two entries with unitFormat 0 and 3, and the other days count as zero.
     */
    private List<CountSportDetail> details;

    public float getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(float totalStep) {
        this.totalStep = totalStep;
    }

    public float getTotalCalorie() {
        return totalCalorie;
    }

    public void setTotalCalorie(float totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public List<CountSportDetail> getDetails() {
        return details;
    }

    public void setDetails(List<CountSportDetail> details) {
        this.details = details;
    }
}
