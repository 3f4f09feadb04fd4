/*
 * On boot completion, clears the day's device status and widget sport data if the last sync falls
 * on an earlier day, then restarts the sync service.
 */
package cn.selnorex.uploaddata.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.selnorex.l38t.config.DeviceSyncConfig;
import cn.selnorex.l38t.model.database.DeviceStatusInfo;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.l38t.widget.WidgetManager;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early on a null action, because equals is called on it below.
        if (intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            AppLogger.d("BootBroadcastReceiver", "开机完成广播");


            //判断上次运行的日期是否不是当前日期
            bootCompleted();

            /*********************************开启服务**********************************/
            SyncDataService.stopService();
            // Stopping first and then starting means each boot brings the sync service up anew,
            // not merely left as it was.
            SyncDataService.startService(true);

        }
    }

    private void bootCompleted() {
        // Resets happen only when the last-sync check reports a new day; otherwise today's data
        // stays.
        if (DeviceSyncConfig.checkLastSyncTimeNowIsNextDay()) {
            /*清空设备当天的信息*/
            DeviceStatusInfo.clearForNextDay();
            /*清空界面当天的信息*/
            WidgetManager.resetWidgetSportInfo();

            AppLogger.d("BootBroadcastReceiver", "新的一天，刷数据");
        }

    }

}
