/*
 * Shows and edits the device's notice hand-up switch, which is kept locally in PushConfig. On
 * resume it reads the switch from the device when Bluetooth is available, and otherwise shows the
 * stored value. Saving writes the checkbox to the device. One callback serves both commands: it
 * tells them apart by action, stores the outcome and refreshes the checkbox from storage.
 */
package cn.selnorex.l38t.activity.device;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.device.base.BaseSettingActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.push.config.PushConfig;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.protocol.command.setting.SwitchSetting;

/**
 * 通知抬腕提示
 */
public class NoticeHandUpSettingActivity extends BaseSettingActivity {
    private static final String TAG = AutoSleepSettingActivity.class.getSimpleName();

    private CheckBox cbSw;

    @Override
    protected View initContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_device_notice_hand_up, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.notice_hand_up));

        cbSw = (CheckBox) findViewById(R.id.cb_sw);
    }

    @Override
    protected void onSave() {
        super.onSave();
        if (AppUtil.checkBluetooth(this)) {
            setToDevice(cbSw.isChecked());
        }
    }

    private void setToDevice(boolean check) {
        // iResultCallback dismisses this dialog on both success and failure.
        showBigLoadingProgress(getString(R.string.setting));
        byte state = (byte) (check ? 0x01 : 0x00);
        SwitchSetting switchSetting = new SwitchSetting(iResultCallback, 3, (byte) 0x01, (byte) 0x0d, state);//通知抬腕 数据类型：0x0d,数据内容：0代表关闭，1代表开启.
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(switchSetting);
    }

    private void procGetOpenState() {
        // Its reply reaches iResultCallback, whose ACTION_CHECK branch copies the device's value
        // into PushConfig.
        SwitchSetting switchSetting = new SwitchSetting(iResultCallback);
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(switchSetting);
    }

    BaseCommand.CommandResultCallback iResultCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand baseCommand) {
            dismissLoadingDialog();
            if (baseCommand instanceof SwitchSetting) {
                if (baseCommand.getAction() == CommandConstant.ACTION_CHECK) {
                    // The value is taken from GlobalVarManager rather than from the command
                    // object. It is stored before the checkbox is refreshed from PushConfig.
                    boolean isOpen = GlobalVarManager.getInstance().isNoticeHandUpSwitch();
                    PushConfig.setNoticeHandUp(isOpen);
                    loadLocalData();
                    showToast(getString(R.string.successful));
                }
                if (baseCommand.getAction() == CommandConstant.ACTION_SET) {
                    // The checkbox state is stored only once the device has confirmed the write,
                    // so a failed write leaves PushConfig unchanged.
                    PushConfig.setNoticeHandUp(cbSw.isChecked());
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

            // After any failure, restores the checkbox from PushConfig, dropping a toggle the
            // device never confirmed.
            loadLocalData();
        }
    };

    private void loadLocalData() {
        // Posting through runOnUiThread lets the callbacks call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cbSw.setChecked(PushConfig.getNoticeHandUp());
            }
        });
    }

    @Override
    public void onResume() {
        // Without Bluetooth, no dialog is shown and the stored value is displayed at once.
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
