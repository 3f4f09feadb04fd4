/*
 * Process-wide registry of Bluetooth callbacks: lists of scan, connection, adapter-state and
 * heart-rate/blood-oxygen listeners, plus one bond listener and one function listener. Callers
 * register through the add and remove methods, and other code reads the live lists through the
 * getters to dispatch events. It also holds device-function matchers that enableDeviceFunctions
 * fills from configuration and that isDeviceFunctionsData checks incoming bytes against. onDestory
 * empties everything and drops the singleton, so the next getInstance starts fresh.
 */
package com.selnorex.bluetooth.manage;

import com.selnorex.bluetooth.config.BluetoothFunctionConfig;
import com.selnorex.bluetooth.interfaces.BluetoothFunctionsListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerBondReceiverListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerDeviceConnectListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerScanListener;
import com.selnorex.bluetooth.interfaces.BluetoothStateListener;
import com.selnorex.bluetooth.interfaces.HeartRateBloodOxygenListener;
import com.selnorex.bluetooth.protocol.command.base.DeviceSendCommand;
import com.selnorex.bluetooth.protocol.command.function.DeviceFindPhone;
import com.selnorex.bluetooth.protocol.command.function.DeviceMusic;
import com.selnorex.bluetooth.protocol.command.function.DeviceSos;
import com.selnorex.bluetooth.protocol.command.function.DeviceTakePhoto;
import com.selnorex.bluetooth.utils.BluetoothLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:监听管理
 */
public class BluetoothListenerManager {
    private static final String TAG = BluetoothListenerManager.class.getSimpleName();

    // 扫描监听列表
    private List<BluetoothManagerScanListener> scanListeners;
    // 连接监听列表
    private List<BluetoothManagerDeviceConnectListener> connectListeners;
    // 状态改变的监听列表
    private List<BluetoothStateListener> stateListeners;
    // 心率，血氧监听列表
    private List<HeartRateBloodOxygenListener> heartRateBloodOxygenListeners;
    // 配对监听
    private BluetoothManagerBondReceiverListener boundReceiverListener;
    // 设备功能，如SOS,寻找手机
    private BluetoothFunctionsListener functionListener;
    // 设备功能判断用
    private volatile List<DeviceSendCommand> functionList;
    /**
     * Lazily created shared instance; reset to null by onDestory so a later getInstance builds a
     * new, empty manager.
     */
    private static BluetoothListenerManager listenerManager = null;


    /**
     * init allocates the four listener lists up front; nothing here sets them to null afterwards,
     * so the null checks on the lists in add and remove always pass.
     */
    private BluetoothListenerManager() {
        init();
    }

    /**
     * The unsynchronized read skips locking once the instance exists, and the second check inside
     * the lock stops two threads that both saw null from each creating a manager.
     */
    public static BluetoothListenerManager getInstance() {
        if (listenerManager == null) {
            synchronized (BluetoothListenerManager.class) {
                if (listenerManager == null) {
                    listenerManager = new BluetoothListenerManager();
                }
            }
        }
        return listenerManager;
    }

    private void init() {
        scanListeners = new ArrayList<>();
        connectListeners = new ArrayList<>();
        stateListeners = new ArrayList<>();
        heartRateBloodOxygenListeners = new ArrayList<>();
    }

    /**
     * Description 配对监听
     * @param boundReceiverListener
     */
    public void setBoundReceiverListener(BluetoothManagerBondReceiverListener boundReceiverListener) {
        // Only one bond listener is held; setting a new one replaces the previous, and passing
        // null unregisters it.
        this.boundReceiverListener = boundReceiverListener;
    }

    /**
     * Description 功能监听
     * @param functionListener
     */
    public void setFunctionListener(BluetoothFunctionsListener functionListener) {
        this.functionListener = functionListener;
    }

    public void clearConnectListeners() {
        if (connectListeners != null) {
            connectListeners.clear();
        }
    }

    /**
     * Null listeners are ignored, and removing one that was never added leaves the list unchanged;
     * the size is logged either way.
     */
    public void removeConnectListener(BluetoothManagerDeviceConnectListener connectListener) {
        if (connectListeners != null && connectListener != null) {
            if (connectListeners.contains(connectListener)) {
                connectListeners.remove(connectListener);
            }
            BluetoothLogger.d(TAG, "connectListeners.size=" + connectListeners.size());
        }
    }

    /**
     * Adds only if absent (equals-based contains), so the same listener is stored once however
     * often it is registered; null is ignored.
     */
    public void addConnectListener(BluetoothManagerDeviceConnectListener connectListener) {
        if (connectListeners != null && connectListener != null) {
            if (!connectListeners.contains(connectListener)) {
                connectListeners.add(connectListener);
            }
            BluetoothLogger.d(TAG, "connectListeners.size=" + connectListeners.size());
        }
    }

    public void clearStateListeners() {
        if (stateListeners != null) {
            stateListeners.clear();
        }
    }

    public void removeStateListener(BluetoothStateListener stateListener) {
        if (stateListeners != null && stateListener != null) {
            if (stateListeners.contains(stateListener)) {
                stateListeners.remove(stateListener);
            }
            BluetoothLogger.d(TAG, "stateListeners.size=" + stateListeners.size());
        }
    }

    /**
     * Same duplicate and null rules as addConnectListener.
     */
    public void addStateListener(BluetoothStateListener stateListener) {
        if (stateListeners != null && stateListener != null) {
            if (!stateListeners.contains(stateListener)) {
                stateListeners.add(stateListener);
            }
            BluetoothLogger.d(TAG, "stateListeners.size=" + stateListeners.size());
        }
    }

