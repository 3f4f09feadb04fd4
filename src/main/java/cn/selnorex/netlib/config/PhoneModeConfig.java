/*
 * Persists a reported flag and three timestamps through the BaseLocalConfig singleton, with one
 * static getter and setter per key; each getter falls back to false or 0 when nothing has been
 * stored.
 */
package cn.selnorex.netlib.config;

public class PhoneModeConfig extends BaseLocalConfig {

    private static final String SYNCHRO_TIME = "synchroTime";
    private static final String DATAREPORT_TIME = "dataReportTime";
    private static final String PHONE_MODE_REPORTED = "PHONE_MODE_REPORTED";
    /**
     * These key strings are what is actually stored, so renaming one leaves values saved under the
     * old key unread, and no two constants may share a string.
     */
    private static final String INSTALL_TIME = "INSTALL_TIME";

    /** 手机型号数据是否已经上报 */
    public static boolean isReported(){
        return getInstance().getBoolean(PHONE_MODE_REPORTED, false);
    }

    /** 手机型号数据是否已经上报 */
    public static void setReported(boolean isReported){
        getInstance().saveBoolean(PHONE_MODE_REPORTED, isReported);
    }

    /** 应用安装时间 */
    public static long getInstallTime(){
        // A stored 0 cannot be told apart from a missing value, so 0 serves as "not set" for all
        // three long values here.
        return getInstance().getLong(INSTALL_TIME, 0);
    }

    /** 应用安装时间 */
    public static void setInstallTime(long time){
        getInstance().saveLong(INSTALL_TIME, time);
    }

    /** 同步的时间点 */
    public static long getSynchroTime(){
        return getInstance().getLong(SYNCHRO_TIME, 0);
    }

    /** 同步的时间点 */
    public static void setSynchroTime(long synchroTime){
        getInstance().saveLong(SYNCHRO_TIME, synchroTime);
    }

    /** 定时上报的时间点 */
    public static long getDataReportTime(){
        return getInstance().getLong(DATAREPORT_TIME, 0);
    }

    /** 定时上报的时间点 */
    public static void setDataReportTime(long dataReportTime){
        getInstance().saveLong(DATAREPORT_TIME, dataReportTime);
    }
}
