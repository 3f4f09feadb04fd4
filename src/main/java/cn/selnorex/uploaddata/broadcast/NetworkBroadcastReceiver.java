/*
 * Turns system connectivity changes into app-level signals. Each change posts a GlobalEvent with
 * code 1017 on the default EventBus. It then checks whether a network is connected and relays
 * NETWORK_AVAIABLE or NETWORK_NOT_AVAIABLE through SyncDataService. A separate custom action is
 * only logged.
 */
package cn.selnorex.uploaddata.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.selnorex.l38t.eventbus.GlobalEvent;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.netlib.util.NetworkUtil;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络广播的接收器
 *
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkBroadcastReceiver.class.getSimpleName();

    //网络可用广播
    public static final String NETWORK_AVAIABLE = "cn.selnorex.EndubroFit_NETWORK_AVAIABLE";
    //网络不可用广播
    public static final String NETWORK_NOT_AVAIABLE = "cn.selnorex.EndubroFit_NETWORK_NOT_AVAIABLE";
    //网络状态变化广播
    public static final String NETWORK_CHANGE = "cn.selnorex.EndubroFit_NETWORK_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        //网络切换
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            //不管是什么网络改变都会收到推送 可以发自定义广播或者EventBus确定判断下本次网络变化的类型
            EventBus.getDefault().post(new GlobalEvent(1017));

            // 判断网络是否可用
            boolean isConn = NetworkUtil.isNetworkConnected(context);
            // The event above is posted before this check, so subscribers hear of every change
            // whatever the outcome. The relayed action depends only on whether a network is
            // connected now, not on which type changed.
            if (isConn) {
                // 发送提示
                SyncDataService.sendBroadcast(NETWORK_AVAIABLE);
                AppLogger.d(TAG, "网络可用");
            } else {
                // 发送提示
                SyncDataService.sendBroadcast(NETWORK_NOT_AVAIABLE);
                AppLogger.d(TAG, "网络不可用");
            }
        } else if (intent.getAction().equals("cn.selnorex.DaemonAlive")) {
            // This action is only logged; it posts no event and sends no broadcast.
            AppLogger.d(TAG, "复活了");
        }
    }
}