    /**
     * Description 心率，血氧
     * @param listener
     */
    public void addHeartRateBloodOxygenListener(HeartRateBloodOxygenListener listener) {
        if (heartRateBloodOxygenListeners != null && listener != null) {
            if (!heartRateBloodOxygenListeners.contains(listener)) {
                heartRateBloodOxygenListeners.add(listener);
            }
            BluetoothLogger.d(TAG, "heartRateBloodOxygenListeners.size=" + heartRateBloodOxygenListeners.size());
        }
    }

    /**
     * Description 心率，血氧
     * @param listener
     */
    public void removeHeartRateBloodOxygenListener(HeartRateBloodOxygenListener listener) {
        if (heartRateBloodOxygenListeners != null && listener != null) {
            if (heartRateBloodOxygenListeners.contains(listener)) {
                heartRateBloodOxygenListeners.remove(listener);
            }
            BluetoothLogger.d(TAG, "heartRateBloodOxygenListeners.size=" + heartRateBloodOxygenListeners.size());
        }
    }

    /**
     * Description 心率，血氧
     */
    public void clearHeartRateBloodOxygenListeners() {
        if (heartRateBloodOxygenListeners != null) {
            heartRateBloodOxygenListeners.clear();
        }
    }

    public void clearScanListeners() {
        if (scanListeners != null) {
            scanListeners.clear();
        }
    }

    public void removeScanListener(BluetoothManagerScanListener scanListener) {
        if (scanListeners != null && scanListener != null) {
            if (scanListeners.contains(scanListener)) {
                scanListeners.remove(scanListener);
            }
            BluetoothLogger.d(TAG, "scanListeners.size=" + scanListeners.size());
        }
    }

    /**
     * Same duplicate and null rules as addConnectListener.
     */
    public void addScanListener(BluetoothManagerScanListener scanListener) {
        if (scanListeners != null && scanListener != null) {
            if (!scanListeners.contains(scanListener)) {
                scanListeners.add(scanListener);
            }
            BluetoothLogger.d(TAG, "scanListeners.size=" + scanListeners.size());
        }
    }

    /**
     * Nulls the list as well as clearing it, so isDeviceFunctionsData returns null for every
     * buffer until enableDeviceFunctions runs again.
     */
    public void clearFunctionList() {
        if (functionList != null) {
            functionList.clear();
            functionList = null;
        }
    }

    /**
     * Description 查看SDK是否开启用设备的功能
     */
    public void enableDeviceFunctions() {
        // Rebuilds from scratch on every call so repeated calls do not duplicate matchers; if the
        // SOS flag in BluetoothFunctionConfig is off, the list stays empty and no function data is
        // recognised.
        if (functionList == null) {
            functionList = new ArrayList<>();
        }
        functionList.clear();
        // One flag enables all four matchers together; their order here is the order
        // isDeviceFunctionsData tries them, so the earlier matcher wins when more than one accepts
        // a buffer.
        if (BluetoothFunctionConfig.getBluetoothFunctionSOS()) { // 开启SOS
            functionList.add(new DeviceSos());
            functionList.add(new DeviceFindPhone());
            functionList.add(new DeviceMusic());
            functionList.add(new DeviceTakePhoto());
        }
    }

    /**
     * Description 判断设备功能数据，如SOS,音乐，寻找手机等
     * @param recevieBuffer
     * @return 相匹配的功能命令，不匹配时为null
     */
    public DeviceSendCommand isDeviceFunctionsData(byte[] recevieBuffer) {
        // Returns the first matcher whose compareContent accepts the buffer, tried in the order
        // SOS, find phone, music, take photo. The result is the shared instance held in the list,
        // and null when nothing matches or the list is null or empty. The field is read once, as
        // clearFunctionList may null it on another thread.
        List<DeviceSendCommand> functionList = this.functionList;
        if (functionList != null && functionList.size() > 0) {
            DeviceSendCommand deviceSendCommand = null;
            for (int i = 0; i < functionList.size(); i++) {
                if (functionList.get(i).compareContent(recevieBuffer)) {
                    deviceSendCommand = functionList.get(i);
                    break;
                }
            }
            return deviceSendCommand;
        }
        return null;
    }

    public BluetoothManagerBondReceiverListener getBoundReceiverListener() {
        return boundReceiverListener;
    }

    public BluetoothFunctionsListener getFunctionListener() {
        return functionListener;
    }

    /**
     * The getters hand out the live lists, not copies; adding or removing while a caller iterates
     * one can throw ConcurrentModificationException.
     */
    public List<HeartRateBloodOxygenListener> getHeartRateBloodOxygenListeners() {
        return heartRateBloodOxygenListeners;
    }

    public List<BluetoothManagerDeviceConnectListener> getConnectListeners() {
        return connectListeners;
    }

    public List<BluetoothManagerScanListener> getScanListeners() {
        return scanListeners;
    }

    public List<BluetoothStateListener> getStateListeners() {
        return stateListeners;
    }

    /**
     * Clears in place rather than replacing the lists, so anyone still holding a list from a
     * getter sees it emptied; after listenerManager is nulled, the old instance remains but is no
     * longer the one getInstance returns.
     */
    public void onDestory() {
        clearStateListeners();
        clearConnectListeners();
        clearHeartRateBloodOxygenListeners();
        clearScanListeners();
        clearFunctionList();
        functionListener = null;
        boundReceiverListener = null;
        listenerManager = null;
        BluetoothLogger.d(TAG, "onDestroy");
    }
}
