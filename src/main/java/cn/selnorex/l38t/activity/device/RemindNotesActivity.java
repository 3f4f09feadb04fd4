/*
 * Lists the reminders held by the band and sends single changes back to it. onResume reads the
 * whole list with a RemindSetting built with only a callback, and readCallback hands the result to
 * the adapter. The toggle listener and the adapter's delete listener both go through sendRemind,
 * using MODE_SET and MODE_DELETE respectively. The bar button flips the editing flag, which shows
 * the delete buttons and also lets row clicks open a reminder. remindDatas is the list given to
 * the adapter. Item clicks and addRemind read it, and a successful delete removes the entry from
 * it.
 */
package cn.selnorex.l38t.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.adapter.RemindNotesAdapter;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.constant.AppUtil;

import com.selnorex.bluetooth.bean.RemindData;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.setting.RemindSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒: the reminders the band holds, read on resume. The toggle switches one on or off; in edit
 * mode a row opens it for editing and its delete button deletes it on the band.
 */
public class RemindNotesActivity extends BaseActivity {
    @BindView(R.id.lv_remind)
    ListView lvRemind;

    /**
     * onItemClick indexes this list by row position, so it must hold the rows in the order the
     * list shows them.
     */
    private final List<RemindData> remindDatas = new ArrayList<>();
    private RemindNotesAdapter adapter;
    /**
     * Starts false. The bar button flips it, and it gates both the delete buttons and row clicks.
     */
    private boolean editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_notes);
        setTitle(getString(R.string.remind_notes));
        // toggleButtonClicked is a field initializer, so it is already set when onCreate passes it
        // here.
        adapter = new RemindNotesAdapter(this, remindDatas, toggleButtonClicked, false);
        adapter.setRemindNotesAdapterDelListener(new RemindNotesAdapter.RemindNotesAdapterDelListener() {
            @Override
            public void onDel(RemindData data) {
                sendRemind(RemindSetting.MODE_DELETE, data);
            }
        });
        lvRemind.setAdapter(adapter);
        tvBarRight.setText(getString(R.string.edit));
        llBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editing = !editing;
                tvBarRight.setText(getString(editing ? R.string.done : R.string.edit));
                adapter.setRemindNotesAdapterDelButton(editing);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from RemindEditActivity, so a reminder saved
        // there is read back from the band.
        if (AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.syncting));
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(new RemindSetting(readCallback));
        }
    }

    private View.OnClickListener toggleButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter must tag each toggle with its RemindData, or this cast fails.
            RemindData data = (RemindData) v.getTag();
            // The flag is changed on the listed object before sending, so the object holds the new
            // state even if the send fails.
            data.remind_set_ok = ((ToggleButton) v).isChecked() ? 1 : 0;
            sendRemind(RemindSetting.MODE_SET, data);
        }
    };

    @OnItemClick(R.id.lv_remind)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside edit mode a row click does nothing.
        if (editing) {
            openRemind(remindDatas.get(position));
        }
    }

    /**
     * A new reminder takes the smallest id from 1 up that the band does not hold.
     */
    @OnClick(R.id.btn_add_remind)
    void addRemind() {
        List<Integer> heldIds = new ArrayList<>();
        for (RemindData held : remindDatas) {
            heldIds.add(held.remind_id);
        }
        RemindData data = new RemindData();
        data.remind_id = 1;
        // For example, with ids 1, 2 and 4 held the loop stops at 3. With none held the id stays
        // 1.
        while (heldIds.contains(data.remind_id)) {
            data.remind_id++;
        }
        // Defaults for a new reminder: hour 8, every day of "1111111" set, and switched on.
        data.remind_time_hours = 8;
        data.remind_week = "1111111";
        data.remind_set_ok = 1;
        // Nothing is sent here. The new reminder reaches the band only if it is saved in
        // RemindEditActivity.
        openRemind(data);
    }

    private void openRemind(RemindData data) {
        startActivity(new Intent(this, RemindEditActivity.class).putExtra(RemindEditActivity.EXTRA_REMIND, data));
    }

    private void sendRemind(final byte sendMode, final RemindData data) {
        if (AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.syncting));
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(new RemindSetting(new BaseCommand.CommandResultCallback() {
                @Override
                public void onSuccess(BaseCommand baseCommand) {
                    dismissLoadingDialog();
                    showToast(getString(R.string.set_success));
                    // Only a delete changes the local list. A set has already changed the object
                    // in place.
                    if (sendMode == RemindSetting.MODE_DELETE) {
                        // The list and the adapter are changed through runOnUiThread, as
                        // readCallback also does.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                remindDatas.remove(data);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                @Override
                public void onFail(BaseCommand baseCommand) {
                    dismissLoadingDialog();
                    showToast(getString(R.string.set_failed));
                }
            }, sendMode, data));
        }
    }

    private BaseCommand.CommandResultCallback readCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(final BaseCommand baseCommand) {
            dismissLoadingDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Gives the adapter the list the band returned in the finished read command.
                    adapter.setRemindNotesDataList(((RemindSetting) baseCommand).getRemindDatas());
                }
            });
        }

        @Override
        public void onFail(BaseCommand baseCommand) {
            dismissLoadingDialog();
            // On a failed read the list keeps whatever it showed before.
            showToast(getString(R.string.failed));
        }
    };
}
