/*
 * Lets the user view and change two heart rate settings held on a connected Bluetooth device: the
 * automatic tracking interval and an alarm with a low and a high threshold. On each resume it
 * queries the tracking interval, stores the reply in DeviceSyncConfig and then chains a query for
 * the alarm; the screen is redrawn from DeviceSyncConfig rather than straight from the replies.
 * Edits made with the checkboxes or the wheel popups are validated, confirmed in a dialog and then
 * sent as set commands. A successful set triggers a fresh query so the stored values follow the
 * device, while a failure or a cancelled dialog puts the earlier values back on screen.
 */
package cn.selnorex.l38t.activity.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.DeviceSyncConfig;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.l38t.utils.SelectWheelPopupWindow2;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.setting.AutoTrackHeartRate;
import com.selnorex.bluetooth.protocol.command.setting.HeartRateAlarm;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class HeartRateSettingActivity extends BaseActivity {

    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.cb_auto_track)
    CheckBox cbAutoTrack;
    @BindView(R.id.tv_frequency_value)
    TextView tvFrequencyValue;
    @BindView(R.id.cb_heart_rate_alarm)
    CheckBox cbHeartRateAlarm;
    @BindView(R.id.tv_heart_rate_alarm_down_value)
    TextView tvHeartRateAlarmDownValue;
    @BindView(R.id.tv_heart_rate_alarm_up_value)
    TextView tvHeartRateAlarmUpValue;
    /**
     * Each of the three wheel popups is built on first use and reused on later opens; the
     * listeners they capture read the shared index fields below.
     */
    private SelectWheelPopupWindow2 wheelWindowTime;
    private SelectWheelPopupWindow2 wheelPopupWindowHeartDown;
    private SelectWheelPopupWindow2 wheelPopupWindowHeartUp;
    /**
     * Index into timeItems chosen on the interval wheel; it is reset from the shown text each time
     * the wheel opens and updated when a scroll finishes.
     */
    private int mCurrentItem = 0;
    /**
     * Index of the last queried interval within timeItems; it keeps its old value when the device
     * reports a value not in the list, such as 0.
     */
    private int pr_time_item;
    /**
     * Indices into heartItems of the thresholds shown before the current edit; the cancel button
     * of the alarm confirmation writes these back to the text views.
     */
    private int pr_down_item = 0;
    private int pr_up_item = 0;


    /**
     * Interval choices offered by the wheel, kept as text; matches against the shown interval
     * compare these strings rather than parsing them.
     */
    private String[] timeItems;
    /**
     * Threshold choices; index i stands for the value i + 50.
     */
    private String[] heartItems;
    /**
     * Scroll index shared by the low and high wheels; each opener resets it from its own text view
     * first, so an index left by one wheel does not carry into the other.
     */
    private int mCurrentHeartItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_setting);
        setTitle(getString(R.string.heart_Rate));
        // The auto-track checkbox is not set here; it is set when the query started in onResume
        // returns or fails.
        init();
    }

    private void init() {
        timeItems = new String[]{"15", "30", "45"};
        tvFrequencyValue.setText("" + DeviceSyncConfig.getAutoHeartRateTime());

        // Filled before showLocalConfigHeartAlarm is called below, because the index clamping
        // there reads heartItems.length.
        heartItems = new String[131];
        for (int i = 0; i < heartItems.length; i++) {
            heartItems[i] = (i + 50) + "";
        }

        showLocalConfigHeartAlarm();

    }

    /**
     * Redraws the alarm switch and both thresholds from DeviceSyncConfig and resets pr_down_item
     * and pr_up_item to match, which makes it the revert path after a failed or rejected alarm
     * change. A stored threshold outside 50 to 180 is shown as it is, but its index is clamped.
     */
    private void showLocalConfigHeartAlarm() {
        cbHeartRateAlarm.setChecked(DeviceSyncConfig.getHeartRateAlarmSwitch());
        tvHeartRateAlarmDownValue.setText(DeviceSyncConfig.getHeartRateAlarmDown() + "");
        tvHeartRateAlarmUpValue.setText(DeviceSyncConfig.getHeartRateAlarmUp() + "");

        pr_down_item = getHeartIndex(tvHeartRateAlarmDownValue);
        pr_up_item = getHeartIndex(tvHeartRateAlarmUpValue);
    }

    /**
     * Redraws the tracking checkbox and the interval text from DeviceSyncConfig; it is the revert
     * path after a failed query, a failed set or a cancelled confirmation.
     */
    private void showLocalConfigHeartRateTime() {
        int value = DeviceSyncConfig.getAutoHeartRateTime();
        boolean valueSwitch = DeviceSyncConfig.getAutoHeartRateTimeSwitch();
        if (valueSwitch)
            cbAutoTrack.setChecked(true);
        else
            cbAutoTrack.setChecked(false);
        tvFrequencyValue.setText(value + "");
    }


    @OnClick({R.id.cb_auto_track, R.id.rl_frequency,
            R.id.cb_heart_rate_alarm, R.id.rl_heart_rate_alarm_down, R.id.rl_heart_rate_alarm_up})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_auto_track:
                check();
                break;
            case R.id.rl_frequency:
                if (cbAutoTrack.isChecked())
                    showFrDialog();
                break;
            case R.id.cb_heart_rate_alarm:
                alarmSetCheck(true);
                break;
            case R.id.rl_heart_rate_alarm_down:
                if (cbHeartRateAlarm.isChecked())
                    showHeartAlarmDownDialog();
                break;
            case R.id.rl_heart_rate_alarm_up:
                if (cbHeartRateAlarm.isChecked())
                    showHeartAlarmUpDialog();
                break;
        }
    }

    /**
     * Turning tracking on needs an interval above 0 and Bluetooth, and either one failing unchecks
     * the box again. Turning it off offers to send 0, which setTvValue later reads back as the
     * switch being off. Example: the box is checked with "30" shown and Bluetooth on, so a
     * confirmation for 30 opens.
     */
    private void check() {
        boolean isChecked = cbAutoTrack.isChecked();
        if (isChecked) {
            int value = Integer.parseInt(tvFrequencyValue.getText().toString());
            if (value > 0) {
                if (!AppUtil.checkBluetooth(HeartRateSettingActivity.this)) {
                    cbAutoTrack.setChecked(false);
                } else {
                    showSetDialog(value);
                }
            } else {
                cbAutoTrack.setChecked(false);
                showToast(getString(R.string.auto_track_select_time_first));
            }
        } else {
            showSetDialog(0);
        }
    }

    /**
     * isNeedResetSwitch is true for a checkbox tap and false after a wheel change; it decides
     * whether a rejected edit flips the box back. The checks run in order: Bluetooth, low above 0,
     * high above 0, then high above low. Example: low 120 with high 100 fails the last check, and
     * everything is redrawn from the stored config.
     */
    private void alarmSetCheck(boolean isNeedResetSwitch) {
        boolean isChecked = cbHeartRateAlarm.isChecked();
        int down = Integer.parseInt(tvHeartRateAlarmDownValue.getText().toString());
        int up = Integer.parseInt(tvHeartRateAlarmUpValue.getText().toString());
        // Without Bluetooth a checkbox tap is flipped back and a wheel change is undone.
        if (!AppUtil.checkBluetooth(HeartRateSettingActivity.this)) {
            if (isNeedResetSwitch)
                cbHeartRateAlarm.setChecked(isChecked ? false : true);
            else
                showLocalConfigHeartAlarm();
        } else {
            if (down <= 0) {
                if (isNeedResetSwitch)
                    cbHeartRateAlarm.setChecked(isChecked ? false : true);
                showToast(getString(R.string.heart_rate_alarm_down_select_first));
            } else if (up <= 0) {
                if (isNeedResetSwitch)
                    cbHeartRateAlarm.setChecked(isChecked ? false : true);
                showToast(getString(R.string.heart_rate_alarm_up_select_first));
            } else if (up <= down) {
                showLocalConfigHeartAlarm();
                showToast(getString(R.string.heart_rate_alarm_down_over_up));
            } else {
                // The checkbox state after the tap is passed on as the switch value to send.
                showAlarmSetDialog(isNeedResetSwitch, isChecked, up, down);
            }
        }
    }

    private void showFrDialog() {
        // The wheel opens on the shown interval; a value not in timeItems, such as 0, opens it on
        // "15".
        mCurrentItem = getIndex();
        if (wheelWindowTime == null) {
            wheelWindowTime = new SelectWheelPopupWindow2(this, timeItems, 6, mCurrentItem, new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    mCurrentItem = wheel.getCurrentItem();
                }
            }, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.WheelCancle://取消
                            wheelWindowTime.setWheelCurrentItem(mCurrentItem);
                            wheelWindowTime.dismiss();
                            break;
                        case R.id.WheelDone://完成
                            // Nothing is sent when Done is pressed on the interval already shown.
                            // Otherwise the text changes at once, and the confirmation dialog
                            // decides whether the value reaches the device.
                            if (!timeItems[mCurrentItem].equals(tvFrequencyValue.getText().toString())) {
                                tvFrequencyValue.setText(timeItems[mCurrentItem]);
                                showSetDialog(Integer.parseInt(timeItems[mCurrentItem]));
                            }
                            wheelWindowTime.setWheelCurrentItem(mCurrentItem);
                            wheelWindowTime.dismiss();
                            break;
                    }
                }
            });
        }
        wheelWindowTime.setWheelCurrentItem(mCurrentItem);
        wheelWindowTime.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showHeartAlarmDownDialog() {
        // pr_down_item is taken before the wheel can change the text, so a cancelled confirmation
        // can put the old low threshold back.
        mCurrentHeartItem = getHeartIndex(tvHeartRateAlarmDownValue);
        pr_down_item = mCurrentHeartItem;
        if (wheelPopupWindowHeartDown == null) {
            wheelPopupWindowHeartDown = new SelectWheelPopupWindow2(this, heartItems, 7, mCurrentHeartItem, new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    mCurrentHeartItem = wheel.getCurrentItem();
                }
            }, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.WheelCancle://取消
                            wheelPopupWindowHeartDown.setWheelCurrentItem(mCurrentHeartItem);
                            wheelPopupWindowHeartDown.dismiss();
                            break;
                        case R.id.WheelDone://完成
                            // The text must be written before alarmSetCheck(false), because that
                            // check parses the two text views and does not read mCurrentHeartItem.
                            if (!heartItems[mCurrentHeartItem].equals(tvHeartRateAlarmDownValue.getText().toString())) {
                                tvHeartRateAlarmDownValue.setText(heartItems[mCurrentHeartItem]);
                                alarmSetCheck(false);
                            }
                            wheelPopupWindowHeartDown.setWheelCurrentItem(mCurrentHeartItem);
                            wheelPopupWindowHeartDown.dismiss();
                            break;
                    }
                }
            });
        }
        wheelPopupWindowHeartDown.setWheelCurrentItem(mCurrentHeartItem);
        wheelPopupWindowHeartDown.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    private void showHeartAlarmUpDialog() {
        mCurrentHeartItem = getHeartIndex(tvHeartRateAlarmUpValue);
        // Same flow as the low wheel, applied to the high threshold and pr_up_item.
        pr_up_item = mCurrentHeartItem;
        if (wheelPopupWindowHeartUp == null) {
            wheelPopupWindowHeartUp = new SelectWheelPopupWindow2(this, heartItems, 7, mCurrentHeartItem, new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    mCurrentHeartItem = wheel.getCurrentItem();
                }
            }, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.WheelCancle://取消
                            wheelPopupWindowHeartUp.setWheelCurrentItem(mCurrentHeartItem);
                            wheelPopupWindowHeartUp.dismiss();
                            break;
                        case R.id.WheelDone://完成
                            if (!heartItems[mCurrentHeartItem].equals(tvHeartRateAlarmUpValue.getText().toString())) {
                                tvHeartRateAlarmUpValue.setText(heartItems[mCurrentHeartItem]);
                                alarmSetCheck(false);
                            }
                            wheelPopupWindowHeartUp.setWheelCurrentItem(mCurrentHeartItem);
                            wheelPopupWindowHeartUp.dismiss();
                            break;
                    }
                }
            });
        }
        wheelPopupWindowHeartUp.setWheelCurrentItem(mCurrentHeartItem);
        wheelPopupWindowHeartUp.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * With queryAlarm true, the alarm query is sent only after the interval query succeeds. On
     * failure the alarm is not queried, and the screen keeps what was drawn from the stored
     * config.
     */
    private void queryAutoHeartRate(final boolean queryAlarm) {
        if (AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.syncting));
            AutoTrackHeartRate autoTrackHeartRate = new AutoTrackHeartRate(new BaseCommand.CommandResultCallback() {
                @Override
                public void onSuccess(BaseCommand baseCommand) {
                    AppLogger.d(TAG, "onSuccess");

                    // The interval sits in byte 5 of the reply, and a reply shorter than six bytes
                    // leaves the screen as it was. The & 0xff reads the byte as unsigned, so a raw
                    // byte of -1 becomes 255.
                    if (baseCommand != null && baseCommand.getRespContent() != null && baseCommand.getRespContent().length >= 6) {
                        byte nowValue = baseCommand.getRespContent()[5];
                        int value = nowValue & 0xff;
                        setTvValue(value);
                    }
                    if (queryAlarm) {
                        queryHeartRateAlarm();
                    }
                }

                @Override
                public void onFail(BaseCommand baseCommand) {
                    AppLogger.d(TAG, "onFail");
                    showToast(getString(R.string.auto_track_query_fail));
                    // Falls back to the stored interval and switch.
                    dismissLoadingDialog();
                    showLocalConfigHeartRateTime();
                }
            });
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(autoTrackHeartRate);
        }
    }

    private void queryHeartRateAlarm() {
        if (AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.syncting));
            // A successful reply is shown only when the callback's command is a HeartRateAlarm,
            // since the thresholds are read through that object's getters.
            HeartRateAlarm heartRateAlarm = new HeartRateAlarm(new BaseCommand.CommandResultCallback() {
                @Override
                public void onSuccess(BaseCommand baseCommand) {
                    dismissLoadingDialog();
                    if (baseCommand instanceof HeartRateAlarm) {
                        HeartRateAlarm heartAlarm = (HeartRateAlarm) baseCommand;
                        showHeartAlarmValue(heartAlarm);
                    }
                }

                @Override
                public void onFail(BaseCommand baseCommand) {
                    dismissLoadingDialog();
                    AppLogger.d(TAG, "onFail");
                    showLocalConfigHeartAlarm();
                    showToast(getString(R.string.auto_track_query_fail));
                }
            });
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(heartRateAlarm);
        }
    }


    /**
     * check() passes 0 here when tracking is switched off. On success the method queries again
     * instead of storing time itself, so DeviceSyncConfig holds what the device reports back.
     */
    private void setAutoHeartRate(int time) {
        AutoTrackHeartRate autoTrackHeartRate = new AutoTrackHeartRate(new BaseCommand.CommandResultCallback() {
            @Override
            public void onSuccess(BaseCommand baseCommand) {
                AppLogger.d(TAG, "onSuccess");
                queryAutoHeartRate(false);
                showToast(getString(R.string.set_success));
            }

            @Override
            public void onFail(BaseCommand baseCommand) {
                AppLogger.d(TAG, "onFail");
                showToast(getString(R.string.set_failed));
                // The stored interval and switch undo the unsent edit.
                dismissLoadingDialog();
                showLocalConfigHeartRateTime();
            }
        }, time);
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(autoTrackHeartRate);
    }

    /**
     * The (byte) casts keep the low eight bits, so a threshold above 127, such as 180, goes out as
     * a negative Java byte with the same bit pattern. A successful set re-queries so that the
     * stored alarm follows the device.
     */
    private void setHeartRateAlarm(boolean alarmSwitch, int up, int down) {
        HeartRateAlarm heartRateAlarm = new HeartRateAlarm(new BaseCommand.CommandResultCallback() {
            @Override
            public void onSuccess(BaseCommand baseCommand) {
                dismissLoadingDialog();
                AppLogger.d(TAG, "onSuccess");
                queryHeartRateAlarm();
                showToast(getString(R.string.set_success));
            }

            @Override
            public void onFail(BaseCommand baseCommand) {
                dismissLoadingDialog();
                AppLogger.d(TAG, "onFail");
                showLocalConfigHeartAlarm();
                showToast(getString(R.string.set_failed));
            }
        }, alarmSwitch, (byte) up, (byte) down);
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(heartRateAlarm);
    }

    /**
     * The reply work is posted with runOnUiThread before the dialog and the views are touched. A
     * value of 0 turns the stored switch off but keeps the last stored interval: with 30 stored
     * and a reply of 0, the box is unchecked and "30" is still shown.
     */
    private void setTvValue(final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                if (value == 0) {
                    DeviceSyncConfig.setAutoHeartRateTimeSwitch(false);
                } else {
                    DeviceSyncConfig.setAutoHeartRateTimeSwitch(true);
                    DeviceSyncConfig.setAutoHeartRateTime(value);
                }

                showLocalConfigHeartRateTime();

                // pr_time_item stays unchanged when the value matches no entry.
                for (int i = 0; i < timeItems.length; i++) {
                    if (timeItems[i].equals(value + "")) {
                        pr_time_item = i;
                    }
                }
            }
        });
    }

    private void showHeartAlarmValue(final HeartRateAlarm heartRateAlarm) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The values are stored first and then redrawn from the store, which also
                // refreshes pr_down_item and pr_up_item.
                DeviceSyncConfig.setHeartRateAlarm(heartRateAlarm.isAlarmSwitch(), heartRateAlarm.getAlarmUp(), heartRateAlarm.getAlarmDown());
                showLocalConfigHeartAlarm();
            }
        });
    }

    /**
     * 下标
     */
    private int getIndex() {
        // The match is by exact text after trimming, so "30" matches while "030" does not and
        // gives index 0.
        int index = 0;
        String value = tvFrequencyValue.getText().toString().trim();
        for (int i = 0; i < timeItems.length; i++) {
            if (timeItems[i].equals(value + "")) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 下标
     */
    private int getHeartIndex(TextView textView) {
        int index = 0;
        if (textView == null)
            return 0;
        try {
            int value = Integer.parseInt(textView.getText().toString().trim() + "");
            // For example, "120" gives index 70, and heartItems[70] is "120".
            index = value - 50;
        } catch (NumberFormatException e) {
            return 0;
        }

        // A value below 50 is clamped to index 0 and one above 180 to the last index. A
        // non-number or a null view also gives 0. Index 0 is "50" and index 130 is "180".
        if (index < 0)
            index = 0;
        if (index >= heartItems.length)
            index = heartItems.length - 1;

        return index;
    }

    /**
     * 设置对话框
     */
    private void showSetDialog(final int time) {
        // Bluetooth is checked again when the positive button is pressed, not only when the dialog
        // opened. The negative button redraws the interval and the checkbox from the stored
        // config.
        showTipDialogCancleAndPositive(getString(R.string.sync_to_device), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimissDialog();
                if (AppUtil.checkBluetooth(HeartRateSettingActivity.this)) {
                    showBigLoadingProgress(getString(R.string.setting));
                    setAutoHeartRate(time);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimissDialog();
                showLocalConfigHeartRateTime();
            }
        });
    }

    /**
     * 设置对话框
     */
    private void showAlarmSetDialog(final boolean isNeedResetSwitch, final boolean alarmSwitch, final int up, final int down) {
        // Cancel undoes the edit without reading the stored config. The box is flipped back only
        // when the edit came from a tap, and both thresholds return to the texts at pr_down_item
        // and pr_up_item.
        showTipDialogCancleAndPositive(getString(R.string.sync_to_device), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimissDialog();
                if (AppUtil.checkBluetooth(HeartRateSettingActivity.this)) {
                    showBigLoadingProgress(getString(R.string.setting));
                    setHeartRateAlarm(alarmSwitch, up, down);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimissDialog();
                if (isNeedResetSwitch)
                    cbHeartRateAlarm.setChecked(alarmSwitch ? false : true);
                tvHeartRateAlarmDownValue.setText("" + heartItems[pr_down_item]);
                tvHeartRateAlarmUpValue.setText("" + heartItems[pr_up_item]);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The settings are queried again on every resume, so device values replace whatever was
        // shown while the screen was away; passing true also fetches the alarm.
        queryAutoHeartRate(true);
    }

    @Override
    public void onBackPressed() {
        // Asks the Bluetooth manager to stop its command runnable before the screen closes.
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).killCommandRunnable();
        super.onBackPressed();
        finish();
    }
}
