/*
 * Feeds the home-screen widget library with the band's state. updateWidgetInfo marks the device
 * connected and copies in the battery power and last auto-sync time. It then builds a DeviceScreen
 * from the logged-in account's stored DeviceStatusInfo, saves it and broadcasts a full widget
 * update. checkWidgetShowInfo acts only when the app's activity stack is empty. If the cached
 * battery power is zero or less, it asks the band for its battery over Bluetooth and, on success,
 * pushes the new value to the widget.
 */
package cn.selnorex.l38t.widget;

import android.app.Activity;

import cn.selnorex.devicewidget.app.WidgetApplicationContext;
import cn.selnorex.devicewidget.bean.DeviceScreen;
import cn.selnorex.devicewidget.bean.DeviceStatus;
import cn.selnorex.devicewidget.config.DeviceScreenShowConfig;
import cn.selnorex.devicewidget.config.WidgetSyncConfig;
import cn.selnorex.devicewidget.constant.WidgetConstant;
import cn.selnorex.l38t.app.AppManager;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.config.DeviceSyncConfig;
import cn.selnorex.l38t.model.database.DeviceStatusInfo;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.device.BatteryPower;

import java.util.Stack;

/**
 * widget更新状态信息
 */
public class WidgetInfoHelper {

    private static final String TAG = WidgetInfoHelper.class.getSimpleName();

    /**
     * 更新连接信息
     * 更新详细运动信息（在确定手环连接状态的情况下）
     */
    public static void updateWidgetInfo() {
        // The status object is taken from the widget context, changed in place and then set back.
        // A connect state of 1 marks the band connected; resetWidgetInfo uses 0 for disconnected.
        DeviceStatus deviceStatus=WidgetApplicationContext.getInstance().getDeviceStatus();
        deviceStatus.setConnectState(1);
        deviceStatus.setPower(GlobalVarManager.getInstance().getBatteryPower());
        WidgetApplicationContext.getInstance().setDeviceStatus(deviceStatus);

        // The widget's sync time mirrors the app's last automatic sync time, not the current time.
        WidgetSyncConfig.setLastWidgetSyncTime(DeviceSyncConfig.getLastAutoSyncTime());

        DeviceScreen localDeviceScreen = new DeviceScreen();

        // The status row is looked up with the login name as the account id, and its figures are
        // copied field by field into a fresh snapshot.
        DeviceStatusInfo deviceStatusInfo = DeviceStatusInfo.findByAccountId(AccountConfig.getUserLoginName());
        localDeviceScreen.setCalories(deviceStatusInfo.getCalories());
        localDeviceScreen.setStep(deviceStatusInfo.getStep());
        localDeviceScreen.setHeartRate(deviceStatusInfo.getHeartRate());
        localDeviceScreen.setDeviceId(deviceStatusInfo.getDeviceId());
        localDeviceScreen.setDistance(deviceStatusInfo.getDistance());

        localDeviceScreen.setMood(deviceStatusInfo.getMood());
        localDeviceScreen.setTired(deviceStatusInfo.getTired());
        localDeviceScreen.setSportTime(deviceStatusInfo.getSportTime());
        localDeviceScreen.setSleepTime(deviceStatusInfo.getSleepTime());
        localDeviceScreen.setSportSleepMode(deviceStatusInfo.getSportSleepMode());

        // The snapshot must be stored before the ACTION_UPDATE_ALL broadcast below, because the
        // widgets redraw from what is stored here.
        DeviceScreenShowConfig.setLocalDeviceScreen(localDeviceScreen);

        SyncDataService.sendBroadcast(WidgetConstant.ACTION_UPDATE_ALL);
    }

    /**
     * 检查widget 活动的东西
     */
    public static void checkWidgetShowInfo(){
        Stack<Activity> activeStack= AppManager.getAppManager().getActivityStack();
        // Any activity on the stack means the app is in the foreground, so the check is skipped.
        if(activeStack!=null&&activeStack.size()>0){
            AppLogger.d(TAG, "非后台状态，不处理检测widget");
            return;
        }
        int batteryPower=GlobalVarManager.getInstance().getBatteryPower();
        // resetWidgetInfo sets power to -1 on disconnect, so the first background check after a
        // disconnect sends a battery command.
        if(batteryPower<=0){//如果电量异常，则检测一次
            BatteryPower batteryCommand=new BatteryPower(new BaseCommand.CommandResultCallback() {
                @Override
                public void onSuccess(BaseCommand command) {
                    // On success the battery value is read again from GlobalVarManager, not from
                    // the command object. A failure is ignored and waits for the next call.
                    DeviceStatus deviceStatus=WidgetApplicationContext.getInstance().getDeviceStatus();
                    deviceStatus.setPower(GlobalVarManager.getInstance().getBatteryPower());
                    SyncDataService.sendBroadcast(WidgetConstant.ACTION_UPDATE_ALL);
                }

                @Override
                public void onFail(BaseCommand command) {
                }
            });
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(batteryCommand);
        }
    }
}
