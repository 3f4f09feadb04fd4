/*
 * Lets the user scan for nearby Bluetooth devices, pick one from a list and connect to it, then
 * hands off to the bind screen. init registers state, scan and connect listeners with the shared
 * BluetoothListenerManager. If the adapter is already on, it schedules a scan on BackgroundThread
 * after a delay, and turning Bluetooth on later schedules the same runnable. Found devices that
 * pass the name filter are added through bindDeviceAdapter, tapping a row records
 * scanBeanSelected, and the button starts the connection. A failed first button attempt is retried
 * once; once the device can take commands, the activity opens BindDeviceActivity and finishes.
 */
package cn.selnorex.l38t.activity.new_bind;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.activity.bind.BindDeviceActivity;
import cn.selnorex.l38t.adapter.BindDeviceAdapter;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.model.bean.BluetoothScanBean;
import cn.selnorex.l38t.utils.AppLogger;
import com.selnorex.bluetooth.utils.BackgroundThread;

import com.selnorex.bluetooth.bean.BluetoothScanDevice;
import com.selnorex.bluetooth.interfaces.BluetoothManagerDeviceConnectListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerScanListener;
import com.selnorex.bluetooth.interfaces.BluetoothStateListener;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.BluetoothListenerManager;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceScanActivity extends BaseActivity {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lv_devices)
    ListView lvDevices;
    private BindDeviceAdapter bindDeviceAdapter;
    private BluetoothAdapter mBluetoothAdapter;
    private List<BluetoothScanBean> scanDatas;
    /**
     * Delay in milliseconds before an automatic scan starts, used both at startup and after
     * Bluetooth turns on.
     */
    private static final int DELAY_SCAN_TIME = 1500;
    /**
     * The row the user last tapped; null until a tap, and onClick refuses to connect while it is
     * null.
     */
    private BluetoothScanBean scanBeanSelected;
    /**
     * Counts button-triggered connection attempts, including the automatic retry. It is never
     * reset, so an activity instance gets only one automatic retry in total.
     */
    private int connectCount = 0;
    /**
     * Stays false until the button is pressed; while it is false, onConnectFailed neither retries
     * nor shows the failure dialog.
     */
    private boolean connectManual = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_scan);
        setTitle(R.string.title_setup_new_device);
        init();
    }

    /**
     * The listeners are registered before the list adapter exists; the first scan is only posted
     * at the end, in initAdapter.
     */
    private void init() {
        BluetoothListenerManager.getInstance().addStateListener(stateListener);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped at once; the searching toast signals the scan
                // instead, and onDeviceScanEnd turns refreshing off again.
                swipeRefreshLayout.setRefreshing(false);
                scanDevice();
            }
        });
        BluetoothListenerManager.getInstance().addScanListener(scanListener);
        BluetoothListenerManager.getInstance().addConnectListener(connectListener);
        scanDatas = new ArrayList<>();
        bindDeviceAdapter = new BindDeviceAdapter(this, scanDatas);
        lvDevices.setAdapter(bindDeviceAdapter);
        lvDevices.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                BluetoothScanBean bluetoothScanBean = scanDatas.get(position);
                // A weak signal below -70 dBm only triggers a warning dialog and the row is still
                // selected. For example, -75 warns while -60 does not.
                if (bluetoothScanBean != null && bluetoothScanBean.getRssi() < -70) {
                    showTipDialog(getString(R.string.signal_not_well));
                }
                bindDeviceAdapter.setChoosed(position);
                scanBeanSelected = bluetoothScanBean;
                // Discovery is stopped as soon as a device is picked, before the user presses the
                // connect button.
                AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).cancelDiscovery();
            }
        });
        lvDevices.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            // Pull-to-refresh is enabled only when the list sits exactly at its top: position 0 is
            // first and that child's top edge is at 0. A partly scrolled first row, or an empty
            // list with no children, disables it.
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                if (lvDevices != null && lvDevices.getChildCount() > 0) {
                    boolean firstItemVisible = lvDevices.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = lvDevices.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Only an existing, already-enabled adapter gets an automatic scan. Otherwise the user
        // must pull to refresh, or turn Bluetooth on so that stateListener posts the scan.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).redoRegiresterService();
            BackgroundThread.postDelayed(scanDeviceRunnable, DELAY_SCAN_TIME);
        }
        swipeRefreshLayout.setEnabled(true);
    }

    /**
     * Reached from the delayed runnable or the refresh callback, so list clearing is pushed onto
     * the UI thread while discovery starts from the calling thread. A missing adapter and a
     * disabled adapter each show their own toast and start no scan.
     */
    private void scanDevice() {
        if (mBluetoothAdapter == null) {
            showToast(getString(R.string.error_bluetooth_not_supported));
        } else if (mBluetoothAdapter.isEnabled()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindDeviceAdapter.clearAll();
                    swipeRefreshLayout.setEnabled(true);
                }
            });
            AppLogger.d(TAG, "扫描设备开始...");
            showToast(getString(R.string.searching));
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).startDiscovery(true);
        } else {
            showToast(getString(R.string.turn_on_bluetooth_tips));
        }
    }

    /**
     * A single shared instance, so onDestroy can cancel a pending delayed scan by reference.
     */
    private Runnable scanDeviceRunnable = new Runnable() {
        @Override
        public void run() {
            scanDevice();
        }
    };

    private BluetoothStateListener stateListener = new BluetoothStateListener() {
        @Override
        public void stateOn() {
            // Each Bluetooth-on event schedules another delayed scan using the same runnable.
            BackgroundThread.postDelayed(scanDeviceRunnable, DELAY_SCAN_TIME);
        }

        @Override
        public void stateOff() {

        }
    };
    private BluetoothManagerScanListener scanListener = new BluetoothManagerScanListener() {
        @Override
        public void onDeviceFound(BluetoothScanDevice scanDevice) {
            // A device is listed only if it reports a non-empty name that AppUtil.isCanScanDevice
            // accepts; nameless devices are dropped.
            if (scanDevice != null && scanDevice.getBluetoothDevice() != null) {
                BluetoothDevice bluetoothDevice = scanDevice.getBluetoothDevice();
                if (!TextUtils.isEmpty(bluetoothDevice.getName()) && AppUtil.isCanScanDevice(bluetoothDevice.getName())) {
                    BluetoothScanBean scanBean = new BluetoothScanBean();
                    scanBean.setName(bluetoothDevice.getName());
                    scanBean.setAddress(bluetoothDevice.getAddress());
                    scanBean.setRssi(scanDevice.getRssi());
                    scanBean.setChoose(false);
                    bindDeviceAdapter.addDevice(scanBean);
                }
            }
        }

        @Override
        public void onDeviceScanEnd() {
            if (!isDestroyed()) {
                dismissLoadingDialog();
                // An empty list at the end of a scan produces the no-device dialog.
                if (bindDeviceAdapter.getCount() <= 0 && !isDestroyed()) {
                    showTipDialog(getString(R.string.no_found_device));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                    }
                });
            }
        }
    };
    /**
     * Runs from the button and again from onConnectFailed for the retry. Each call increments
     * connectCount, which is what limits the retry.
     */
    @OnClick(R.id.btn)
    public void onClick() {
        if (scanBeanSelected == null) {
            showToast(getString(R.string.select_device_tip));
        } else if (!mBluetoothAdapter.isEnabled()) {
            showToast(getString(R.string.turn_on_bluetooth_tips));
        } else {
            connectManual = true;
            connectCount++;
            showBigLoadingProgress(getString(R.string.connecting));
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).connectDevice(scanBeanSelected.getAddress());
        }
    }
    private BluetoothManagerDeviceConnectListener connectListener = new BluetoothManagerDeviceConnectListener() {
        @Override
        public void onConnected(BluetoothDevice bluetoothDevice) {

        }

        @Override
        public void onConnectFailed() {
            // Trace: the first press sets connectCount to 1, so a failure calls onClick again and
            // the count becomes 2. A second failure falls through to the dialog.
            if (connectCount <= 1 && connectManual) {
                // onClick shows the loading dialog again when it retries.
                dismissLoadingDialog();
                onClick();
            } else {
                dismissLoadingDialog();
                if (connectManual && !isDestroyed()) {
                    showTipDialog(getString(R.string.connect_failed));
                }
            }
        }

        @Override
        public void onEnableToSendComand(BluetoothDevice device) {
            dismissLoadingDialog();
            sendMessage(1009);
            // onConnected is left empty, so the hand-off to binding waits for this callback.
            openBindDevice(device);
        }

        @Override
        public void onConnectDeviceTimeOut() {
            dismissLoadingDialog();
            if (!isDestroyed()) {
                showTipDialog(getString(R.string.connect_time_out));
            }
        }
    };

    private void openBindDevice(BluetoothDevice device) {
        // The scan listener is dropped before finishing so that late scan results stop reaching
        // this screen's adapter; onDestroy removes it again along with the others.
        BluetoothListenerManager.getInstance().removeScanListener(scanListener);
        Intent intent = new Intent(this, BindDeviceActivity.class);
        intent.putExtra("BluetoothDevice", device);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BluetoothListenerManager.getInstance().removeStateListener(stateListener);
        BluetoothListenerManager.getInstance().removeScanListener(scanListener);
        BluetoothListenerManager.getInstance().removeConnectListener(connectListener);
        // Cancelling the pending runnable keeps a delayed scan from running after the activity is
        // gone.
        BackgroundThread.removeTask(scanDeviceRunnable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Discovery is cancelled on back, so the scan does not keep running after leaving this
        // screen.
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).cancelDiscovery();
    }
}
