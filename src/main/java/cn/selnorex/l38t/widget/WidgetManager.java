/*
 * Connects the widget library to the app. initWidget initialises the widget context once with the
 * application context. It also registers a listener that turns widget taps into a Bluetooth sync
 * broadcast, an app launch, a toast or a widget-listener check broadcast. resetWidgetInfo and
 * resetWidgetSportInfo clear the widget's device state and sports snapshot and then broadcast a
 * full refresh.
 */
package cn.selnorex.l38t.widget;

import android.content.Context;
import android.os.Bundle;

import cn.selnorex.devicewidget.app.WidgetApplicationContext;
import cn.selnorex.devicewidget.config.DeviceScreenShowConfig;
import cn.selnorex.devicewidget.constant.WidgetConstant;
import cn.selnorex.devicewidget.interfaces.DeviceSyncWidgetListener;
import cn.selnorex.l38t.R;
import cn.selnorex.l38t.app.AppManager;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.l38t.utils.viewUtil.ToastViewUtil;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;

public class WidgetManager {

    private static final String TAG = WidgetManager.class.getSimpleName();

    public static void initWidget(Context context) {
        AppLogger.d(TAG, "初始化widget");
        // Init happens only while the widget context has no app context, so the first context wins
        // on repeated calls. With a null context, init is skipped but the listener below is still
        // registered.
        if (WidgetApplicationContext.getInstance().getAppContext() == null) {
            if (context != null) {
                WidgetApplicationContext.getInstance().init(context.getApplicationContext());
            }
        }
        WidgetApplicationContext.getInstance().setDeviceSyncWidgetListener(new DeviceSyncWidgetListener() {
            @Override
            public void onClickSync() {
                // Sync tap: with Bluetooth off, a toast asks to turn it on. When connected, a sync
                // broadcast is sent with showTip set to true. When Bluetooth is on but the band is
                // not connected, the app is launched instead.
                if(!AppsBluetoothManager.isBluetoothEnable()){
                    ToastViewUtil.showShortToast(GlobalApp.getAppContext(), GlobalApp.getAppContext().getString(R.string.turn_on_bluetooth_tips));
                }else{
                    if(AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).isDeviceConnected()){
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("showTip",true);
                        SyncDataService.sendBroadcast("SyncDataService.cn.selnorex.EndubroFit.ACTION_DEVICE_SYNC_NOW",bundle);
                    }else{
                        AppManager.startApp(GlobalApp.getAppContext(), GlobalApp.getAppContext().getPackageName());
                    }
                }
            }

            @Override
            public void onClickDevice() {
                // The device tap launches the app only while the band is connected; otherwise it
                // does nothing.
                if(AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).isDeviceConnected()){
                    AppManager.startApp(GlobalApp.getAppContext(), GlobalApp.getAppContext().getPackageName());
                }
            }

            @Override
            public void onClickStyle() {
                //不提供
            }

            @Override
            public void onWidgetEnable() {
                // Enabling a widget asks the sync service to check its widget listener.
                SyncDataService.sendBroadcast("SyncDataService.cn.selnorex.EndubroFit.ACTION_CHECK_WIDGET_LISTENER_NOW");
            }

            @Override
            public void onWidgetDisabled() {
            }
        });

    }


    /**
     * 手环断开的时候，将widget的所有信息相应重置
     */
    public static void resetWidgetInfo() {
        // Power -1 and connect state 0 mark an unknown battery and a disconnected band. The -1
        // also makes checkWidgetShowInfo's zero-or-less branch request the battery again.
        WidgetApplicationContext.getInstance().getDeviceStatus().setPower(-1);
        WidgetApplicationContext.getInstance().getDeviceStatus().setConnectState(0);
        resetWidgetSportInfo();
    }

    /**
     * 重置运动信息
     */
    public static void resetWidgetSportInfo() {
        // A null snapshot clears the sports figures, and the broadcast makes the widgets redraw
        // without them.
        DeviceScreenShowConfig.setLocalDeviceScreen(null);
        SyncDataService.sendBroadcast(WidgetConstant.ACTION_UPDATE_ALL);
    }
}
