/*
 * Shows and edits the device's do-not-disturb switch. On resume it asks the device for its switch
 * states when Bluetooth is available, and otherwise shows the stored value. Saving sends only the
 * checkbox state to the device. Both commands share one callback, which tells a read from a write
 * by the command's action, stores the result in DeviceSettingConfig and refreshes the checkbox
 * from that stored value. The start and end time rows only retarget the shared hour-minute picker,
 * and this screen never sends their times.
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
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.protocol.command.setting.SwitchSetting;

/**
 * 勿扰模式
 */
public class NotDisturbSettingActivity extends BaseSettingActivity {
    private static final String TAG = NotDisturbSettingActivity.class.getSimpleName();

    /**
     * Switch state. On a confirmed write, the checkbox value at the time the callback runs is what
     * gets stored.
     */
    private CheckBox cbSw;
    private RelativeLayout rlStartTime;
    private RelativeLayout rlEndTime;
    private TextView tvStartTime;
    private TextView tvEndTime;
    /**
     * One picker serves both time rows, and SelectView decides which label it writes to.
     */
    private HourMinView hmView;

    @Override
    protected View initContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_device_not_distur, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.not_disturb));

        cbSw = (CheckBox) findViewById(R.id.cb_sw);
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        hmView = (HourMinView) findViewById(R.id.hmView);
    }

    /**
     * Marks the tapped row as selected, clears the other row and retargets hmView, so later picks
     * change only that row's label. Any other view id does nothing.
     */
    public void SelectView(View v) {
        switch (v.getId()) {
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
            default:
                break;
        }
    }

    @Override
    protected void onSave() {
        super.onSave();
        // Without Bluetooth, the save does nothing beyond super.onSave(), and no loading dialog
        // appears.
        if (AppUtil.checkBluetooth(this)) {
            setToDevice(cbSw.isChecked());
        }
    }

    private void setToDevice(boolean check) {
        // iResultCallback closes this dialog on both success and failure.
        showBigLoadingProgress(getString(R.string.setting));
        byte state = (byte) (check ? 0x00 : 0x01);
        SwitchSetting switchSetting = new SwitchSetting(iResultCallback, 3, (byte) 0x01, (byte) 0x0e, state);//勿扰模式 数据类型：0x0e
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(switchSetting);
    }

    private void procGetOpenState() {
        // Built with only the callback, unlike the write in setToDevice. Its result reaches the
        // same iResultCallback.
        SwitchSetting switchSetting = new SwitchSetting(iResultCallback);
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(switchSetting);
    }

    /**
     * Serves reads and writes alike: getAction() picks the branch, and the dialog is dismissed
     * first in every case.
     */
    BaseCommand.CommandResultCallback iResultCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand baseCommand) {
            dismissLoadingDialog();
            if (baseCommand instanceof SwitchSetting) {
                if (baseCommand.getAction() == CommandConstant.ACTION_CHECK) {
                    boolean isOpen = GlobalVarManager.getInstance().isVibrationUpSwitch();
                    DeviceSettingConfig.setNotDisturb(!isOpen);
                    // Refreshes the checkbox from the config just written, so the screen and the
                    // stored value agree.
                    loadLocalData();
                    showToast(getString(R.string.successful));
                }
                if (baseCommand.getAction() == CommandConstant.ACTION_SET) {
                    // On a write, the checkbox is taken as the new value and is stored only after
                    // the device confirms it.
                    DeviceSettingConfig.setNotDisturb(cbSw.isChecked());
                    showToast(getString(R.string.set_success));
                }
            }
        }

        @Override
        public void onFail(BaseCommand baseCommand) {
            dismissLoadingDialog();
            if (baseCommand.getAction() == CommandConstant.ACTION_SET) {
                showToast(getString(R.string.set_failed));
            }
            if (baseCommand.getAction() == CommandConstant.ACTION_CHECK) {
                showToast(getString(R.string.failed));
            }
            // Any failure, read or write, puts the checkbox back to the last stored value, which
            // drops an unconfirmed toggle.
            loadLocalData();
        }
    };

    private void loadLocalData() {
        // runOnUiThread lets the command callbacks call this from any thread while the checkbox is
        // still changed on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cbSw.setChecked(DeviceSettingConfig.getNotDisturb());
            }
        });
    }

    @Override
    public void onResume() {
        // The device is re-read on every resume. The dialog shown here stays up until the callback
        // answers.
        if (AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.syncting));
            procGetOpenState();
        } else {
            loadLocalData();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).killCommandRunnable();//防止回退时，继续发命令
        super.onBackPressed();
        finish();
    }
}
