/*
 * Stores, through LitePal, the band each user has bound, keyed by numeric user id passed as text
 * in the where clauses. updateOrAddByUserId replaces the user's rows with the given one.
 * getBindDevice and getBindDeviceId read the newest row back, haveBindDevice checks whether any
 * row exists, and deleteByUserId unbinds.
 */
package cn.selnorex.l38t.model.database;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 用户绑定的手环: the band a user has bound, one row per user.
 */
public class UserBindDevice extends DataSupport {
    private int userId;
    private String deviceAddress;
    private String deviceId;
    private String deviceName;
    private String deviceType;
    private String deviceVersion;
    private String bindTime;

    /** The user's band, or null when none is bound. */
    public static UserBindDevice getBindDevice(int userId) {
        // Ordered by id descending, so if a user ever has several rows the newest one wins.
        List<UserBindDevice> list = where("userId=?", "" + userId).order("id desc").limit(1).find(UserBindDevice.class);
        return list.isEmpty() ? null : list.get(0);
    }

    public static boolean haveBindDevice(int userId) {
        // Counts rows without loading them; true for any count above zero.
        return where("userId=?", "" + userId).count(UserBindDevice.class) > 0;
    }

    /** The band's watch id, or "" when none is bound. */
    public static String getBindDeviceId(int userId) {
        UserBindDevice device = getBindDevice(userId);
        // A bound band without a deviceId also gives "", so callers only need to test for an empty
        // string.
        return device == null || device.deviceId == null ? "" : device.deviceId;
    }

    public static void deleteByUserId(int userId) {
        deleteAll(UserBindDevice.class, "userId=?", "" + userId);
    }

    /** Keeps this band as the user's only one. */
    public static void updateOrAddByUserId(UserBindDevice device) {
        // The delete runs before the save, so between the two calls the user has no row;
        // device.userId must already be set, or the rows of user 0 are the ones removed.
        deleteByUserId(device.userId);
        device.save();
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }
}
