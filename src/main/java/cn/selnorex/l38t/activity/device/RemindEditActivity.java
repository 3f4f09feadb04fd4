/*
 * Edits one RemindData received in the intent and sends it to the band. onCreate fills the type
 * spinner, the time label and the week view from that object. pickTime writes hours and minutes
 * straight into the same object. saveRemind copies the spinner and week view back into it, then
 * sends a RemindSetting in MODE_SET. The screen closes only when the band reports success.
 */
package cn.selnorex.l38t.activity.device;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.show.WeekRemindView;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.constant.AppUtil;

import com.selnorex.bluetooth.bean.RemindData;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.setting.RemindSetting;

/**
 * One reminder, new or held by the band: its type (R.array.remind_types, in RemindConstant's
 * order), time and days. Save sends it to the band and goes back to the list.
 */
public class RemindEditActivity extends BaseActivity {
    /**
     * The caller puts a Serializable RemindData under this key. onCreate reads it without a null
     * check, so the extra must be set.
     */
    public static final String EXTRA_REMIND = "remind";

    @BindView(R.id.sp_remind_type)
    Spinner spRemindType;
    @BindView(R.id.tv_remind_time)
    TextView tvRemindTime;
    @BindView(R.id.week_remind_view)
    WeekRemindView weekRemindView;

    private RemindData remindData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_edit);
        setTitle(getString(R.string.reminder));
        remindData = (RemindData) getIntent().getSerializableExtra(EXTRA_REMIND);
        // remind_type is used directly as the spinner position, so it has to fall within the range
        // of R.array.remind_types.
        spRemindType.setSelection(remindData.remind_type);
        showTime();
        // WeekRemindView puts Monday first, remind_week Monday last
        weekRemindView.setValue(new StringBuilder(remindData.remind_week).reverse().toString());
        tvBarRight.setText(getString(R.string.save));
        llBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRemind();
            }
        });
    }

    @OnClick(R.id.rl_remind_time)
    void pickTime() {
        // Opens a 24-hour picker at the stored time. The chosen values go straight into
        // remindData, so the edit survives only as long as this object does.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                remindData.remind_time_hours = hour;
                remindData.remind_time_minutes = minute;
                showTime();
            }
        }, remindData.remind_time_hours, remindData.remind_time_minutes, true).show();
    }

    private void showTime() {
        // Pads both fields to two digits, so 8 and 5 show as "08:05".
        tvRemindTime.setText(String.format("%02d", remindData.remind_time_hours) + ":" + String.format("%02d", remindData.remind_time_minutes));
    }

    private void saveRemind() {
        remindData.remind_type = spRemindType.getSelectedItemPosition();
        // Reverses the view's order back into the band's order, undoing the reverse in onCreate.
        // For example, "1000000" from the view is stored as "0000001".
        remindData.remind_week = new StringBuilder(weekRemindView.getValue()).reverse().toString();
        // Without Bluetooth nothing is sent, but remindData already holds the new type and days.
        if (AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.syncting));
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(new RemindSetting(new BaseCommand.CommandResultCallback() {
                @Override
                public void onSuccess(BaseCommand baseCommand) {
                    dismissLoadingDialog();
                    showToast(getString(R.string.set_success));
                    // The screen closes only on success. On failure it stays open so the user can
                    // try again.
                    finish();
                }

                @Override
                public void onFail(BaseCommand baseCommand) {
                    dismissLoadingDialog();
                    showToast(getString(R.string.set_failed));
                }
            }, RemindSetting.MODE_SET, remindData));
        }
    }
}
