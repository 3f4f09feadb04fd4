/*
 * Holds the app name string shared by the sync code.
 */
package cn.selnorex.uploaddata.constant;

public class SyncContant {

    //程序名
    public static final String APP_NAME = "cn.selnorex.EndubroFit";

}
