/*
 * Lets the user view and change five daily goals (steps, active minutes, distance, calories,
 * sleep) and keeps them in step with a bound Bluetooth device. On resume the labels are filled
 * from locally stored goals, and if a device is bound a read command is sent whose success writes
 * the device's values into local storage and redraws the labels. Tapping a row opens a wheel whose
 * items come from arrays built once in initData and whose starting item is derived from that row's
 * label. Confirming writes the pick into the label and asks whether to sync, and only a successful
 * set copies all five labels into local storage. The labels therefore act as state shared by the
 * wheel, the sync dialog and the result callback.
 */
package cn.selnorex.l38t.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.l38t.config.GoalConfig;
import cn.selnorex.l38t.config.bean.LocalUserGoal;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.utils.SelectWheelPopupWindow2;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.protocol.command.setting.GoalsSetting;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class GoalActivity extends BaseActivity {
    /**
     * Step sizes shared by initData and getCurrentItemIndex; changing one changes both the wheel
     * values and the index derived back from a label, so the two stay consistent.
     */
    private static final int STEP_UNIT = 1000;
    private static final int ACTIVE_TIME_UNIT = 30;
    private static final int CALORIES_UNIT = 50;

    private String[] arrStep;
    private String[] arrMinutes;
    private String[] arrDistance;
    private String[] arrCalories;
    private String[] arrSleep;
    /**
     * Type codes pick the array, label and device goal code in every switch below; they are local
     * to this class and are not sent to the device.
     */
    private static final int TYPE_STEP = 1;
    private static final int TYPE_ACTIVE_TIME = 2;
    private static final int TYPE_DISTANCE = 3;
    private static final int TYPE_CALORIES = 4;
    private static final int TYPE_SLEEP = 5;

    @BindView(R.id.main) LinearLayout main;
    @BindView(R.id.tv_step) TextView tvStep;
    @BindView(R.id.tv_active_minutes) TextView tvActiveMinutes;
    @BindView(R.id.tv_distance) TextView tvDistance;
    @BindView(R.id.tv_calories) TextView tvCalories;
    @BindView(R.id.tv_sleep) TextView tvSleep;
    /**
     * Holds the value picked in saveGoal until the sync dialog's confirm sends it; reset to 0
     * before each pick.
     */
    private int goalValue = 0;
    private SelectWheelPopupWindow2 wheelWindow;
    /**
     * Wheel position: seeded from the label when the window opens, updated when a scroll finishes,
     * and read by Done.
     */
    private int mCurrentItemIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal);
        setTitle(getString(R.string.title_goal));

        initData();
    }

    /**
     * 准备wheel滚轮的数据源
     */
    private void initData() {
        // Ranges: steps 1000..100000 by 1000, distance 1..500, minutes 30..1440 by 30, calories
        // 50..5000 by 50, sleep 1..24.
        arrStep = new String[100];
        int step = 1000;
        for (int i = 0; i < arrStep.length; i++) {
            arrStep[i] = step + i * STEP_UNIT + "";
        }
        arrDistance = new String[500];
        int distance = 1;
        for (int i = 0; i < arrDistance.length; i++) {
            arrDistance[i] = distance + i + "";
        }
        // 运动时长的时间
        arrMinutes = new String[48];
        int minutes = ACTIVE_TIME_UNIT;
        for (int i = 0; i < arrMinutes.length; i++) {
            arrMinutes[i] = minutes + i * ACTIVE_TIME_UNIT + "";
        }

        arrCalories = new String[100];
        int calories = CALORIES_UNIT;
        for (int i = 0; i < arrCalories.length; i++) {
            arrCalories[i] = calories + i * CALORIES_UNIT + "";
        }
        arrSleep = new String[24];
        int sleep = 1;
        for (int i = 0; i < arrSleep.length; i++) {
            arrSleep[i] = sleep + i + "";
        }
    }

    /**
     * 从本地配置文件中读取出用户的goal
     */
    private void readLocalGoal() {
        // Overwrites all five labels from storage, discarding any pick that was not stored; called
        // on resume, after a cancelled sync, after a failed set and after each successful reply.
        LocalUserGoal localUserGoal = GoalConfig.getLocalUserGoal();

        tvStep.setText(localUserGoal.getGoals_step()+"");
        tvActiveMinutes.setText(localUserGoal.getGoals_activeMinutes()+"");
        tvDistance.setText(localUserGoal.getGoals_distance()+"");
        tvCalories.setText(localUserGoal.getGoals_calories()+"");
        tvSleep.setText(localUserGoal.getGoals_sleep()+"");


    }



    @Override
    public void onResume() {
        super.onResume();
        readLocalGoal();
        // Stored values are shown first so the labels are filled even when no device is bound or
        // the read fails.
        if (AppUtil.haveBindDevice()) {
            procGetGoals();
        }
    }

    @OnClick({R.id.rl_step, R.id.rl_active_minutes, R.id.rl_distance, R.id.rl_calories, R.id.rl_sleep})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_step:
                showWheelDialog(TYPE_STEP);
                break;
            case R.id.rl_active_minutes:
                showWheelDialog(TYPE_ACTIVE_TIME);
                break;
            case R.id.rl_distance:
                showWheelDialog(TYPE_DISTANCE);
                break;
            case R.id.rl_calories:
                showWheelDialog(TYPE_CALORIES);
                break;
            case R.id.rl_sleep:
                showWheelDialog(TYPE_SLEEP);
                break;
        }
    }

    private void showWheelDialog(final int type) {
        String[] showItems = getShowItems(type);
        mCurrentItemIndex = getCurrentItemIndex(type);
        // The previous window is dismissed and dropped so each tap builds a window with the tapped
        // type's items; the null check below then always passes.
        if (wheelWindow != null) {
            wheelWindow.dismiss();
            wheelWindow = null;
        }
        if (wheelWindow == null) {
            wheelWindow = new SelectWheelPopupWindow2(GoalActivity.this, showItems, 8, mCurrentItemIndex, new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    // Only a finished scroll updates the index, so Done uses the item the wheel
                    // settled on.
                    mCurrentItemIndex = wheel.getCurrentItem();
                }
            }, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.WheelDone:
                            // The index is into the same array getShowItems returned for this
                            // type, which saveGoal indexes again.
                            saveGoal(type, mCurrentItemIndex);
                            wheelWindow.dismiss();
                            break;
                        case R.id.WheelCancle:
                            wheelWindow.setWheelCurrentItem(mCurrentItemIndex);
                            wheelWindow.dismiss();
                            break;
                    }
                }
            });
        }
        wheelWindow.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 当从滚轮中确定了一个值之后，此方法将进行同步
     *
     * @param index 所选择值的index
     */
    private void saveGoal(final int type, int index) {
        // When the Bluetooth check fails the pick is dropped: the label is left unchanged and no
        // dialog appears.
        if (!AppUtil.checkBluetooth(this)) {
        } else {
            goalValue = 0;
            switch (type) {
                case TYPE_STEP:
                    goalValue = Integer.parseInt(arrStep[index]);
                    // The label changes before the device confirms; a cancel or a failed set
                    // puts the stored value back, so only a successful set stores it.
                    tvStep.setText(goalValue + "");
                    break;
                case TYPE_ACTIVE_TIME:
                    goalValue = Integer.parseInt(arrMinutes[index]);
                    tvActiveMinutes.setText(goalValue + "");
                    break;
                case TYPE_DISTANCE:
                    goalValue = Integer.parseInt(arrDistance[index]);
                    tvDistance.setText(goalValue + "");
                    break;
                case TYPE_CALORIES:
                    goalValue = Integer.parseInt(arrCalories[index]);
                    tvCalories.setText(goalValue + "");
                    break;
                case TYPE_SLEEP:
                    goalValue = Integer.parseInt(arrSleep[index]);
                    tvSleep.setText(goalValue + "");
                    break;
            }
            // Confirm checks for a Bluetooth adapter and sends the set command; the label already
            // shows the new value.
            showTipDialogCancleAndPositive(getString(R.string.sync_to_device), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dimissDialog();
                    //判断设备是否支持蓝牙
                    BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                    BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
                    if (mBluetoothAdapter == null) {
                        showToast(getString(R.string.error_bluetooth_not_supported));
                    } else {
                        // goalValue is read when confirm is clicked; each pick resets it, so it
                        // holds the latest pick.
                        procSetGoals(type, goalValue);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dimissDialog();
                    // the value not sent leaves the label, so a later set does not store it
                    readLocalGoal();
                }
            });
        }
    }

    /**
     * 具体的蓝牙数据同步
     */
    private void procSetGoals(int type, int value) {
        showBigLoadingProgress(getString(R.string.syncting));
        // Empties the manager's pending command queue before this command is queued.
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).clearCommandBlockingDeque();
        GoalsSetting goalsSetting = null;
        switch (type) {
            case TYPE_STEP:
                // Steps go to the device in hundreds, e.g. 8000 becomes 80; the other goals are
                // sent unchanged. The goal codes run step 0x00, calories 0x01, distance 0x02,
                // sleep 0x03, active time 0x04, an order that differs from the TYPE_ constants.
                goalsSetting = new GoalsSetting(iResultCallback, (byte) 0x00, value / 100, (byte) 0x01);
                break;
            case TYPE_CALORIES:
                goalsSetting = new GoalsSetting(iResultCallback, (byte) 0x01, value, (byte) 0x01);
                break;
            case TYPE_DISTANCE:
                AppConfig.getLocalUnit();
                goalsSetting = new GoalsSetting(iResultCallback, (byte) 0x02, value, (byte) 0x01);
                break;
            case TYPE_SLEEP:
                goalsSetting = new GoalsSetting(iResultCallback, (byte) 0x03, value, (byte) 0x01);
                break;
            case TYPE_ACTIVE_TIME:
                goalsSetting = new GoalsSetting(iResultCallback, (byte) 0x04, value, (byte) 0x01);
                break;
        }
        // The outcome reaches iResultCallback, whose ACTION_SET branches store or roll back the
        // labels.
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(goalsSetting);
    }

    /**
     * 根据tag值，得到当前应该显示的item
     */
    private int getCurrentItemIndex(int type) {
        // Inverts the formulas in initData. Example: label 8000 gives 8000 / 1000 - 1 = 7 and
        // arrStep[7] is 8000; 8500 also gives 7 by integer division; 90 minutes gives 2 and
        // arrMinutes[2] is 90. A result outside the array, such as from 0 or 200000 steps or a
        // distance of 600, falls back to item 0. The label must parse as an int or parseInt throws
        // NumberFormatException.
        int current_item_index = 0;

        switch (type) {
            case TYPE_STEP:
                int goalStep = Integer.parseInt(tvStep.getText().toString().trim());
                current_item_index = goalStep / STEP_UNIT - 1;
                if (current_item_index <= 0 || current_item_index >= arrStep.length) {
                    current_item_index = 0;
                }
                break;
            case TYPE_ACTIVE_TIME:
                int goalActive = Integer.parseInt(tvActiveMinutes.getText().toString().trim());
                current_item_index = goalActive / ACTIVE_TIME_UNIT - 1;
                if (current_item_index <= 0 || current_item_index >= arrMinutes.length) {
                    current_item_index = 0;
                }
                break;
            case TYPE_DISTANCE:
                int goalDis = Integer.parseInt(tvDistance.getText().toString().trim());
                current_item_index = goalDis - 1;
                if (current_item_index <= 0 || current_item_index >= arrDistance.length) {
                    current_item_index = 0;
                }
                break;
            case TYPE_CALORIES:
                int goalCal = Integer.parseInt(tvCalories.getText().toString().trim());
                current_item_index = goalCal / CALORIES_UNIT - 1;
                if (current_item_index <= 0 || current_item_index >= arrCalories.length) {
                    current_item_index = 0;
                }
                break;
            case TYPE_SLEEP:
                int goalSleep = Integer.parseInt(tvSleep.getText().toString().trim());
                current_item_index = goalSleep - 1;
                if (current_item_index <= 0 || current_item_index >= arrSleep.length) {
                    current_item_index = 0;
                }
                break;
        }
        return current_item_index;
    }

    /**
     * Returns the field array itself, not a copy; an unknown type yields null.
     */
    public String[] getShowItems(int type) {
        String[] showItems = null;
        switch (type) {
            case TYPE_STEP:
                showItems = arrStep;
                break;
            case TYPE_ACTIVE_TIME:
                showItems = arrMinutes;
                break;
            case TYPE_DISTANCE:
                showItems = arrDistance;
                break;
            case TYPE_CALORIES:
                showItems = arrCalories;
                break;
            case TYPE_SLEEP:
                showItems = arrSleep;
                break;
        }
        return showItems;
    }

    /**
     * Sends a read only when an adapter exists and is enabled; otherwise a toast explains why and
     * the labels keep their stored values.
     */
    private void procGetGoals() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager.getAdapter() == null) {
            showToast(getString(R.string.error_bluetooth_not_supported));
        } else if (!bluetoothManager.getAdapter().isEnabled()) {
            showToast(getString(R.string.turn_on_bluetooth_tips));
        } else {
            // show loading dialog and start to sync data;
            showBigLoadingProgress(getString(R.string.syncting));
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).clearCommandBlockingDeque();
            // Built from the callback alone; the callback's ACTION_CHECK branch then takes the
            // goals from GlobalVarManager.
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(new GoalsSetting(iResultCallback));
        }
    }


    /**
     * Shared by the read and the set commands and told apart by action; both outcomes close the
     * loading dialog opened before sending.
     */
    BaseCommand.CommandResultCallback iResultCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand baseCommand) {
            dismissLoadingDialog();
            // Device values replace local storage and the labels are redrawn from it.
            if (baseCommand.getAction() == CommandConstant.ACTION_CHECK) {
                LocalUserGoal localUserGoal = new LocalUserGoal();
                localUserGoal.setGoals_step(GlobalVarManager.getInstance().getStepGoalsValue());
                localUserGoal.setGoals_activeMinutes(GlobalVarManager.getInstance().getActiveTimeGoalsValue());
                localUserGoal.setGoals_distance(GlobalVarManager.getInstance().getDistanceGoalsValue());
                localUserGoal.setGoals_calories(GlobalVarManager.getInstance().getCalorieGoalsValue());
                localUserGoal.setGoals_sleep(GlobalVarManager.getInstance().getSleepGoalsValue());
                GoalConfig.setLocalUserGoal(localUserGoal);
                readLocalGoal();
            } else if (baseCommand.getAction() == CommandConstant.ACTION_SET) {
                // Labels are copied to storage before readLocalGoal runs; in the other order the
                // new label would be overwritten with the old stored value.
                saveNowDataToLocal();
                showToast(getString(R.string.setting_success));
                readLocalGoal();
            }
            // Sent after either successful branch, and also for any other action, but never on
            // failure.
            sendMessage(1004);
        }

        @Override
        public void onFail(BaseCommand baseCommand) {
            dismissLoadingDialog();
            if (baseCommand.getAction() == CommandConstant.ACTION_CHECK) {
                // A failed read leaves the labels at the stored values set in onResume.
                showToast(getString(R.string.failed));
            } else if (baseCommand.getAction() == CommandConstant.ACTION_SET) {
                showToast(getString(R.string.setting_failed));
                // the refused value leaves the label, so a later set does not store it
                readLocalGoal();
            }
        }
    };


    /**
     * Stores all five labels together. Four of them hold stored values from readLocalGoal, so only
     * the goal just sent differs from what was stored. Each label must parse as an int.
     */
    private void saveNowDataToLocal() {
        int step = Integer.parseInt(tvStep.getText().toString().trim());
        int activeTime = Integer.parseInt(tvActiveMinutes.getText().toString().trim());
        int distance = Integer.parseInt(tvDistance.getText().toString().trim());
        int calories = Integer.parseInt(tvCalories.getText().toString().trim());
        int sleep = Integer.parseInt(tvSleep.getText().toString().trim());

        LocalUserGoal localUserGoal = new LocalUserGoal();
        localUserGoal.setGoals_step(step);
        localUserGoal.setGoals_activeMinutes(activeTime);
        localUserGoal.setGoals_distance(distance);
        localUserGoal.setGoals_calories(calories);
        localUserGoal.setGoals_sleep(sleep);
        GoalConfig.setLocalUserGoal(localUserGoal);
    }
}
