/*
 * Runs the connection as a chain of callbacks on the main looper. connect() arms a timeout and
 * opens GATT; a successful connection posts service discovery. Discovery either hands the gatt to
 * CommandSendHelper and schedules the notification enable, or retries. The characteristic 2
 * descriptor write then cancels the timeout and reports the link ready. Every path that gives up
 * goes through failed(), disconnect() or the retry branch, each calling close() to drop pending
 * steps and release the gatt. The bluetoothGatt field is the one live connection, and gatt
 * callbacks that check it ignore any other gatt. Scanning is a separate path kept by the scanning
 * flag and one delayed end runnable.
 */
package com.selnorex.bluetooth.manage;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.selnorex.bluetooth.bean.BluetoothScanDevice;
import com.selnorex.bluetooth.config.BluetoothConnectConfig;
import com.selnorex.bluetooth.constants.BluetoothUuidConstant;
import com.selnorex.bluetooth.interfaces.BlueToothManageInterface;
import com.selnorex.bluetooth.protocol.CommandSendHelper;
import com.selnorex.bluetooth.utils.BluetoothLogger;

/**
 * Owns the link to the band: the scan, the GATT connection, service 0x6006 with notifications on
 * characteristic 2, and CommandSendHelper's writes to characteristic 1. AppsBluetoothManager binds
 * it; what happens is told in local broadcasts (BroadcastManager), which arrive on the main thread.
 */
public class BluetoothService extends Service implements BlueToothManageInterface {
    private static final String TAG = BluetoothService.class.getSimpleName();

    public static final String ACTION_GATT_CONNECTED = "com.selnorex.bluetooth.ACTION_GATT_CONNECTED";           // BluetoothDevice
    public static final String ACTION_GATT_DISCONNECTED = "com.selnorex.bluetooth.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_CONNECT_TIME_OUT = "com.selnorex.bluetooth.ACTION_CONNECT_TIME_OUT";
    public static final String ACTION_ENABLE_TO_SEND = "com.selnorex.bluetooth.ACTION_ENABLE_TO_SEND";           // BluetoothDevice
    public static final String ACTION_DATA_AVAILABLE = "com.selnorex.bluetooth.ACTION_DATA_AVAILABLE";           // byte[]
    public static final String ACTION_HEART_RATE = "com.selnorex.bluetooth.ACTION_HEART_RATE";                   // int
    public static final String ACTION_DEVICE_FOUND = "com.selnorex.bluetooth.ACTION_DEVICE_FOUND";               // BluetoothScanDevice
    public static final String ACTION_SCAN_END = "com.selnorex.bluetooth.ACTION_SCAN_END";

    /**
     * Handed to every binding client; getService returns this same instance, so all clients share
     * one connection and one scan.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * All delayed work (scan end, timeout, retries, notification enables) is posted here, so
     * removeCallbacks on this handler is what cancels it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * Kept so a retry reconnects to the same band without the caller passing the address again.
     */
    private String address;
    /**
     * Counts retries after connections that lacked the service; connect() resets it to 0, retries
     * do not.
     */
    private int reconnectTimes;
    /**
     * True from startScan until stopScan, so stopScan returns false and skips the scanner when
     * nothing runs.
     */
    private boolean scanning;

