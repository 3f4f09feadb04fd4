/*
 * Lets the user set the device's auto-sleep switch and its bedtime and wake-up times. On resume,
 * it queues a switch read and an auto-sleep read; readCallback stores the results in
 * DeviceSyncConfig, and loadLocalTime fills the views from there. The time rows open a 24-hour
 * TimePickerDialog only while the switch box is checked. Saving asks for confirmation, then queues
 * an AutoSleep write followed by a SwitchSetting write, both handled by setCallback. After each
 * success or failure the views are redrawn from DeviceSyncConfig.
 */
package cn.selnorex.l38t.activity.setting;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.DeviceSyncConfig;
import cn.selnorex.l38t.constant.AppUtil;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.setting.AutoSleep;
import com.selnorex.bluetooth.protocol.command.setting.SwitchSetting;

import java.util.ArrayList;

public class PresetSleepActivity extends BaseActivity{
    @BindView(R.id.tv_main_bar_title)
    TextView tvMainBarTitle;
    @BindView(R.id.tv_edit)
    TextView tvEdit;

    @BindView(R.id.cb_sleep_sw)
    CheckBox cbSleepSw;
    @BindView(R.id.tv_auto_sleep)
    TextView tvAutoSleep;
    @BindView(R.id.tv_bedtime)
    TextView tvBedtime;
    @BindView(R.id.tv_awaketime)
    TextView tvAwaketime;

