/*
 * One entry of a CountSportObtain reply: a day's step, calorie, distance and duration totals, all
 * floats, tagged with the day's position.
 */
package cn.selnorex.netlib.bean.sport;

/**
 * One day's sport totals; unitFormat is the day's place in the week (from 0) or month (from 1).
 */
public class CountSportDetail {
    private float step;
    private float calorie;
    private float distance;
    private float duration;
    /**
     * Read it by the request's timeType: the range's third day is 2 in a week reply, and the 3rd
     * of the month is 3 in a month reply.
     */
    private int unitFormat;

    public float getStep() {
        return step;
    }

    public void setStep(float step) {
        this.step = step;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public int getUnitFormat() {
        return unitFormat;
    }

    public void setUnitFormat(int unitFormat) {
        this.unitFormat = unitFormat;
    }
}
