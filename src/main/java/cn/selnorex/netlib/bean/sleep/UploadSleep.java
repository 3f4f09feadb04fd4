/*
 * Upload bean for sleep: the account plus a list of nights, each with its own band, totals and a
 * state timeline. SleepDetails serves both directions, since QuerySleepObtain returns the same
 * type; the getters serve the reply side, while deviceId, deviceType and timeZone have setters
 * only.
 */
package cn.selnorex.netlib.bean.sleep;

import cn.selnorex.netlib.bean.base.BasePostBean;

import java.util.List;

/**
 * Sleep sessions of the account.
 */
public class UploadSleep extends BasePostBean {
    private String accountId;
    /**
     * One upload may carry several nights; there is no band field at this level, because each
     * night names its own.
     */
    private List<SleepDetails> details;

    public UploadSleep(String accountId, List<SleepDetails> details) {
        this.accountId = accountId;
        this.details = details;
    }

    /**
     * One night: durations in minutes, details the state changes.
     */
    public static class SleepDetails {
        private String deviceId;
        private String deviceType;
        /**
         * A whole number set by the caller; nothing here converts times with it, so startTime and
         * endTime go out exactly as given.
         */
        private int timeZone;
        private String startTime;
        private String endTime;
        /**
         * The four phase durations and totalDuration are plain floats in minutes; nothing here
         * checks that the phases add up to the total.
         */
        private float sleepDuration;
        private float awakeDuration;
        private float lightDuration;
        private float deepDuration;
        /**
         * A count held as a float like the durations, so 3 wakings read back as 3.0.
         */
        private float awakeCount;
        private float totalDuration;
        private float quality;
        /**
         * Each SleepTimeState marks only when a state begins, so a state lasts until the next
         * entry's startTime; for example, light (1) at 23:10 then deep (0) at 23:50 gives 40
         * minutes of light sleep. The entries' order is what gives these lengths.
         */
        private List<SleepTimeState> details;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setTimeZone(int timeZone) {
            this.timeZone = timeZone;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public float getSleepDuration() {
            return sleepDuration;
        }

        public void setSleepDuration(float sleepDuration) {
            this.sleepDuration = sleepDuration;
        }

        public float getAwakeDuration() {
            return awakeDuration;
        }

        public void setAwakeDuration(float awakeDuration) {
            this.awakeDuration = awakeDuration;
        }

        public float getLightDuration() {
            return lightDuration;
        }

        public void setLightDuration(float lightDuration) {
            this.lightDuration = lightDuration;
        }

        public float getDeepDuration() {
            return deepDuration;
        }

        public void setDeepDuration(float deepDuration) {
            this.deepDuration = deepDuration;
        }

        public float getAwakeCount() {
            return awakeCount;
        }

        public void setAwakeCount(float awakeCount) {
            this.awakeCount = awakeCount;
        }

        public float getTotalDuration() {
            return totalDuration;
        }

        public void setTotalDuration(float totalDuration) {
            this.totalDuration = totalDuration;
        }

        public float getQuality() {
            return quality;
        }

        public void setQuality(float quality) {
            this.quality = quality;
        }

        public List<SleepTimeState> getDetails() {
            return details;
        }

        public void setDetails(List<SleepTimeState> details) {
            this.details = details;
        }
    }


    /**
     * A state from its start: 0 deep, 1 light, 2 and 3 awake, 16 start, 17 and 18 end.
     */
    public static class SleepTimeState {
        private String startTime;
        /**
         * Codes outside those in the class comment are stored unchanged; nothing here validates
         * them.
         */
        private int status;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