    public class LocalBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // close() leaves the scan and the connect timeout pending; onDestroy clears those.
        close();
        return super.onUnbind(intent);
    }

    @Override
    public boolean init() {
        // Must run before the other calls: with no adapter, startDiscovery and connect return
        // false.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        return bluetoothAdapter != null;
    }

    /**
     * Scans for BluetoothConnectConfig.getScanPeriodTime(), starting over if a scan runs.
     */
    @Override
    public boolean startDiscovery() {
        // Bluetooth off or a null scanner returns false without touching a scan already running.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled() || bluetoothAdapter.getBluetoothLeScanner() == null) {
            return false;
        }
        // Drops the previous scan and its end timer, so exactly one end timer is pending after
        // this call.
        stopScan();
        scanning = true;
        bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
        // Example: with a 10000 ms scan period, ACTION_SCAN_END arrives 10 s after the latest
        // startDiscovery, even when it restarted an earlier scan.
        handler.postDelayed(scanEndRunnable, BluetoothConnectConfig.getScanPeriodTime());
        return true;
    }

    /**
     * Stops a scan before its time; only a scan that runs its time out reports its end.
     */
    @Override
    public boolean cancelDiscovery() {
        return stopScan();
    }

    private boolean stopScan() {
        // Removed before the scanning check, so even a call while idle drops a stale end timer.
        handler.removeCallbacks(scanEndRunnable);
        if (!scanning) {
            return false;
        }
        scanning = false;
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        return true;
    }

    private final Runnable scanEndRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
            // Sent only from here, so cancelDiscovery and a restart never report a scan end.
            BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_SCAN_END);
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // One broadcast per scan result, so the same band can be reported more than once.
            BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_DEVICE_FOUND,
                    new BluetoothScanDevice(result.getDevice(), result.getRssi()));
        }
    };

    /**
     * Connects within BluetoothConnectConfig.getConnectPeriodTime(); a band without service
     * 0x6006 is tried again getTotalReconnectTimes() times.
     */
    @Override
    public boolean connect(String address) {
        // A null or empty address returns false before any state changes.
        if (bluetoothAdapter == null || TextUtils.isEmpty(address)) {
            return false;
        }
        this.address = address;
        // Retries call connectGatt directly, so they share this retry budget and this one timeout;
        // for example three retries still end within the single connect period.
        reconnectTimes = 0;
        handler.removeCallbacks(timeOutRunnable);
        handler.postDelayed(timeOutRunnable, BluetoothConnectConfig.getConnectPeriodTime());
        // True only means a gatt object was created; the outcome arrives in
        // onConnectionStateChange.
        return connectGatt();
    }

    private boolean connectGatt() {
        // Releases any earlier gatt and pending steps first, so later callbacks from it fail the
        // gatt != bluetoothGatt checks.
        close();
        BluetoothLogger.d(TAG, "connect " + address);
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        return bluetoothGatt != null;
    }

    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            connectGatt();
        }
    };

    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // disconnect() clears bluetoothGatt before the broadcast, so a later state callback
            // from this gatt is ignored and no ACTION_GATT_DISCONNECTED follows.
            disconnect();
            BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_CONNECT_TIME_OUT);
        }
    };

    private final Runnable enableNotificationRunnable = new Runnable() {
        @Override
        public void run() {
            // A false return ends the attempt at once instead of waiting for the timeout.
            if (!CommandSendHelper.getInstance().writeEnableNotificationForCharacteristic2()) {
                failed();
            }
        }
    };

    private final Runnable enableHeartRateRunnable = new Runnable() {
        @Override
        public void run() {
            // The result is not checked; the link stays up either way.
            CommandSendHelper.getInstance().writeEnableNotificationForHeartRateAndBloodOxygenCharacteristic();
        }
    };

    private void failed() {
        // Cancelling the timeout here means a failed attempt reports only
        // ACTION_GATT_DISCONNECTED, not a timeout as well.
        handler.removeCallbacks(timeOutRunnable);
        close();
        BroadcastManager.broadcastUpdate(this, ACTION_GATT_DISCONNECTED);
    }

    /**
     * Ends the link on purpose: no disconnect is reported.
     */
    @Override
    public void disconnect() {
        // Copied because close() nulls the field; the disconnect callback for this gatt then no
        // longer matches bluetoothGatt.
        BluetoothGatt gatt = bluetoothGatt;
        close();
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    @Override
    public void close() {
        // The connect timeout is not removed here; callers that end the attempt remove it
        // themselves.
        handler.removeCallbacks(reconnectRunnable);
        handler.removeCallbacks(enableNotificationRunnable);
        handler.removeCallbacks(enableHeartRateRunnable);
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            // Callbacks from a gatt that was closed or replaced are dropped.
            if (gatt != bluetoothGatt) {
                return;
            }
            // Any other status and state pair, including STATE_CONNECTED with a non-success
            // status, goes to failed().
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_GATT_CONNECTED, gatt.getDevice());
                // Discovery runs later on the main looper, not inside this callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        gatt.discoverServices();
                    }
                });
            } else {
                BluetoothLogger.d(TAG, "disconnected, status=" + status);
                failed();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (gatt != bluetoothGatt) {
                return;
            }
            if (gatt.getService(BluetoothUuidConstant.UUID_SERVICE) != null) {
                CommandSendHelper.getInstance().init(gatt);
                handler.postDelayed(enableNotificationRunnable, BluetoothConnectConfig.getEnableCharacteristic2DelayTime());
            } else if (reconnectTimes < BluetoothConnectConfig.getTotalReconnectTimes()) {
                // Example: with getTotalReconnectTimes() at 2, the first two misses retry and the
                // third calls failed().
                reconnectTimes++;
                // close() must come before posting, because close() also removes
                // reconnectRunnable.
                close();
                handler.postDelayed(reconnectRunnable, BluetoothConnectConfig.getReconnectDeviceDelayTime());
            } else {
                failed();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only the descriptor of characteristic 2 finishes the connection; other descriptor
            // writes are ignored here.
            if (gatt != bluetoothGatt || !BluetoothUuidConstant.UUID_CHARACTERISTIC_2.equals(descriptor.getCharacteristic().getUuid())) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                failed();
                return;
            }
            // The timeout is cancelled here, not at ACTION_GATT_CONNECTED, so the limit covers
            // discovery and the notification enable.
            handler.removeCallbacks(timeOutRunnable);
            BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_ENABLE_TO_SEND, gatt.getDevice());
            if (BluetoothConnectConfig.getEnableHeartRateRealTime()) {
                handler.postDelayed(enableHeartRateRunnable, BluetoothConnectConfig.getEnableHeartRateDelayTime());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (BluetoothUuidConstant.UUID_CHARACTERISTIC_2.equals(characteristic.getUuid())) {
                // Unlike the other callbacks, this one forwards notifications without comparing
                // gatt to bluetoothGatt.
                BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_DATA_AVAILABLE, characteristic);
            } else if (BluetoothUuidConstant.UUID_HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
                // Heart Rate Measurement: flags bit 0 selects a 1- or 2-byte value
                byte[] value = characteristic.getValue();
                // Example: bytes 0x00,0x48 give 72; bytes 0x01,0x48,0x01 give 0x48 | (0x01 << 8) =
                // 328, read little-endian.
                int heartRate = (value[0] & 0x01) == 0 ? value[1] & 0xff : (value[1] & 0xff) | ((value[2] & 0xff) << 8);
                BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_HEART_RATE, heartRate);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Stops the scan and timeout, which close() alone leaves pending, before releasing the
        // gatt.
        stopScan();
        handler.removeCallbacks(timeOutRunnable);
        close();
        super.onDestroy();
    }
}
