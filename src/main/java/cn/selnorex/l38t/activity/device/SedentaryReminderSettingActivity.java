/*
 * Shows and edits the device's sedentary reminder: an on/off switch, a frequency, a step count,
 * start and end times and a set of day flags. On each resume it reads the current setting from the
 * device into the views when Bluetooth is available; otherwise the defaults from initView stay.
 * Saving first validates the fields in sendCheck. sendDataToDevice then packs the switch and day
 * flags into one byte, and setSedentaryReminder sends everything as a SedentaryRemind command.
 * Reads and writes use separate callbacks, so only a read fills the views.
 */
package cn.selnorex.l38t.activity.device;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.dialog.SedentaryReminderDialogHelper;
import cn.selnorex.l38t.UI.show.HourMinView;
import cn.selnorex.l38t.UI.show.NewWeekView;
import cn.selnorex.l38t.activity.device.base.BaseSettingActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.utils.AppLogger;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.setting.SedentaryRemind;

/**
 * 久坐提醒
 */
public class SedentaryReminderSettingActivity extends BaseSettingActivity {
    private static final String TAG = SedentaryReminderSettingActivity.class.getSimpleName();

    private CheckBox cbSw;
    private TextView tvFrequency;
    private TextView tvStep;
    private RelativeLayout rlStartTime;
    private RelativeLayout rlEndTime;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private NewWeekView weekView;
    private HourMinView hmView;
    private LinearLayout llMain;

    /**
     * Opens the frequency and step pickers, which write the chosen value into tvFrequency or
     * tvStep.
     */
    private SedentaryReminderDialogHelper sedentaryReminderDialogHelper;

