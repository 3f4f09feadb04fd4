/*
 * Receives system Bluetooth bond broadcasts and forwards each device's bond state to the listener
 * held by the BluetoothListenerManager singleton. onReceive handles bond-state changes and pairing
 * requests, and both paths end in handleBound. handleBound maps BOND_NONE, BOND_BONDING and
 * BOND_BONDED to the cancel, pairing and paired callbacks.
 */
package com.selnorex.bluetooth.broadcast;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnorex.bluetooth.manage.BluetoothListenerManager;
import com.selnorex.bluetooth.manage.BluetoothService;
import com.selnorex.bluetooth.utils.BluetoothLogger;

public class BondBroadcastReceiver extends BroadcastReceiver {
    /**
     * Log lines from this receiver carry BluetoothService's simple name as their tag.
     */
    private static final String TAG = BluetoothService.class.getSimpleName();

    /**
     * 接受系统广播，处理bond广播，调用相应回调
     *
     * @param context
     * @param intent  找出发生了什么bond变化，获取device
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();


        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            BluetoothLogger.d(TAG, "ACTION_BOND_STATE_CHANGED...");
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            handleBound(device);

        } else if ((BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action))) {
            BluetoothLogger.d(TAG, "ACTION_PAIRING_REQUEST...");
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // abortBroadcast stops an ordered broadcast from reaching lower-priority receivers,
            // but the device's current bond state is still reported to the listener.
            abortBroadcast();
            handleBound(device);
        }

    }

    /**
     * 当绑定状态改变调用此方法，判断绑定结果，执行相应回调方法
     *
     * @param device 需要判断是哪个device的bond状态改变所以传入device
     */
    private void handleBound(BluetoothDevice device) {

        // When no listener is registered, the bond change is ignored and not logged. The listener
        // is fetched again for each callback rather than kept in a local.
        if (BluetoothListenerManager.getInstance().getBoundReceiverListener() != null) {
            // Any bond state other than these three constants matches no case, so no callback
            // runs.
            switch (device.getBondState()) {

                case BluetoothDevice.BOND_NONE:
                    BluetoothLogger.d(TAG, "cancel pair");
                    BluetoothListenerManager.getInstance().getBoundReceiverListener().onDevicePairCancel(device);

                    break;
                //正在配对
                case BluetoothDevice.BOND_BONDING:
                    BluetoothLogger.d(TAG, "pairing......");
                    BluetoothListenerManager.getInstance().getBoundReceiverListener().onDevicePairing(device);
                    break;
                //配对成功
                case BluetoothDevice.BOND_BONDED:
                    BluetoothLogger.d(TAG, "pair complete");
                    BluetoothListenerManager.getInstance().getBoundReceiverListener().onDevicePaired(device);
                    break;
            }
        }
    }
}
