/*
 * Edits the device's automatic sleep window and its on/off switch. Each resume reads the switch
 * and the bed and wake times from the device, stores them through DeviceSyncConfig and displays
 * them. Saving writes the values to the device and stores the screen's values once the device
 * accepts them. Both reading and writing send two commands as one batch. The loading dialog closes
 * only on the callback of the batch's second command or on any failure. The HourMinView edits
 * whichever time label was chosen last.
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
import cn.selnorex.l38t.config.DeviceSyncConfig;
import cn.selnorex.l38t.constant.AppUtil;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.setting.AutoSleep;
import com.selnorex.bluetooth.protocol.command.setting.SwitchSetting;

import java.util.ArrayList;

public class AutoSleepSettingActivity extends BaseSettingActivity {
    private static final String TAG = AutoSleepSettingActivity.class.getSimpleName();

    private RelativeLayout rlBedTime;  //选择睡觉时间框
    private RelativeLayout rlAwakeTime;//选择的醒来时间框

    private CheckBox cbAutoTrack; //自动追踪开关
    private TextView tvBedtime;     //显示睡觉时间
    private TextView tvAwaketime;    //显示醒来时间
    /**
     * Writes into whichever TextView SelectView handed it most recently.
     */
    private HourMinView hmView;

    @Override
    protected View initContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_device_auto_sleep, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.preset_Sleep));

        rlBedTime = (RelativeLayout) findViewById(R.id.rl_bedtime);
        rlAwakeTime = (RelativeLayout) findViewById(R.id.rl_awaketime);
        cbAutoTrack = (CheckBox) findViewById(R.id.cb_auto_track);
        tvBedtime = (TextView) findViewById(R.id.tv_bedtime);
        tvAwaketime = (TextView) findViewById(R.id.tv_awaketime);
        hmView = (HourMinView) findViewById(R.id.hmView);

        // Stored times are shown only when a device is bound; otherwise the labels keep the
        // layout's text.
        if (AppUtil.haveBindDevice()) {
            loadLocalTime();
        }
    }

    //  睡觉与醒来按钮
    public void SelectView(View view) {
        // Highlights the tapped row and points the picker at its label. Any other view id changes
        // nothing.
        switch (view.getId()) {
            case R.id.rl_bedtime:
                rlBedTime.setBackgroundResource(R.color.layout_selected_color);
                rlAwakeTime.setBackgroundResource(R.color.transparent);
                hmView.setTextView(tvBedtime);
                break;
            case R.id.rl_awaketime:
                rlBedTime.setBackgroundResource(R.color.transparent);
                rlAwakeTime.setBackgroundResource(R.color.layout_selected_color);
                hmView.setTextView(tvAwaketime);
                break;
        }
    }

    @Override
    protected void onSave() {
        super.onSave();
        // checkBluetooth gates both the check below and the sending.
        if (AppUtil.checkBluetooth(this)) {
            int[] bedIntTime = getTextTime(tvBedtime.getText().toString());
            int[] awakeIntTime = getTextTime(tvAwaketime.getText().toString());

            // Rejects a bed time equal to the wake time in both hour and minute. For example,
            // 23:00 and 23:00 is rejected, while 23:00 and 07:00 passes.
            if (bedIntTime[0] == awakeIntTime[0] && bedIntTime[1] == awakeIntTime[1]) {
                showToast(getString(R.string.sleep_time_same_failed));
            } else {
                setAutoSleep(cbAutoTrack.isChecked(), bedIntTime[0], bedIntTime[1], awakeIntTime[0], awakeIntTime[1]);
            }
        }
    }

    private void getAutoSleep() {
        if (AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.syncting));
            // The read sends the switch first and the times second. The dialog closes on AutoSleep
            // success, since that command comes last.
            SwitchSetting mSwitchSetting = new SwitchSetting(readCallback);
            AutoSleep mAutoSleep = new AutoSleep(readCallback);
            ArrayList<BaseCommand> commands = new ArrayList<BaseCommand>();
            commands.add(mSwitchSetting);
            commands.add(mAutoSleep);
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommands(commands);
        }
    }
    
    private BaseCommand.CommandResultCallback readCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand command) {
            // The switch result is only stored here; the labels refresh when the times arrive.
            if (command instanceof SwitchSetting) {
                boolean isSwitch = GlobalVarManager.getInstance().isSleepStateSwitch();
                DeviceSyncConfig.setAutoSleepSwitch(isSwitch);
            }else if(command instanceof AutoSleep){
                dismissLoadingDialog();
                // Both the times and the earlier switch value are stored before loadLocalTime, so
                // the labels show the device's values.
                DeviceSyncConfig.setTime(GlobalVarManager.getInstance().getEnterSleepHour(),
                        GlobalVarManager.getInstance().getEnterSleepMin(),
                        GlobalVarManager.getInstance().getQuitSleepHour(),
                        GlobalVarManager.getInstance().getQuitSleepMin());
                loadLocalTime();
                showToast(getString(R.string.successful));
            }
        }

        @Override
        public void onFail(BaseCommand command) {
            // Any failure drops the remaining queued commands, closes the dialog and shows the
            // last stored values.
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).killCommandRunnable();
            dismissLoadingDialog();
            loadLocalTime();
            showToast(getString(R.string.failed));
        }
    };
    /**
     * Formats the stored values with two digits each; for example, 7 and 5 become "07:05". It
     * posts to the UI thread so the command callbacks can call it.
     */
    private void loadLocalTime() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                tvBedtime.setText(String.format("%02d", DeviceSyncConfig.getBedTimeH()) + ":" + String.format("%02d", DeviceSyncConfig.getBedTimeM()));
                tvAwaketime.setText(String.format("%02d", DeviceSyncConfig.getAwakTimeH()) + ":" + String.format("%02d", DeviceSyncConfig.getAwakTimeM()));
                cbAutoTrack.setChecked(DeviceSyncConfig.getAutoSleepSwitch());
            }
        });
    }

    BaseCommand.CommandResultCallback setCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand command) {
            if (command instanceof AutoSleep) {

                // Stores the values read back from the labels, not from the device, once AutoSleep
                // is accepted.
                int[] bedIntTime = getTextTime(tvBedtime.getText().toString());
                int[] awakeIntTime = getTextTime(tvAwaketime.getText().toString());

                DeviceSyncConfig.setTime(bedIntTime[0], bedIntTime[1], awakeIntTime[0], awakeIntTime[1]);
            } else if (command instanceof SwitchSetting) {
                dismissLoadingDialog();
                DeviceSyncConfig.setAutoSleepSwitch(cbAutoTrack.isChecked());
                showToast(getString(R.string.set_success));
                loadLocalTime();
            }
        }

        @Override
        public void onFail(BaseCommand command) {
            // If AutoSleep succeeded and the switch then failed, the new times are already stored
            // but the switch is not, and the labels reload from that mixed state.
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).killCommandRunnable();
            dismissLoadingDialog();
            loadLocalTime();
            showToast(getString(R.string.set_failed));

        }
    };

    private void setAutoSleep(boolean switchStatus, int bedHour, int bedMin, int wakeHour, int wakeMin) {
        showBigLoadingProgress(getString(R.string.setting));

        // Maps the checkbox to 1 when checked and 0 otherwise.
        byte status = switchStatus == true ? (byte) 0x01 : (byte) 0x00;

        //增加自动睡眠开关设置
        final int configMode = 3;
        final byte autoSleepSwitch = 3;
        SwitchSetting mSwitchSetting = new SwitchSetting(setCallback, configMode, (byte) 1, autoSleepSwitch, status);

        // Hours and minutes are cast to byte; values from 0 to 23 and from 0 to 59 fit without
        // change.
        AutoSleep mAutoSleep = new AutoSleep(setCallback, (byte) bedHour, (byte) bedMin, (byte) wakeHour, (byte) wakeMin, (byte) 0x07);
        ArrayList<BaseCommand> commands = new ArrayList<BaseCommand>();
        // The times are queued before the switch, the order that setCallback relies on to finish
        // on SwitchSetting.
        commands.add(mAutoSleep);
        commands.add(mSwitchSetting);
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommands(commands);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads from the device on every resume, which replaces any unsaved edits on screen.
        getAutoSleep();
    }

    @Override
    public void onBackPressed() {
        //停止
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).killCommandRunnable();
        super.onBackPressed();
        finish();
    }

}