    @Override
    protected View initContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_device_sedentary_reminder, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.sedentary_reminder));

        llMain = (LinearLayout) findViewById(R.id.ll_main);
        cbSw = (CheckBox) findViewById(R.id.cb_sw);
        tvFrequency = (TextView) findViewById(R.id.tv_frequency);
        tvStep = (TextView) findViewById(R.id.tv_step);
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        weekView = (NewWeekView) findViewById(R.id.weekView);
        // A seven-character flag string used until the device's reply replaces it.
        // sendDataToDevice later puts the switch bit in front of it.
        weekView.setValue("1111100");
        cbSw.setChecked(false);
        hmView = (HourMinView) findViewById(R.id.hmView);
        sedentaryReminderDialogHelper = new SedentaryReminderDialogHelper();
    }

    @Override
    protected void onSave() {
        super.onSave();
        if (sendCheck()) {
            sendDataToDevice();
        }
    }

    private boolean sendCheck() {
        // Step is parsed whether or not the switch is on. The other fields are read and checked
        // only when it is on.
        int step = Integer.parseInt(tvStep.getText().toString());
        if (cbSw.isChecked()) {
            int frequency = Integer.parseInt(tvFrequency.getText().toString());
            String cycleTime = weekView.getValue();
            String startTime = tvStartTime.getText().toString();
            String endTime = tvEndTime.getText().toString();

            // The checks run in order and stop at the first failure, each showing its own tip.
            // Frequency and step must be positive, at least one day flag must be set, and the
            // start and end time texts must differ.
            if (frequency <= 0) {
                showToast(getString(R.string.set_sedentary_frequency_tip));
                return false;
            }
            if (step <= 0) {
                showToast(getString(R.string.set_sedentary_step_tip));
                return false;
            }
            // For example, "0000000" has no day set and is rejected.
            if (!cycleTime.contains("1")) {
                showToast(getString(R.string.set_sedentary_cycleTime_tip));
                return false;
            }
            if (startTime.equals(endTime)) {
                showToast(getString(R.string.set_sedentary_time_same_tip));
                return false;
            }
        }

        // When the switch is off nothing else is validated, so the reminder can be turned off
        // whatever the fields hold.
        return true;
    }

    private void sendDataToDevice() {

        boolean check = cbSw.isChecked();
        // These fallbacks stay in place if a field does not parse as a number.
        int frequency = 0;
        int step = 10;
        try {
            frequency = Integer.parseInt(tvFrequency.getText().toString());
            step = Integer.parseInt(tvStep.getText().toString());
        } catch (NumberFormatException e) {
        }
        // Each array holds the hour at index 0 and the minute at index 1.
        int[] startTimes = getTextTime(tvStartTime.getText().toString());
        int[] endTimes = getTextTime(tvEndTime.getText().toString());
        String cycleTime = weekView.getValue();
        if (check) {
            cycleTime = "1" + cycleTime;
        } else {
            cycleTime = "0" + cycleTime;
        }
        // Example: days "1111100" with the switch on become "11111100", which parses to 252 and is
        // stored in the byte as -4. With the switch off, "01111100" gives 124. Eight binary digits
        // never exceed 255, so the cast keeps every bit.
        byte week = (byte) Integer.parseInt(cycleTime, 2);//字节中第一位表示提醒开关 1代表开启
        AppLogger.d(TAG, "cycleTime=" + week);
        setSedentaryReminder(week, frequency, startTimes[0], startTimes[1], endTimes[0], endTimes[1], step);
    }

    /**
     * 提醒设置
     */
    private void setSedentaryReminder(byte week, int frequency, int startHour, int startMin, int endHour, int endMin, int step) {
        // With Bluetooth off the save ends here, with no dialog and no toast.
        if (AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.syncting));

            // Each (byte) cast keeps only the low 8 bits of its int, while step goes to the
            // command as a full int.
            SedentaryRemind sedentaryRemind = new SedentaryRemind(setCallback, week, (byte) frequency, (byte) startHour, (byte) startMin, (byte) endHour, (byte) endMin, step);
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(sedentaryRemind);
        }
    }

    /**
     * Used only for writes, so a confirmed save leaves the views as the user set them.
     */
    private BaseCommand.CommandResultCallback setCallback = new BaseCommand.CommandResultCallback() {

        @Override
        public void onSuccess(BaseCommand baseCommand) {
            dismissLoadingDialog();
            showToast(getString(R.string.set_success));
        }

        @Override
        public void onFail(BaseCommand baseCommand) {
            dismissLoadingDialog();
            showToast(getString(R.string.set_failed));
        }
    };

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

    /**
     * Taps on the frequency and step rows are ignored while the switch is off, so those values
     * change only for an enabled reminder.
     */
    public void onViewCLick(View myView) {
        switch (myView.getId()) {
            case R.id.ll_frequency:
                if (cbSw.isChecked()) {
                    sedentaryReminderDialogHelper.showFrDialog(this, llMain, tvFrequency);
                }
                break;
            case R.id.ll_step:
                if (cbSw.isChecked()) {
                    sedentaryReminderDialogHelper.showStepDialog(this, llMain, tvStep);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取久坐提醒
     */
    private void getSedentaryReminder() {
        if (AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.syncting));

            SedentaryRemind sedentaryRemind = new SedentaryRemind(readCallback);
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(sedentaryRemind);
        }
    }

    /**
     * Used only for reads. On success, the command object itself carries the device's values.
     */
    private BaseCommand.CommandResultCallback readCallback = new BaseCommand.CommandResultCallback() {

        @Override
        public void onSuccess(BaseCommand baseCommand) {
            dismissLoadingDialog();
            // The cast holds because this callback is attached only to the SedentaryRemind built
            // in getSedentaryReminder.
            showSedentaryReminder((SedentaryRemind) baseCommand);
        }

        @Override
        public void onFail(BaseCommand baseCommand) {
            dismissLoadingDialog();
            showToast(getString(R.string.failed));
        }

    };

    private void showSedentaryReminder(final SedentaryRemind sedentaryRemind) {
        // Posting through runOnUiThread lets the read callback call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cbSw.setChecked(sedentaryRemind.isRemindSwitch());
                tvFrequency.setText("" + sedentaryRemind.getFrequencyTime());
                tvStep.setText("" + sedentaryRemind.getStep());
                // %02d pads to two digits, so hour 9 and minute 5 show as "09:05".
                tvStartTime.setText(String.format("%02d", sedentaryRemind.getStartHour()) + ":" + String.format("%02d", sedentaryRemind.getStartMin()));
                tvEndTime.setText(String.format("%02d", sedentaryRemind.getEndHour()) + ":" + String.format("%02d", sedentaryRemind.getEndMin()));
                // Replaces the default day flags set in initView with the device's own flags.
                weekView.setValue(sedentaryRemind.getCycleTimeString());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device is read on every resume, so coming back to the screen discards edits that
        // were not saved.
        getSedentaryReminder();
    }

    @Override
    public void onBackPressed() {
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).killCommandRunnable();//防止回退时，继续发命令
        super.onBackPressed();
        finish();
    }
}
