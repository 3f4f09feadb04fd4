/*
 * LitePal-backed record of sport upload times, kept per device id and user id with a local
 * timestamp. The static query returns the most recent timestamp stored for the current user's
 * bound device, marking the last sport upload for that pairing.
 */
package cn.selnorex.uploaddata.database;

import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;

import org.litepal.crud.DataSupport;

public class SportLastUploadTime extends DataSupport {
    private String deviceId;
    private int userId;
    private long local_time_stamp;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getLocal_time_stamp() {
        return local_time_stamp;
    }

    public void setLocal_time_stamp(long local_time_stamp) {
        this.local_time_stamp = local_time_stamp;
    }

    public static long getMaxLastUploadTime() {
        long lastUploadTimeStamp = 0;
        int userId = AccountConfig.getUserId();
        String deviceId = "" + UserBindDevice.getBindDeviceId(AccountConfig.getUserId());
        // The device id and user id are concatenated into strings for the two placeholders. Of the
        // matching rows, the highest local_time_stamp is selected. That value overwrites the zero
        // set above.
        lastUploadTimeStamp = DataSupport.where("deviceId = ? and userId=? ", deviceId, "" + userId)
                .max(SportLastUploadTime.class, "local_time_stamp", long.class);
        return lastUploadTimeStamp;
    }
}
