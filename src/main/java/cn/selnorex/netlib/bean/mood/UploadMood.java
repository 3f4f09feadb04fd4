/*
 * Upload body pairing an account and band id with MoodData records. The nested MoodData type also
 * serves as the record type of MoodFatigueObtain replies, so a change to it affects both
 * directions.
 */
package cn.selnorex.netlib.bean.mood;

import cn.selnorex.netlib.bean.base.BasePostBean;

import java.util.List;

/**
 * Mood and fatigue records of a band.
 */
public class UploadMood extends BasePostBean {
    private String accountId;
    private String deviceId;
    private List<MoodData> details;

    public UploadMood(String accountId, String deviceId, List<MoodData> details) {
        this.accountId = accountId;
        this.deviceId = deviceId;
        // The list is stored as passed, not copied.
        this.details = details;
    }

    /**
     * One mood and fatigue record.
     */
    public static class MoodData {
        private String startTime;
        /**
         * Mood and fatigue are plain int status codes; nothing here defines their values or checks
         * their range.
         */
        private int moodStatus;
        private int fatigueStatus;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getMoodStatus() {
            return moodStatus;
        }

        public void setMoodStatus(int moodStatus) {
            this.moodStatus = moodStatus;
        }

        public int getFatigueStatus() {
            return fatigueStatus;
        }

        public void setFatigueStatus(int fatigueStatus) {
            this.fatigueStatus = fatigueStatus;
        }
    }
}
