/*
 * Scans for Bluetooth devices whose names pass AppUtil's filter, lists them, connects to the one
 * tapped and hands it on to BindDeviceActivity. init registers scan and connect listeners with the
 * shared BluetoothListenerManager and schedules the first scan half a second later. onDestroy
 * removes both listeners and any scan still waiting to run. Found devices fill devAdapter, and a
 * tap stops discovery and starts a connection. Once the manager reports the device ready for
 * commands, the user's stored binding is deleted and the bind screen opens with the device as the
 * BluetoothDevice extra.
 */
package cn.selnorex.l38t.activity.bind;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.adapter.DeviceListAdapter;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.model.bean.BluetoothScanData;
import cn.selnorex.l38t.model.database.UserBindDevice;

import com.selnorex.bluetooth.bean.BluetoothScanDevice;
import com.selnorex.bluetooth.interfaces.BluetoothManagerDeviceConnectListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerScanListener;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.BluetoothListenerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索设备
 */
public class DeviceScanActivity extends BaseActivity {


    private DeviceListAdapter devAdapter;

    private BluetoothAdapter mBluetoothAdapter;

    private List<BluetoothScanData> scanDatas;


    @BindView(R.id.lv_devices)
    ListView lvDevices;
    /**
     * Delays the first scan; onDestroy sets it to null, and initAdapter checks for null before
     * posting.
     */
    private Handler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan);
        setTitle(R.string.title_turn_on_bluetooth);

        init();
    }


    private void init() {
        BluetoothListenerManager.getInstance().addScanListener(scanListener);
        BluetoothListenerManager.getInstance().addConnectListener(connectListener);
        scanDatas = new ArrayList<BluetoothScanData>();
        devAdapter = new DeviceListAdapter(this, scanDatas);
        lvDevices.setAdapter(devAdapter);
        lvDevices.setOnItemClickListener(itemClickListener);
        mHandler = new Handler();
        initAdapter();
    }


    private void initAdapter() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // Null on hardware without Bluetooth; scanDevice and onClick both check for that before
        // scanning.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mHandler != null) {
            // The first scan waits 500 ms after creation.
            mHandler.postDelayed(scanDeviceRunnable, 500);
        }
    }


    private void scanDevice() {
        if (mBluetoothAdapter == null) {
            showToast(getString(R.string.error_bluetooth_not_supported));
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            showToast(getString(R.string.turn_on_bluetooth_tips));
            return;
        }

        // Old results are cleared before each discovery, so a repeated search lists only new
        // finds.
        devAdapter.clearList();

        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).startDiscovery(true);
    }

    private Runnable scanDeviceRunnable = new Runnable() {
        @Override
        public void run() {
            scanDevice();
        }
    };


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Discovery is cancelled before connecting; the loading dialog stays up until a
            // connect callback dismisses it.
            devAdapter.setChoosed(position);
            BluetoothDevice bluetoothDevice = devAdapter.getChoosedDev(position);
            if (bluetoothDevice != null) {
                AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).cancelDiscovery();
                showBigLoadingProgress(getString(R.string.connecting));
                AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).connectDevice(bluetoothDevice.getAddress());
            }
        }
    };

    private BluetoothManagerScanListener scanListener = new BluetoothManagerScanListener() {
        @Override
        public void onDeviceFound(BluetoothScanDevice bluetoothScanDevice) {
            if (bluetoothScanDevice != null && bluetoothScanDevice.getBluetoothDevice() != null) {
                BluetoothDevice device = bluetoothScanDevice.getBluetoothDevice();
                // Devices without a name are skipped, since the filter is applied to the name.
                if (device.getName() != null && AppUtil.isCanScanDevice(device.getName())) {
                    devAdapter.addDevice(new BluetoothScanData(bluetoothScanDevice));
                }
            }
        }

        @Override
        public void onDeviceScanEnd() {
            if (!isDestroyed()) {
                dismissLoadingDialog();
                // The no-device tip appears only when the scan ends with an empty list.
                if (devAdapter.getCount() <= 0 && !isDestroyed()) {
                    showTipDialog(getString(R.string.no_found_device));
                }
            }
        }
    };


    private BluetoothManagerDeviceConnectListener connectListener = new BluetoothManagerDeviceConnectListener() {
        @Override
        public void onConnected(BluetoothDevice bluetoothDevice) {
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).cancelDiscovery();
            // Being connected alone does not open the bind screen; that waits for
            // onEnableToSendComand.
            sendMessage(1008);
        }

        @Override
        public void onConnectFailed() {
            dismissLoadingDialog();
        }

        @Override
        public void onEnableToSendComand(BluetoothDevice bluetoothDevice) {
            dismissLoadingDialog();
            sendMessage(1009);
            // The bind screen opens only once the device can take commands, because
            // BindDeviceActivity starts sending them as soon as it is created.
            openBindDevice(bluetoothDevice);
        }

        @Override
        public void onConnectDeviceTimeOut() {
            dismissLoadingDialog();
            if (!isDestroyed()) {
                showTipDialog(getString(R.string.connect_time_out));
            }
        }
    };


    /**
     * 打开绑定设备
     *
     */
    private void openBindDevice(BluetoothDevice bluetoothDevice) {
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).cancelDiscovery();
        // Any stored binding for the current user is deleted before the new bind starts, so it is
        // gone even if the new bind fails.
        UserBindDevice.deleteByUserId(AccountConfig.getUserId());// 解除绑定
        // Only the scan listener is removed here; the connect listener stays registered until
        // onDestroy.
        BluetoothListenerManager.getInstance().removeScanListener(scanListener);

        Intent intent = new Intent(this, BindDeviceActivity.class);
        // This key must match the one BindDeviceActivity.init reads.
        intent.putExtra("BluetoothDevice", bluetoothDevice); // 传递被选中的设备
        startActivity(intent);
        finish();// 关闭
    }


    @OnClick({R.id.tv_serach_again})
    public void onClick() {
        if (mBluetoothAdapter == null) {
            showToast(getString(R.string.error_bluetooth_not_supported));
            return;
        }
        scanDevice();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BluetoothListenerManager.getInstance().removeScanListener(scanListener);
        BluetoothListenerManager.getInstance().removeConnectListener(connectListener);
        // Drops a scan that is still waiting out its 500 ms delay.
        mHandler.removeCallbacks(scanDeviceRunnable);
        mHandler = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Discovery is cancelled after the default back handling, so a scan does not keep running
        // once the screen is left.
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).cancelDiscovery();
    }


}
