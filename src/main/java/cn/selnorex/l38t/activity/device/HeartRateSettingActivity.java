/*
 * Edits the bound device's heart-rate settings: an auto-tracking interval and a low/high alarm
 * range. Each onResume queries both values from the device, caches them in DeviceSyncConfig and
 * redraws the views from that cache. Saving validates the text fields and sends an
 * AutoTrackHeartRate and a HeartRateAlarm command together; once the alarm command succeeds, it
 * writes the entered values to the same cache. The views are always drawn from DeviceSyncConfig,
 * and any failure redraws them from it, discarding unsaved edits.
 */
package cn.selnorex.l38t.activity.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.show.HeartRateInfoView;
import cn.selnorex.l38t.activity.device.base.BaseSettingActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.config.DeviceSyncConfig;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.utils.HeartRateDialogHelper;
import cn.selnorex.netlib.bean.account.UserInfoBean;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.setting.AutoTrackHeartRate;
import com.selnorex.bluetooth.protocol.command.setting.HeartRateAlarm;

import java.util.ArrayList;
import java.util.List;

public class HeartRateSettingActivity extends BaseSettingActivity {
    private static final String TAG = HeartRateSettingActivity.class.getSimpleName();

    private LinearLayout llMain;
    private CheckBox cbAutoTrack;
    private TextView tvFrequency;
    private CheckBox cbAlarm;
    private TextView tvDown;
    private TextView tvUp;

    private HeartRateDialogHelper heartRateDialogHelper;
    private HeartRateInfoView heartRateInfoView;

