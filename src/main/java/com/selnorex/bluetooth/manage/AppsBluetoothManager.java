/*
 * Binds BluetoothService and turns its local broadcasts and the adapter's state changes into
 * listener calls. A scan or connect asked for before binding finishes waits in pendingScan or
 * pendingMac until onServiceConnected. Queued commands are taken by a daemon CommandThread, which
 * publishes each one in nowCommand and waits on replyLock. onReceiveData joins incoming chunks
 * into a frame, matches it to nowCommand and passes the parse result to onReply, which wakes the
 * thread. The connected flag decides whether a taken command is written or failed at once.
 */
package com.selnorex.bluetooth.manage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import com.selnorex.bluetooth.bean.BluetoothScanDevice;
import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.interfaces.BluetoothManagerDeviceConnectListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerGattReceiverListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerScanListener;
import com.selnorex.bluetooth.interfaces.BluetoothStateListener;
import com.selnorex.bluetooth.interfaces.HeartRateBloodOxygenListener;
import com.selnorex.bluetooth.protocol.CommandSendHelper;
import com.selnorex.bluetooth.protocol.PackRecevieHelper;
import com.selnorex.bluetooth.protocol.PackageConstant;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.BaseResp;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.protocol.command.base.DeviceSendCommand;
import com.selnorex.bluetooth.utils.BackgroundThread;
import com.selnorex.bluetooth.utils.BluetoothLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * The Bluetooth library's front: scan, connect and bind through BluetoothService, and a queue of
 * commands sent one at a time. A reply is the frame with the command's code; its result goes to
 * the command's callbacks, and every callback and listener is called on the main thread.
 */
public class AppsBluetoothManager implements BluetoothManagerGattReceiverListener {
    private static final String TAG = AppsBluetoothManager.class.getSimpleName();
    // the longest wait for a reply, or for the next record of a command that fetches records
    private static final long COMMAND_TIMEOUT = 30 * 1000;
    // BaseCommand parse results: 0 done, 3 more records follow, 5 records were lost
    private static final int RESULT_OK = 0;
    private static final int RESULT_WAIT = 3;
    private static final int RESULT_DATA_MIS = 5;

    /**
     * The shared instance; getInstance replaces it when the application context differs and
     * onDestroy clears it, both under the class lock.
     */
    private static AppsBluetoothManager appsBluetoothManager;

    private final Context context;
    /**
     * Main-looper handler that postResult uses, so results raised on CommandThread reach callbacks
     * on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until onServiceConnected, and null again after onServiceDisconnected or release; every
     * use checks it first.
     */
    private BluetoothService bluetoothService;
    /**
     * MAC to connect once binding finishes; connectDevice or redoRegiresterService sets it while
     * no service is bound.
     */
    private String pendingMac;
    /**
     * True when startDiscovery ran while unbound, so onServiceConnected then starts the scan.
     */
    private boolean pendingScan;
    /**
     * The service's answer to the last start, cleared by cancelDiscovery and onDeviceScanEnd;
     * while it is set, startDiscovery(false) does nothing.
     */
    private boolean scanning;
    /**
     * Volatile because CommandThread reads it while main-thread code writes it.
     */
    private volatile boolean connected;

    private final LinkedBlockingDeque<BaseCommand> commandBlockingDeque = new LinkedBlockingDeque<>();
    private CommandThread commandThread;
    /**
     * Guards nowCommand and replied, and is the monitor CommandThread waits on for a reply.
     */
    private final Object replyLock = new Object();
    /**
     * Serialises writes, so a raw frame from sendByteContentToDevice never runs at the same time
     * as a command's write.
     */
    private final Object sendLock = new Object();
    /**
     * The command awaiting its reply, or null. onReply acts only while its argument is still this
     * object, so a frame for a command that timed out or was killed is ignored.
     */
    private BaseCommand nowCommand;
    /**
     * Set by onReply so the waiting thread renews its deadline after each frame.
     */
    private boolean replied;

