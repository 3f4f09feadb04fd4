package cn.selnorex.uploaddata;

import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.uploaddata.database.HeartDataDB;
import cn.selnorex.uploaddata.database.SleepDataDB;
import cn.selnorex.uploaddata.database.SportData;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.BaseIndexCommand;
import com.selnorex.bluetooth.protocol.command.data.GetHeartData;
import com.selnorex.bluetooth.protocol.command.data.GetSleepData;
import com.selnorex.bluetooth.protocol.command.data.GetSportData;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * The band's record fetches, each asking only for what is newer than the records already stored
 * for the user's band, and the stored sport records.
 */
public class UploadDataHelper {

    public static GetSportData getSportDataCommand(BaseCommand.CommandResultCallback callback) {
        return new GetSportData(callback, BaseIndexCommand.TYPE_TIMESTAMP, 0, lastTimeStamp(SportData.class));
    }

    public static GetSleepData getSleepDataCommand(BaseCommand.CommandResultCallback callback) {
        return new GetSleepData(callback, BaseIndexCommand.TYPE_TIMESTAMP, 0, lastTimeStamp(SleepDataDB.class));
    }

    public static GetHeartData getHeartDataCommand(BaseCommand.CommandResultCallback callback) {
        return new GetHeartData(callback, BaseIndexCommand.TYPE_TIMESTAMP, GetHeartData.TYPE_HEART_RATE,
                lastTimeStamp(HeartDataDB.class));
    }

    /**
     * The user's sport records of the bound band from localTime (s) on, oldest first.
     */
    public static List<SportData> getSportDataFromDataBase(long localTime) {
        return DataSupport.where("userId=? and deviceId=? and local_time_stamp>=?", "" + AccountConfig.getUserId(),
                UserBindDevice.getBindDeviceId(AccountConfig.getUserId()), "" + localTime)
                .order("local_time_stamp").find(SportData.class);
    }

    /** The band's time stamp of the newest stored record, 0 when none is. */
    private static long lastTimeStamp(Class<? extends DataSupport> type) {
        return DataSupport.where("userId=? and deviceId=?", "" + AccountConfig.getUserId(),
                UserBindDevice.getBindDeviceId(AccountConfig.getUserId()))
                .max(type, "time_stamp", long.class);
    }
}