    /**
     * Holds the one open picker; a row click dismisses the old one before creating its own.
     */
    private TimePickerDialog tmPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preset_sleep);
        initView();
    }

    private void initView(){
        // The base bar is hidden, and this layout's own title and edit text are filled in instead.
        rlBar.setVisibility(View.GONE);
        tvMainBarTitle.setText(getString(R.string.preset_Sleep));
        tvEdit.setText(getString(R.string.save));
    }

    /**
     * Bedtime and wake-up rows do nothing while the switch box is unchecked.
     */
    @OnClick({2131558987, 2131558997, 2131558794, 2131558607, 2131558609})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.rl_bedtime:
                if (cbSleepSw.isChecked()) {
                    if (tmPicker != null) {
                        tmPicker.dismiss();
                        tmPicker = null;
                    }
                    // The picker opens at the time now shown; text that getTextTime cannot split
                    // gives 00:00.
                    int[] bedTimes = getTextTime(tvBedtime.getText().toString());
                    tmPicker =
                            new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hour, int minute) {
                                    // The time is written back only while the picker view is
                                    // shown, zero-padded, so hour 7 and minute 5 give 07:05.
                                    if (view.isShown()) {
                                        tvBedtime.setText(
                                                String.format("%02d", hour) + ":" + String.format("%02d", minute));
                                    }
                                }
                            }, bedTimes[0], bedTimes[1], true);

                    tmPicker.show();
                }
                break;
            case R.id.rl_awaketime:
                if (cbSleepSw.isChecked()) {
                    if (tmPicker != null) {
                        tmPicker.dismiss();
                        tmPicker = null;
                    }
                    int[] awakeTimes = getTextTime(tvAwaketime.getText().toString());

                    tmPicker =
                            new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hour, int minute) {
                                    if (view.isShown()) {
                                        tvAwaketime.setText(
                                                String.format("%02d", hour) + ":" + String.format("%02d", minute));
                                    }
                                }
                            }, awakeTimes[0], awakeTimes[1], true);
                    tmPicker.show();
                }
                break;
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.ll_edit:
                // Saving moves on to the confirm dialog only when AppUtil.checkBluetooth passes.
                if (AppUtil.checkBluetooth(this))
                    showSetAutoSleepDialog();
                break;
        }


    }
    /**
     * On confirm, equal times such as 22:00 and 22:00 get a failure toast and nothing is sent;
     * otherwise the times go out with the current switch state.
     */
    private void showSetAutoSleepDialog(){
        showTipDialogCancleAndPositive(getString(R.string.sync_to_device), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimissDialog();
                int[] bedTimes = getTextTime(tvBedtime.getText().toString());
                int[] awakeTimes = getTextTime(tvAwaketime.getText().toString());
                if (bedTimes[0] == awakeTimes[0] && bedTimes[1] == awakeTimes[1]){
                    showToast(getString(R.string.sleep_time_same_failed));
                }else {
                    setAutoSleep(cbSleepSw.isChecked(),
                            bedTimes[0], bedTimes[1], awakeTimes[0],
                            awakeTimes[1]);
                }

            }
        });
    }

    /**
     * Both commands share setCallback, and the AutoSleep write is queued ahead of the switch
     * write. The loading dialog shown here is dismissed when the switch write succeeds or when any
     * command fails.
     */
    private void setAutoSleep(boolean btnSwitch, int bedtimeH, int bedTimeM, int wakeupH, int wakeupM){
        showBigLoadingProgress(getString(R.string.setting));
        SwitchSetting switchSetting = new SwitchSetting(setCallback,
                                        3,
                                        (byte) 1,
                                        (byte) 3,
                btnSwitch?(byte)0x01:(byte)0x00);
        AutoSleep autoSleep = new AutoSleep(setCallback, (byte) bedtimeH, (byte) bedTimeM, (byte) wakeupH, (byte) wakeupM, (byte) 7);
        ArrayList<BaseCommand> list = new ArrayList<>();
        list.add(autoSleep);
        list.add(switchSetting);
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommands(list);
    }
    /**
     * Called once per command. The AutoSleep success saves the times read back from the text
     * views; the SwitchSetting success saves the switch, ends the dialog and redraws.
     */
    BaseCommand.CommandResultCallback setCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand baseCommand) {
            if (baseCommand instanceof AutoSleep){
                int[] bedTimes = getTextTime(tvBedtime.getText().toString());
                int[] awakeTimes = getTextTime(tvAwaketime.getText().toString());
                DeviceSyncConfig.setTime(bedTimes[0], bedTimes[1], awakeTimes[0], awakeTimes[1]);
            } else if (baseCommand instanceof SwitchSetting) {
                dismissLoadingDialog();
                DeviceSyncConfig.setAutoSleepSwitch(cbSleepSw.isChecked());
                showToast(getString(R.string.set_success));
                loadLocalTime();
            }
        }

        @Override
        public void onFail(BaseCommand baseCommand) {
            // On failure, unsaved edits in the views are replaced by the stored DeviceSyncConfig
            // values; times already saved by an earlier AutoSleep success stay saved.
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).killCommandRunnable();
            dismissLoadingDialog();
            loadLocalTime();
            showToast(getString(R.string.set_failed));
        }
    };
    /**
     * The dialog is dismissed only on the AutoSleep success, the second reply, or on a failure.
     * Without Bluetooth nothing is read and the views stay as they were.
     */
    private void getAutoSleep(){
        if(AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.syncting));
            SwitchSetting switchSetting = new SwitchSetting(readCallback);
            AutoSleep autoSleep = new AutoSleep(readCallback);
            ArrayList<BaseCommand> list = new ArrayList<>();
            list.add(switchSetting);
            list.add(autoSleep);
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommands(list);
        }
    }
    /**
     * The SwitchSetting result stores the sleep switch flag; the AutoSleep result stores the four
     * times, ends the dialog and redraws.
     */
    private BaseCommand.CommandResultCallback readCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand baseCommand) {
            if (baseCommand instanceof SwitchSetting){
                boolean flag = GlobalVarManager.getInstance().isSleepStateSwitch();
                DeviceSyncConfig.setAutoSleepSwitch(flag);
            }else if (baseCommand instanceof AutoSleep){
                dismissLoadingDialog();
                DeviceSyncConfig.setTime(GlobalVarManager.getInstance().getEnterSleepHour(),
                        GlobalVarManager.getInstance().getEnterSleepMin(),
                        GlobalVarManager.getInstance().getQuitSleepHour(),
                        GlobalVarManager.getInstance().getQuitSleepMin());
                loadLocalTime();
                showToast(getString(R.string.successful));
            }
        }

        @Override
        public void onFail(BaseCommand baseCommand) {
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).killCommandRunnable();
            dismissLoadingDialog();
            loadLocalTime();
            showToast(getString(R.string.failed));
        }
    };
    /**
     * Posts to the UI thread so the command callbacks can call it. Times are zero-padded, for
     * example 6:30 as 06:30, and the label reads the disable text while the switch is on and the
     * enable text while it is off.
     */
    private void loadLocalTime() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvBedtime.setText(String.format("%02d", DeviceSyncConfig.getBedTimeH()) + ":" + String.format("%02d", DeviceSyncConfig.getBedTimeM()));
                tvAwaketime.setText(String.format("%02d", DeviceSyncConfig.getAwakTimeH()) + ":" + String.format("%02d", DeviceSyncConfig.getAwakTimeM()));
                cbSleepSw.setChecked(DeviceSyncConfig.getAutoSleepSwitch());
                if (cbSleepSw.isChecked()) {
                    tvAutoSleep.setText(getString(R.string.preset_sleep_disable));
                } else {
                    tvAutoSleep.setText(getString(R.string.preset_sleep_enable));
                }
            }
        });

    }

    /**
     * Parses "HH:mm" into {hour, minute}, for example "23:05" into {23, 5}. Null, empty text, or
     * text that does not split into two non-empty parts at ':', such as "7" or "12:", gives {0,
     * 0}. Non-numeric parts make Integer.parseInt throw NumberFormatException.
     */
    public static int[] getTextTime(String txt) {
        int[] result = null;
        if (txt != null && !"".equals(txt)) {
            String[] values = txt.split(":");
            if (values != null && values.length == 2 && !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])) {
                int hour = Integer.parseInt(values[0]);
                int min = Integer.parseInt(values[1]);
                result = new int[]{hour, min};
            } else {
                result = new int[]{0, 0};
            }
        } else {
            result = new int[]{0, 0};
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAutoSleep();
    }

    @Override
    public void onBackPressed() {
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).killCommandRunnable();
        super.onBackPressed();
        finish();
    }
}
