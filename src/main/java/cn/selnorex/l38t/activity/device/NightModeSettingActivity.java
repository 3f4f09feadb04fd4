/*
 * Switches a night mode on the device by setting its screen brightness: 35 when on, 60 when off.
 * On resume it reads the brightness from the device and caches it in DeviceSettingConfig, or shows
 * the cached value when Bluetooth is unavailable. The checkbox is checked whenever the cached
 * brightness is at most 35. Saving sends a DeviceLight command and caches the value on success.
 * The start and end time rows only choose which TextView the HourMinView edits.
 */
package cn.selnorex.l38t.activity.device;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.show.HourMinView;
import cn.selnorex.l38t.activity.device.base.BaseSettingActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.DeviceSettingConfig;
import cn.selnorex.l38t.constant.AppUtil;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.device.DeviceLight;

public class NightModeSettingActivity extends BaseSettingActivity {
    private static final String TAG = NightModeSettingActivity.class.getSimpleName();

    /**
     * 夜间模式开/关时发送给设备的屏幕亮度值
     */
    public static final int NIGHT_MODE_ON = 35;
    private static final int NIGHT_MODE_OFF = 60;

    private CheckBox cbSw;
    private RelativeLayout rlStartTime;
    private RelativeLayout rlEndTime;
    private TextView tvStartTime;
    private TextView tvEndTime;

    private HourMinView hmView;

    @Override
    protected View initContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_device_night_mode, null);

    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.night_mode));
        cbSw = (CheckBox) findViewById(R.id.cb_sw);

        rlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);

        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        hmView = (HourMinView) findViewById(R.id.hmView);

    }

    /**
     * Highlights the tapped row, clears the other one and points the HourMinView at that row's
     * TextView; other view ids are ignored.
     */
    public void SelectView(View view) {
        switch (view.getId()) {
            case R.id.rl_start_time:
                rlStartTime.setBackgroundResource(R.color.layout_selected_color);
                rlEndTime.setBackgroundResource(R.color.transparent);

                hmView.setTextView(tvStartTime);
                break;
            case R.id.rl_end_time:
                rlStartTime.setBackgroundResource(R.color.transparent);
                rlEndTime.setBackgroundResource(R.color.layout_selected_color);

                hmView.setTextView(tvEndTime);
                break;
        }
    }


    @Override
    protected void onSave() {
        super.onSave();
        if (AppUtil.checkBluetooth(this)) {
            setToDevice(cbSw.isChecked());
        }
    }


    private void setToDevice(boolean sw) {
        showBigLoadingProgress(getString(R.string.setting));
        // The checkbox state picks the brightness: checked gives 35, unchecked gives 60.
        int screenLight = NIGHT_MODE_OFF;
        if (sw) {
            screenLight = NIGHT_MODE_ON;
        }
        DeviceLight command = new DeviceLight(setCallback, screenLight);
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(command);
    }

    private void procGetDeviceLight() {
        // A DeviceLight built with only a callback is used here as a read: readCallback takes the
        // brightness from the returned command.
        DeviceLight command = new DeviceLight(readCallback);
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(command);
    }

    private BaseCommand.CommandResultCallback setCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand cmd) {
            dismissLoadingDialog();
            // the value set is cached, as a read would, for a later open without Bluetooth
            DeviceSettingConfig.setDeviceLight(cbSw.isChecked() ? NIGHT_MODE_ON : NIGHT_MODE_OFF);
            showToast(getString(R.string.set_success));
        }

        @Override
        public void onFail(BaseCommand cmd) {
            dismissLoadingDialog();
            showToast(getString(R.string.set_failed));

        }
    };

    private BaseCommand.CommandResultCallback readCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand cmd) {
            // The loading dialog is closed for any successful command, before the type check.
            dismissLoadingDialog();
            if (cmd instanceof DeviceLight) {
                DeviceLight deviceLight = (DeviceLight) cmd;
                // The device value is cached first because loadLocalData reads only the cache.
                DeviceSettingConfig.setDeviceLight(deviceLight.getScreenLight());
                loadLocalData();
            }
        }

        @Override
        public void onFail(BaseCommand cmd) {
            dismissLoadingDialog();
            // Read failures only show a toast, and the checkbox keeps its previous state.
            showToast(getString(R.string.failed));
        }
    };

    private void loadLocalData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any brightness at or below 35 counts as night mode, so a device value of 20
                // checks the box and 60 clears it.
                if (DeviceSettingConfig.getDeviceLight() <= NIGHT_MODE_ON) {
                    cbSw.setChecked(true);
                } else {
                    cbSw.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // The loading dialog shown here is closed by readCallback whether the read succeeds or
        // fails.
        if (AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.syncting));
            procGetDeviceLight();
        } else {
            loadLocalData();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The manager's command runnable is killed before leaving. finish() then closes the
        // activity even if the base back handling did not.
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).killCommandRunnable();
        super.onBackPressed();
        finish();
    }

}