    @Override
    protected View initContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_device_heart_rate, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.heart_Rate));
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        cbAutoTrack = (CheckBox) findViewById(R.id.cb_auto_track);
        tvFrequency = (TextView) findViewById(R.id.tv_frequency);
        cbAlarm = (CheckBox) findViewById(R.id.cb_alarm);
        tvDown = (TextView) findViewById(R.id.tv_down);
        tvUp = (TextView) findViewById(R.id.tv_up);
        heartRateInfoView = (HeartRateInfoView) findViewById(R.id.heartRateInfoView);
        // The info view is refreshed with the account's age only when a user record exists.
        UserInfoBean userInfoBean = AccountConfig.getUserInfoBean();
        if (userInfoBean != null) {
            heartRateInfoView.refreshView(userInfoBean.getAge());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Without a bound device the views keep their layout values until a query succeeds.
        if (AppUtil.haveBindDevice()) {
            showLocalConfigData();
        }
        heartRateDialogHelper = new HeartRateDialogHelper();
    }

    private void showLocalConfigData() {
        // Posted to the UI thread because it is also called from the command failure callbacks,
        // and both helpers write to views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLocalConfigHeartRateTime();
                showLocalConfigHeartAlarm();
            }
        });
    }

    /**
     * Click handler for the three editable rows. Each dialog opens only while its switch is
     * checked, and it is given the TextView of the row that was tapped.
     */
    public void onViewCLick(View view) {
        switch (view.getId()) {
            case R.id.rl_frequency:
                if (cbAutoTrack.isChecked()) {
                    heartRateDialogHelper.showFrDialog(this, llMain, tvFrequency);
                }
                break;
            case R.id.tv_down:
                if (cbAlarm.isChecked()) {
                    heartRateDialogHelper.showHeartAlarmValuesDialog(this, llMain, tvDown);
                }
                break;
            case R.id.tv_up:
                if (cbAlarm.isChecked()) {
                    heartRateDialogHelper.showHeartAlarmValuesDialog(this, llMain, tvUp);
                }
                break;
        }
    }

    @Override
    protected void onSave() {
        super.onSave();
        if (AppUtil.checkBluetooth(this) && sendCheck()) {
            setHeartRate();
        }
    }

    /**
     * Parses all three fields as integers and returns true only when they form a valid request.
     * Any non-numeric field shows set_failed, including the frequency while tracking is off. The
     * alarm bounds are checked even while the alarm switch is off. For example, down 50 and up 50
     * is rejected with heart_rate_alarm_down_over_up, while down 50 and up 120 passes.
     */
    private boolean sendCheck() {
        boolean success = false;
        try {
            int tvFrequencyValue = Integer.parseInt(tvFrequency.getText().toString());
            if (tvFrequencyValue < 0 && cbAutoTrack.isChecked()) {
                showToast(getString(R.string.auto_track_select_time_first));
            } else {
                int tvDownValue = Integer.parseInt(tvDown.getText().toString());
                int tvUpValue = Integer.parseInt(tvUp.getText().toString());
                if (tvDownValue <= 0) {
                    showToast(getString(R.string.heart_rate_alarm_down_select_first));
                } else if (tvUpValue <= 0) {
                    showToast(getString(R.string.heart_rate_alarm_up_select_first));
                } else if (tvUpValue <= tvDownValue) {
                    showToast(getString(R.string.heart_rate_alarm_down_over_up));
                } else {
                    success = true;
                }
            }
        } catch (NumberFormatException exception) {
            showToast(getString(R.string.set_failed));
        }

        return success;
    }

    public void setHeartRate() {
        if (AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.setting));

            // With tracking off the interval sent is 0, which setTvFrequencyValue also treats as
            // switched off.
            int interval = 0;
            if (cbAutoTrack.isChecked()) {
                interval = Integer.parseInt(tvFrequency.getText().toString());
            }
            boolean alarmSwitch = cbAlarm.isChecked();
            int alarmDown = Integer.parseInt(tvDown.getText().toString());
            int alarmUp = Integer.parseInt(tvUp.getText().toString());

            AutoTrackHeartRate autoTrackHeartRate = new AutoTrackHeartRate(setCallback, interval);
            // The byte casts keep only the low eight bits of each bound, and the constructor takes
            // the upper bound before the lower one.
            HeartRateAlarm heartRateAlarm = new HeartRateAlarm(setCallback, alarmSwitch, (byte) alarmUp, (byte) alarmDown);

            // Both commands are handed to the shared Bluetooth manager in a single sendCommands
            // call.
            List<BaseCommand> commands = new ArrayList<>();
            commands.add(autoTrackHeartRate);
            commands.add(heartRateAlarm);
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommands(commands);
        }
    }

    private BaseCommand.CommandResultCallback setCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand command) {
            // Only the HeartRateAlarm success, the second command in the list, closes the loading
            // dialog and saves. An AutoTrackHeartRate success is ignored here.
            if (command instanceof HeartRateAlarm) {
                dismissLoadingDialog();
                showToast(getString(R.string.set_success));
                saveToLocal();
            }
        }

        @Override
        public void onFail(BaseCommand command) {
            // A failure of either command restores the views from the cache, dropping the user's
            // unsaved edits.
            dismissLoadingDialog();
            showLocalConfigData();
            showToast(getString(R.string.set_failed));

        }
    };

    /**
     * The frequency text is parsed even when tracking is off, so it must still hold a number at
     * this point.
     */
    private void saveToLocal() {
        int frequency = Integer.parseInt(tvFrequency.getText().toString());
        boolean alarm = cbAlarm.isChecked();
        int down = Integer.parseInt(tvDown.getText().toString());
        int up = Integer.parseInt(tvUp.getText().toString());

        // With tracking off only the switch is cleared and the stored interval is kept. A stored
        // 30 stays 30 and is shown next to an unchecked box.
        if (cbAutoTrack.isChecked()) {
            setTvFrequencyValue(frequency);
        } else {
            setTvFrequencyValue(0);
        }

        DeviceSyncConfig.setHeartRateAlarm(alarm, up, down);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume replaces on-screen edits with the device's values.
        queryHeartRate();
    }

    private void queryHeartRate() {
        if (AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.syncting));
            AutoTrackHeartRate autoTrackHeartRate = new AutoTrackHeartRate(queryCallback);
            HeartRateAlarm heartRateAlarm = new HeartRateAlarm(queryCallback);

            List<BaseCommand> commands = new ArrayList<>();
            commands.add(autoTrackHeartRate);
            commands.add(heartRateAlarm);
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommands(commands);
        }
    }

    private BaseCommand.CommandResultCallback queryCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand command) {
            if (command instanceof AutoTrackHeartRate) {
                // The interval is read from GlobalVarManager, not from the command object as the
                // alarm result below is.
                setTvFrequencyValue(GlobalVarManager.getInstance().getAutoHeartRateTime());
            } else if (command instanceof HeartRateAlarm) {
                // The alarm reply, from the second command queued, is the one that closes the
                // loading dialog.
                dismissLoadingDialog();
                HeartRateAlarm heartRateAlarm = (HeartRateAlarm) command;
                showHeartAlarmValue(heartRateAlarm);
                showToast(getString(R.string.successful));
            }
        }

        @Override
        public void onFail(BaseCommand command) {
            dismissLoadingDialog();
            showLocalConfigData();
            showToast(getString(R.string.auto_track_query_fail));
        }
    };


    /**
     * A value of 0 means tracking is off and leaves the stored interval untouched; any other value
     * turns tracking on and stores it. The cache is written before the redraw, so the views mirror
     * DeviceSyncConfig.
     */
    private void setTvFrequencyValue(final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (value == 0) {
                    DeviceSyncConfig.setAutoHeartRateTimeSwitch(false);
                } else {
                    DeviceSyncConfig.setAutoHeartRateTimeSwitch(true);
                    DeviceSyncConfig.setAutoHeartRateTime(value);
                }

                showLocalConfigHeartRateTime();
            }
        });
    }

    private void showHeartAlarmValue(final HeartRateAlarm heartRateAlarm) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Caches the switch and both bounds as the device reported them, then redraws from
                // the cache.
                DeviceSyncConfig.setHeartRateAlarm(heartRateAlarm.isAlarmSwitch(), heartRateAlarm.getAlarmUp(), heartRateAlarm.getAlarmDown());
                showLocalConfigHeartAlarm();
            }
        });
    }

    private void showLocalConfigHeartAlarm() {
        cbAlarm.setChecked(DeviceSyncConfig.getHeartRateAlarmSwitch());
        tvDown.setText(DeviceSyncConfig.getHeartRateAlarmDown() + "");
        tvUp.setText(DeviceSyncConfig.getHeartRateAlarmUp() + "");
    }

    private void showLocalConfigHeartRateTime() {
        int frequency = DeviceSyncConfig.getAutoHeartRateTime();
        boolean aSwitch = DeviceSyncConfig.getAutoHeartRateTimeSwitch();

        if (aSwitch) {
            cbAutoTrack.setChecked(true);
        } else {
            cbAutoTrack.setChecked(false);
        }

        // The interval text is shown whether or not tracking is enabled.
        tvFrequency.setText(frequency + "");
    }
}
