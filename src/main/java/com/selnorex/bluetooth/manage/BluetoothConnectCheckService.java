/*
 * Keeps a repeating AlarmManager alarm that wakes this IntentService to check the device
 * connection. connectCheckDelay arms the alarm through startCheckTimer, either at once or after a
 * delay on the main handler, and cancleCheckTimer disarms it; both build the identical
 * PendingIntent so the cancel matches. Each alarm delivery reaches onHandleIntent on the service's
 * worker thread, which runs doWorkNow: a disconnected device triggers
 * AppsBluetoothManager.redoRegiresterService, and a connected one sends a system broadcast. Every
 * step needs the shared application context and does nothing when it is null.
 */
package com.selnorex.bluetooth.manage;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.utils.BluetoothLogger;

/**
 * Description: 蓝牙设备通知闹钟
 */
public class BluetoothConnectCheckService extends IntentService {

    public static final String ACTION_CONNECT_CHECK = "com.selnorex.bluetooth.ACTION_CONNECT_CHECK";
    public static final String ACTION_CONNECT_CHECK_CONNECTED = "cn.selnorex.bluetooth.manage.ACTION_CONNECT_CHECK_CONNECTED";
    /**
     * Default alarm period of 600000 ms (10 minutes), used when the configured check time is zero
     * or negative.
     */
    public static final long ACTION_CONNECT_CHECK_INTERVAL = 10 * 60 * 1000; // 每10分钟

    public BluetoothConnectCheckService() {
        super("BluetoothConnectCheckService");
    }

    /**
     * 开始定时检测是否连接蓝牙设备
     */
    private static void startCheckTimer() {
        try {
            if (!BluetoothApplicationContext.checkApplicationContextNull()) {
                Context context = BluetoothApplicationContext.getInstance().getAppContext().getApplicationContext();
                long checkTime = ACTION_CONNECT_CHECK_INTERVAL;
                // A configured interval above zero replaces the default; e.g. 300000 gives a
                // 5-minute period, while 0 keeps 600000.
                if (BluetoothConfig.getBluetoothConnectCheckTime(context) > 0) { // 更新每次扫描间隔时间
                    checkTime = BluetoothConfig.getBluetoothConnectCheckTime(context);
                }
                Intent intent = new Intent(context, BluetoothConnectCheckService.class);
                intent.setAction(ACTION_CONNECT_CHECK);
                // Request code 0 and FLAG_UPDATE_CURRENT with the same component and action make
                // this the same PendingIntent as in cancleCheckTimer, so repeated calls reuse one
                // alarm.
                PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Cancelling first drops any earlier schedule before the new one is set; the first
                // run fires 5 seconds from now, then every checkTime ms, waking the device if
                // asleep.
                alarmManager.cancel(pendingIntent);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, checkTime, pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消定时检测是否连接蓝牙设备
     */
    public static void cancleCheckTimer() {
        try {
            if (!BluetoothApplicationContext.checkApplicationContextNull()) {
                Context context = BluetoothApplicationContext.getInstance().getAppContext().getApplicationContext();
                Intent intent = new Intent(context, BluetoothConnectCheckService.class);
                intent.setAction(ACTION_CONNECT_CHECK);
                // Must match the PendingIntent built in startCheckTimer (same component, action
                // and request code), or AlarmManager.cancel would not find the scheduled alarm.
                PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Description 延迟指定毫秒数再开始定时检测，提供外部调用
     */
    public static void connectCheckDelay(int time) {
        // A positive time defers arming via the main handler; zero or negative arms at once.
        // Errors from posting are swallowed, so the timer may simply not start.
        if (time > 0) {
            if (!BluetoothApplicationContext.checkApplicationContextNull()) {
                try {
                    BluetoothApplicationContext.getInstance().getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startCheckTimer();
                        }
                    }, time);
                } catch (Exception e) {

                }

            }
        } else {
            startCheckTimer();
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Only the alarm's own action triggers a check; other intents are ignored.
            if (ACTION_CONNECT_CHECK.equals(action)) {
                BluetoothLogger.d("BluetoothConnectCheckService", "闹钟触发");
                doWorkNow();
            }
        }
    }

    /**
     * Description 开始做任务了
     */
    private static void doWorkNow() {
        BluetoothLogger.d("BluetoothConnectCheckService", "开始做任务了，孩子");
        if (!BluetoothApplicationContext.checkApplicationContextNull()) {
            Context context = BluetoothApplicationContext.getInstance().getAppContext().getApplicationContext();
            // Connection state comes from the shared AppsBluetoothManager; when connected, nothing
            // reconnects and only a system-wide ACTION_CONNECT_CHECK_CONNECTED broadcast with a
            // fixed string extra is sent.
            boolean isConnect = AppsBluetoothManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).isDeviceConnected();
            if (!isConnect) {
                BluetoothLogger.d("BluetoothConnectCheckService", "重连设备");
                AppsBluetoothManager.getInstance(context).redoRegiresterService();
            } else {
                BroadcastManager.sendBroadcast(BluetoothApplicationContext.getInstance().getAppContext(), ACTION_CONNECT_CHECK_CONNECTED, "好无聊好无聊，找点事情做吧");
                BluetoothLogger.d("BluetoothConnectCheckService", "无聊啊");
            }
        }
    }
}