    /**
     * context may be null once the library runs (BluetoothApplicationContext holds one). A new
     * application gets a new manager.
     */
    public static synchronized AppsBluetoothManager getInstance(Context context) {
        // A null context falls back to the one BluetoothApplicationContext holds.
        if (context == null) {
            context = BluetoothApplicationContext.getInstance().getAppContext();
        }
        // Compared by identity with the application context, so getInstance(activityA) and then
        // getInstance(activityB) in one app return the same manager. A different context releases
        // the old manager first.
        if (appsBluetoothManager == null || appsBluetoothManager.context != context.getApplicationContext()) {
            if (appsBluetoothManager != null) {
                appsBluetoothManager.release();
            }
            appsBluetoothManager = new AppsBluetoothManager(context.getApplicationContext());
        }
        return appsBluetoothManager;
    }

    private AppsBluetoothManager(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{BluetoothService.ACTION_GATT_CONNECTED, BluetoothService.ACTION_GATT_DISCONNECTED,
                BluetoothService.ACTION_CONNECT_TIME_OUT, BluetoothService.ACTION_ENABLE_TO_SEND, BluetoothService.ACTION_DATA_AVAILABLE,
                BluetoothService.ACTION_HEART_RATE, BluetoothService.ACTION_DEVICE_FOUND, BluetoothService.ACTION_SCAN_END}) {
            filter.addAction(action);
        }
        // In-process reports from BluetoothService come through LocalBroadcastManager. The adapter
        // state change is a system broadcast, so it needs the context's own registration.
        LocalBroadcastManager.getInstance(context).registerReceiver(serviceReceiver, filter);
        context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // a frame left half done is dropped
        PackRecevieHelper.getInstance().setPackRecevieListener(new PackRecevieHelper.PackRecevieListener() {
            @Override
            public void onTimeOut() {
                PackRecevieHelper.getInstance().recevieInit();
            }
        });
        bindBluetoothService();
    }

    public static boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * True only from onEnableToSendComand until the link drops, a connect times out, a new connect
     * starts, the service goes or the adapter turns off. A command taken while it is false fails
     * at once.
     */
    public boolean isDeviceConnected() {
        return connected;
    }

    private void bindBluetoothService() {
        context.bindService(new Intent(context, BluetoothService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A binder of another type leaves bluetoothService null, so pending requests stay
            // parked.
            if (!(binder instanceof BluetoothService.LocalBinder)) {
                return;
            }
            bluetoothService = ((BluetoothService.LocalBinder) binder).getService();
            bluetoothService.init();
            if (pendingScan) {
                // startDiscovery clears pendingScan itself now that the service is set, and
                // connectDevice clears pendingMac.
                startDiscovery(true);
            }
            if (pendingMac != null) {
                connectDevice(pendingMac);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bluetoothService = null;
            connected = false;
        }
    };

    /**
     * Binds BluetoothService again if needed and reconnects the bound band when it is not connected.
     */
    public void redoRegiresterService() {
        String mac = BluetoothConfig.getDefaultMac(context);
        if (bluetoothService == null) {
            if (!TextUtils.isEmpty(mac)) {
                pendingMac = mac;
            }
            bindBluetoothService();
        } else if (!TextUtils.isEmpty(mac) && !connected) {
            connectDevice(mac);
        }
    }

    /**
     * @param restart start over when a scan runs; otherwise a running scan goes on
     */
    public void startDiscovery(boolean restart) {
        // Recomputed on each call, so it is true only while unbound. Example:
        // startDiscovery(false) during a scan returns at once, while startDiscovery(true) asks the
        // service again.
        pendingScan = bluetoothService == null;
        if (pendingScan || (scanning && !restart)) {
            return;
        }
        scanning = bluetoothService.startDiscovery();
    }

    public void cancelDiscovery() {
        // Clearing pendingScan stops a parked scan from starting once the service binds.
        pendingScan = false;
        scanning = false;
        if (bluetoothService != null) {
            bluetoothService.cancelDiscovery();
        }
    }

    public void connectDevice(String mac) {
        pendingMac = null;
        // Cleared first, so commands taken before the new link reports ENABLE_TO_SEND fail at
        // once.
        connected = false;
        if (bluetoothService == null) {
            pendingMac = mac;
            bindBluetoothService();
        } else {
            bluetoothService.connect(mac);
        }
    }

    /**
     * @param reconnect connect the bound band again afterwards
     */
    public void disConnectDevice(boolean reconnect) {
        pendingMac = null;
        // With connected false, CommandThread fails each queued command instead of sending it.
        connected = false;
        if (bluetoothService != null) {
            bluetoothService.disconnect();
        }
        // The command awaiting a reply gets onFail through onReply with -1.
        failNowCommand();
        if (reconnect) {
            // connected is now false, so a bound MAC is connected again.
            redoRegiresterService();
        }
    }

    /**
     * Pairs with the band; force pairs again when a bond exists.
     */
    public void createBound(BluetoothDevice device, boolean force) {
        // With force false, an existing bond is kept; any other state, bonding in progress
        // included, calls createBond.
        if (force || device.getBondState() != BluetoothDevice.BOND_BONDED) {
            device.createBond();
        }
    }

    /**
     * Removes the system's bond with the band.
     */
    public void unbondDevice(String mac) {
        if (TextUtils.isEmpty(mac) || BluetoothAdapter.getDefaultAdapter() == null) {
            return;
        }
        try {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
            // removeBond is reached by reflection; any failure, from a missing method to an
            // exception inside it, is logged and dropped.
            Method removeBond = BluetoothDevice.class.getMethod("removeBond");
            removeBond.invoke(device);
        } catch (Exception e) {
            BluetoothLogger.d(TAG, "removeBond failed: " + e);
        }
    }

    /**
     * Forgets the band: the queue is dropped, the link ends and the bond is removed.
     */
    public void doUnbindDevice(String mac) {
        // The thread is stopped and the queue emptied before disconnecting, so nothing more is
        // sent. Commands cleared this way, the one in flight included, get no callback.
        killCommandRunnable();
        clearCommandBlockingDeque();
        disConnectDevice(false);
        unbondDevice(mac);
    }

    // ---- commands ----

    /**
     * Commands for the bound band; with no band bound they fail.
     */
    public void sendCommand(BaseCommand command) {
        sendCommands(Collections.singletonList(command));
    }

    public void sendCommands(List<BaseCommand> commands) {
        // A null list passes through to sendCommandsNoBind, which returns. With no bound MAC, each
        // command gets onFail on the main thread through postResult.
        if (commands != null && TextUtils.isEmpty(BluetoothConfig.getDefaultMac(context))) {
            BluetoothLogger.d(TAG, "no band bound");
            for (BaseCommand command : commands) {
                postResult(command, -1);
            }
            return;
        }
        sendCommandsNoBind(commands);
    }

    /**
     * Commands sent while a band is being bound.
     */
    public synchronized void sendCommandsNoBind(List<BaseCommand> commands) {
        if (commands == null) {
            return;
        }
        for (BaseCommand command : commands) {
            if (command != null) {
                // Null entries are skipped, since the deque would throw on them.
                commandBlockingDeque.add(command);
            }
        }
        // Synchronised with killCommandRunnable, so commandThread is replaced atomically; the
        // first command after a kill starts a new thread.
        if (commandThread == null) {
            commandThread = new CommandThread();
            commandThread.start();
        }
    }

    /**
     * Writes a frame built elsewhere, such as a reply to a function the band started.
     */
    public void sendByteContentToDevice(final byte[] content) {
        // Runs on BackgroundThread under sendLock and leaves nowCommand alone, so a frame sent
        // here waits for no reply.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                synchronized (sendLock) {
                    CommandSendHelper.getInstance().sendByteContent(content);
                }
            }
        });
    }

    /**
     * Stops the command in flight and the thread that sends the queue; the next command starts a
     * new one.
     */
    public synchronized void killCommandRunnable() {
        if (commandThread != null) {
            // The flag ends the loop, and interrupt wakes take() or wait() so the thread leaves at
            // once through InterruptedException.
            commandThread.stopped = true;
            commandThread.interrupt();
            commandThread = null;
        }
        synchronized (replyLock) {
            // Clearing nowCommand lets a waiting thread leave its loop; a late frame for that
            // command is then ignored, and the command gets no result.
            nowCommand = null;
            replyLock.notifyAll();
        }
    }

    public void clearCommandBlockingDeque() {
        commandBlockingDeque.clear();
    }

    private class CommandThread extends Thread {
        private volatile boolean stopped;

        CommandThread() {
            super("BluetoothCommand");
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                while (!stopped) {
                    BaseCommand command = commandBlockingDeque.take();
                    if (!connected) {
                        postResult(command, -1);
                        continue;
                    }
                    // Published before the write, so a reply that arrives at once on the main
                    // thread is already matched.
                    synchronized (replyLock) {
                        nowCommand = command;
                    }
                    synchronized (sendLock) {
                        CommandSendHelper.getInstance().sendCommand(command);
                    }
                    synchronized (replyLock) {
                        // Example: a command fetching three records answered at 10 s, 20 s and 25
                        // s parses to 3 twice and then 0. Each frame sets replied and moves the
                        // deadline to 30 s after it, and the final 0 clears nowCommand to end the
                        // loop. Silence for 30 s ends it as a failure.
                        long deadline = System.currentTimeMillis() + COMMAND_TIMEOUT;
                        while (!stopped && nowCommand == command) {
                            long wait = deadline - System.currentTimeMillis();
                            if (wait <= 0) {
                                BluetoothLogger.d(TAG, command.getClass().getSimpleName() + " timed out");
                                // Cleared under the lock, so onReply drops a reply that arrives
                                // after the timeout.
                                nowCommand = null;
                                postResult(command, -1);
                                break;
                            }
                            replyLock.wait(wait);
                            if (replied) {
                                replied = false;
                                deadline = System.currentTimeMillis() + COMMAND_TIMEOUT;
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                // Commands still queued stay in the deque for the next thread.
                BluetoothLogger.d(TAG, "command thread stopped");
            }
        }
    }

    private void failNowCommand() {
        BaseCommand command;
        // Read under the lock, then passed to onReply, which checks again, so a reply racing in is
        // reported only once.
        synchronized (replyLock) {
            command = nowCommand;
        }
        if (command != null) {
            onReply(command, -1);
        }
    }

    /**
     * A chunk from characteristic 2 (main thread).
     */
    private void onReceiveData(byte[] chunk) {
        // handlePack joins chunks. Only RECEVIE_END carries a whole frame, and RECEVIE_START arms
        // the timer whose timeout resets the helper.
        BaseResp resp = PackRecevieHelper.getInstance().handlePack(chunk);
        if (resp.getStep() == PackageConstant.RECEVIE_START) {
            PackRecevieHelper.getInstance().startTimer();
        }
        if (resp.getStep() != PackageConstant.RECEVIE_END) {
            return;
        }
        byte[] frame = resp.getResp();
        // Frames the band starts on its own go to the function listener and never complete a
        // command.
        DeviceSendCommand function = BluetoothListenerManager.getInstance().isDeviceFunctionsData(frame);
        if (function != null) {
            if (BluetoothListenerManager.getInstance().getFunctionListener() != null) {
                BluetoothListenerManager.getInstance().getFunctionListener().onFunction(function);
            }
            return;
        }
        BaseCommand command;
        synchronized (replyLock) {
            command = nowCommand;
        }
        // Frame layout as read here: byte 1 is the command code, byte 2 the action and bytes 3 and
        // 4 a little-endian length, with content from byte 5 and one more byte after it.
        if (command == null || frame.length < 6 || frame[1] != command.getCommandCode()) {
            BluetoothLogger.d(TAG, "frame for no command");
            return;
        }
        // Example: bytes 3 and 4 of 0x02 and 0x01 give 2 | 1 << 8 = 258, so the frame must be 264
        // bytes long.
        int len = (frame[3] & 0xff) | ((frame[4] & 0xff) << 8);
        // A length mismatch, an unknown action or a result frame with no content keeps -1, so the
        // command fails.
        int result = -1;
        if (frame.length == len + 6) {
            byte[] content = Arrays.copyOfRange(frame, 5, 5 + len);
            // the whole reply frame: its content starts at index 5
            command.setRespContent(frame);
            if (frame[2] == CommandConstant.ACTION_DATA) {
                result = command.parse80BytesArray(len, content);
            } else if (frame[2] == CommandConstant.ACTION_RESULT && len > 0) {
                result = command.parse81BytesArray(content[0]);
            }
        }
        onReply(command, result);
    }

    private void onReply(BaseCommand command, int result) {
        synchronized (replyLock) {
            // A command that already timed out, was killed or was replaced is not reported again.
            if (nowCommand != command) {
                return;
            }
            replied = true;
            // RESULT_WAIT keeps nowCommand, so the thread keeps waiting with a renewed deadline.
            if (result != RESULT_WAIT) {
                nowCommand = null;
            }
            replyLock.notifyAll();
        }
        if (result != RESULT_WAIT) {
            report(command, result);
        }
    }

    private void postResult(final BaseCommand command, final int result) {
        // Used by CommandThread and sendCommands so that results reach callbacks on the main
        // looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                report(command, result);
            }
        });
    }

    /**
     * A refetch of lost records succeeds once, with the last of them.
     */
    private void report(BaseCommand command, int result) {
        BluetoothLogger.d(TAG, command.getClass().getSimpleName() + " result=" + result);
        // Example: a refetch command whose isMisDataCommandEnd is false gets no callback at all
        // for result 0. Results other than 0 and 5, including -1, go to onFail.
        if (result == RESULT_OK) {
            if (!command.isMisDataCommand() || command.isMisDataCommandEnd()) {
                command.onSuccess();
            }
        } else if (result == RESULT_DATA_MIS) {
            command.onDataMis();
        } else {
            command.onFail();
        }
    }

    // ---- BluetoothService's reports, on the main thread ----

    private final BroadcastReceiver serviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothService.ACTION_DATA_AVAILABLE.equals(action)) {
                byte[] chunk = intent.getByteArrayExtra(BroadcastManager.EXTRA_DATA);
                if (chunk != null) {
                    onReceiveData(chunk);
                }
            } else if (BluetoothService.ACTION_DEVICE_FOUND.equals(action)) {
                onDeviceFound((BluetoothScanDevice) intent.getParcelableExtra(BroadcastManager.EXTRA_DATA));
            } else if (BluetoothService.ACTION_SCAN_END.equals(action)) {
                onDeviceScanEnd();
            } else if (BluetoothService.ACTION_GATT_CONNECTED.equals(action)) {
                onDeviceConnected((BluetoothDevice) intent.getParcelableExtra(BroadcastManager.EXTRA_DATA));
            } else if (BluetoothService.ACTION_ENABLE_TO_SEND.equals(action)) {
                onEnableToSendComand((BluetoothDevice) intent.getParcelableExtra(BroadcastManager.EXTRA_DATA));
            } else if (BluetoothService.ACTION_CONNECT_TIME_OUT.equals(action)) {
                onConnectDeviceTimeOut();
            } else if (BluetoothService.ACTION_GATT_DISCONNECTED.equals(action)) {
                connected = false;
                // The command awaiting a reply fails before the connect listeners hear
                // onConnectFailed.
                failNowCommand();
                for (BluetoothManagerDeviceConnectListener listener : copy(BluetoothListenerManager.getInstance().getConnectListeners())) {
                    listener.onConnectFailed();
                }
            } else if (BluetoothService.ACTION_HEART_RATE.equals(action)) {
                int heartRate = intent.getIntExtra(BroadcastManager.EXTRA_DATA, 0);
                for (HeartRateBloodOxygenListener listener : copy(BluetoothListenerManager.getInstance().getHeartRateBloodOxygenListeners())) {
                    listener.onHeartRateAvailable(heartRate);
                }
            }
        }
    };

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only STATE_ON and STATE_OFF are acted on; turning states and a missing extra pass
            // silently.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            for (BluetoothStateListener listener : copy(BluetoothListenerManager.getInstance().getStateListeners())) {
                if (state == BluetoothAdapter.STATE_ON) {
                    listener.stateOn();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    listener.stateOff();
                }
            }
            // connected is cleared after the listeners run, so stateOff handlers still see the old
            // value.
            if (state == BluetoothAdapter.STATE_OFF) {
                connected = false;
            }
        }
    };

    // listeners may unregister while they are called
    private static <T> List<T> copy(List<T> listeners) {
        return new ArrayList<>(listeners);
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        for (BluetoothManagerDeviceConnectListener listener : copy(BluetoothListenerManager.getInstance().getConnectListeners())) {
            listener.onConnected(device);
        }
    }

    @Override
    public void onConnectDeviceTimeOut() {
        connected = false;
        for (BluetoothManagerDeviceConnectListener listener : copy(BluetoothListenerManager.getInstance().getConnectListeners())) {
            listener.onConnectDeviceTimeOut();
        }
    }

    @Override
    public void onDeviceFound(BluetoothScanDevice device) {
        for (BluetoothManagerScanListener listener : copy(BluetoothListenerManager.getInstance().getScanListeners())) {
            listener.onDeviceFound(device);
        }
    }

    @Override
    public void onDeviceScanEnd() {
        scanning = false;
        for (BluetoothManagerScanListener listener : copy(BluetoothListenerManager.getInstance().getScanListeners())) {
            listener.onDeviceScanEnd();
        }
    }

    @Override
    public void onEnableToSendComand(BluetoothDevice device) {
        connected = true;
        // The receive buffer is reset so bytes left from an earlier link are not joined to new
        // frames.
        PackRecevieHelper.getInstance().recevieInit();
        BluetoothListenerManager.getInstance().enableDeviceFunctions();
        for (BluetoothManagerDeviceConnectListener listener : copy(BluetoothListenerManager.getInstance().getConnectListeners())) {
            listener.onEnableToSendComand(device);
        }
    }

    /**
     * Lets go of the service and the receivers.
     */
    private void release() {
        // The thread and queue go first, so nothing is sent while the service is let go.
        killCommandRunnable();
        clearCommandBlockingDeque();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(serviceReceiver);
        try {
            context.unregisterReceiver(stateReceiver);
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            BluetoothLogger.d(TAG, "already released");
        }
        bluetoothService = null;
        connected = false;
    }

    /**
     * Shuts the library down; the next getInstance starts it again.
     */
    public void onDestroy() {
        // Holds the class lock that getInstance takes, so no new manager is built halfway through.
        // The static field is cleared only when it still points here, so a replaced manager
        // destroyed late leaves the new one in place.
        synchronized (AppsBluetoothManager.class) {
            release();
            CommandSendHelper.getInstance().destory();
            PackRecevieHelper.getInstance().onDestory();
            BluetoothListenerManager.getInstance().onDestory();
            GlobalDataManager.getInstance().onDestory();
            if (appsBluetoothManager == this) {
                appsBluetoothManager = null;
            }
        }
    }
}
