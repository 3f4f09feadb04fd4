/*
 * One sport record for UploadSport, filled by the caller through setters; the step count is an
 * int, while calorie, distance, duration and speed are floats.
 */
package cn.selnorex.netlib.bean.sport;

/**
 * One sport record of the band (times yyyy-MM-dd HH:mm:ss).
 */
public class SportDetail {
    /**
     * The times and the speed have setters but no getters, so code reading a record back gets only
     * step, calorie, distance and duration.
     */
    private String startTime;
    private String endTime;
    /**
     * An int here, unlike the float step in CountSportDetail.
     */
    private int sportStep;
    private float sportCalorie;
    private float sportDistance;
    private float sportDuration;
    private float sportSpeed;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getSportStep() {
        return sportStep;
    }

    public void setSportStep(int sportStep) {
        this.sportStep = sportStep;
    }

    public float getSportCalorie() {
        return sportCalorie;
    }

    public void setSportCalorie(float sportCalorie) {
        this.sportCalorie = sportCalorie;
    }

    public float getSportDistance() {
        return sportDistance;
    }

    public void setSportDistance(float sportDistance) {
        this.sportDistance = sportDistance;
    }

    public float getSportDuration() {
        return sportDuration;
    }

    public void setSportDuration(float sportDuration) {
        this.sportDuration = sportDuration;
    }

    public void setSportSpeed(float sportSpeed) {
        this.sportSpeed = sportSpeed;
    }
}
