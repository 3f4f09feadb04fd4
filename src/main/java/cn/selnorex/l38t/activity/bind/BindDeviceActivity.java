/*
 * Runs the bind handshake with a Bluetooth device picked on a scan screen, then records the
 * binding locally. On creation it reads the device from the intent and hands the shared Bluetooth
 * manager a fixed list of commands in one call, opened by a bind start and closed by a bind end.
 * Every command reports to the single iResultCallback. A BindEnd success shows the success views
 * and runs successSave, while any failure stops and clears the manager's command queue and offers
 * a retry. The progress bar doubles as the busy flag: while it is visible, back and the rebind
 * button do nothing.
 */
package cn.selnorex.l38t.activity.bind;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.activity.new_bind.BindDeviceScanActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.l38t.config.OTANotificationConfig;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.eventbus.GlobalEvent;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.netlib.util.DateUtil;
import cn.selnorex.l38t.utils.UnitTool;
import cn.selnorex.netlib.bean.account.UserInfoBean;
import cn.selnorex.push.lefit_beat_pro.SelnoRexPushService;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.BluetoothConnectCheckService;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.bind.BindEnd;
import com.selnorex.bluetooth.protocol.command.bind.BindStart;
import com.selnorex.bluetooth.protocol.command.device.DateTime;
import com.selnorex.bluetooth.protocol.command.device.DeviceUserHabit;
import com.selnorex.bluetooth.protocol.command.device.DeviceVersion;
import com.selnorex.bluetooth.protocol.command.device.Language;
import com.selnorex.bluetooth.protocol.command.device.Unit;
import com.selnorex.bluetooth.protocol.command.device.WatchID;
import com.selnorex.bluetooth.protocol.command.user.UserInfo;
import com.selnorex.bluetooth.utils.BackgroundThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class BindDeviceActivity extends BaseActivity {

    /**
     * Device handed over by the scan screen; its address and name are saved on success, and its
     * address is unbonded by clearBindInfo.
     */
    private BluetoothDevice bluetoothDevice;

    /**
     * Holds the start timestamp in milliseconds during binding, then is overwritten in successSave
     * with the elapsed milliseconds.
     */
    private long countBindTime;
    @BindView(R.id.iv_tap_device)
    ImageView ivTapDevice;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_info)
    TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);
        setTitle(getString(R.string.title_setup_new_device));
        // init must run first so that bluetoothDevice is set before any command result can reach
        // successSave.
        init();
        beginSendCommands();
    }

    private void init() {
        bluetoothDevice = getIntent().getParcelableExtra("BluetoothDevice");
    }


    /**
     * 开始绑定
     *
     */
    private void beginSendCommands() {
        // Showing the bar marks the bind as in progress; onClick and onBackPressed ignore input
        // until it is hidden on success or failure.
        pb.setVisibility(View.VISIBLE);
        // The order is fixed: bind start first, the watch ID and version reads before the
        // settings, the UID next to last and bind end last, and the bind end's success is the only
        // one the callback acts on.
        ArrayList<BaseCommand> listCommand = new ArrayList<>();
        listCommand.add(bindStart());//绑定开始
        listCommand.add(getWatchID());
        listCommand.add(getDeviceVersion());
        listCommand.add(setDeviceLanguage());
        listCommand.add(setDeviceUserHabit());
        listCommand.add(setUnit());
        listCommand.add(setUserInfo());
        listCommand.add(setDateTime());
        listCommand.add(setUID());
        listCommand.add(bindEnd());//绑定结束
        // Taken just before the list is handed off, so the logged duration runs from here to
        // successSave.
        countBindTime = System.currentTimeMillis();//开始绑定的时间
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommandsNoBind(listCommand);

    }

    /**
     * 绑定失败
     */
    private void doFailed() {

        // The view changes run on the UI thread; hiding the bar re-enables back and the rebind
        // button, and confirming the tip dialog goes straight to startReBind.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                pb.setVisibility(View.GONE);
                showTipDialog(getString(R.string.bing_failed), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dimissDialog();
                        startReBind();
                    }
                });
            }
        });


    }

    /**
     * 绑定成功，保存数据
     */
    private void successSave() {
        // The watch ID and soft version below are read from GlobalVarManager at this point, after
        // the WatchID and DeviceVersion commands earlier in the list.
        BluetoothConfig.setDefaultMac(GlobalApp.getAppContext(), bluetoothDevice.getAddress()); // 设置默认蓝牙地址
        UserBindDevice bind = new UserBindDevice();
        bind.setUserId(AccountConfig.getUserId());
        bind.setDeviceAddress(bluetoothDevice.getAddress());
        bind.setDeviceId(GlobalVarManager.getInstance().getWatchID());
        bind.setDeviceVersion(GlobalVarManager.getInstance().getSoftVersion());
        bind.setBindTime(DateUtil.dateToSec(new Date()));
        bind.setDeviceName(bluetoothDevice.getName());
        bind.setDeviceType(AppUtil.getDeviceType(bluetoothDevice.getName()));
        UserBindDevice.updateOrAddByUserId(bind);
        // 更新设备固件信息
        updateDeviceOTAInfo();
        // 更新语言
        String language = getResources().getConfiguration().locale.getLanguage();
        AppConfig.setLocalLanuage(language);
        // Turns the start timestamp into elapsed milliseconds; the log uses integer division by
        // 1000, so 2500 ms is logged as 2.
        countBindTime = System.currentTimeMillis() - countBindTime;
        AppLogger.d(TAG, "绑定花费时间(s)=" + (countBindTime / 1000));
        SelnoRexPushService.startService();
        SyncDataService.startService(true);
        BluetoothConnectCheckService.connectCheckDelay(0);

        try {
            // createBound is only tried on API level 24 and below, and any exception it throws is
            // ignored so the rest of the success path still runs.
            if (Build.VERSION.SDK_INT <= 24) {
                AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).createBound(bluetoothDevice, false);
            }
        } catch (Exception e) {
        }


        // After a one-second delay on the background thread, posts two GlobalEvent codes, returns
        // to the main screen and finishes this activity.
        BackgroundThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GlobalEvent(1000));
                EventBus.getDefault().post(new GlobalEvent(1010));
                AppUtil.returnMainActivity(BindDeviceActivity.this);
                finish();

            }
        }, 1000);

    }


    /**
     * 恢复OTA相关配置信息到初始值
     */
    private void updateDeviceOTAInfo() {
        // Resets the OTA bookkeeping for the newly bound device: the stored device version becomes
        // the current soft version and both timestamps go back to 0.
        OTANotificationConfig.setDeviceNowVersion(GlobalVarManager.getInstance().getSoftVersion());
        OTANotificationConfig.setLastCheckDeviceVersionTime(0L);
        OTANotificationConfig.setLastShowNotificationTime(0L);
    }

    private void showSuccessViews() {
        dismissLoadingDialog();
        tvInfo.setText(R.string.bing_successful);
        ivTapDevice.setImageResource(R.mipmap.bind_success_l38t);
    }


    /**
     * 设置UID
     *
     */
    private BindStart setUID() {
        // The user ID is turned into text and parsed back as a long; an ID that is not numeric
        // throws NumberFormatException while the command list is being built.
        long uid = Long.parseLong(AccountConfig.getUserId() + "");
        AppLogger.d(TAG, "设置UID=" + uid);
        // Same BindStart type as bindStart, but with flag 0 and the user ID as its payload.
        return new BindStart(iResultCallback, (byte) 0, uid, 32);
    }

    private BindStart bindStart() {
        AppLogger.d(TAG, "绑定开始...");
        return new BindStart(iResultCallback, (byte) 1, 0L);
    }

    private BindEnd bindEnd() {
        return new BindEnd(iResultCallback, (byte) 1);
    }


    /**
     * 获取设备ID
     *
     */
    private WatchID getWatchID() {
        return new WatchID(iResultCallback);
    }


    /**
     * 设置设备习惯
     *
     */
    private DeviceUserHabit setDeviceUserHabit() {
        // A single zero byte is sent as the habit setting.
        byte[] habit = {0x00};
        return new DeviceUserHabit(iResultCallback, habit);
    }

    /**
     * 获取设备版本
     *
     */
    private DeviceVersion getDeviceVersion() {
        return new DeviceVersion(iResultCallback, (byte) 1);
    }

    /**
     * 设置设备语言
     *
     */
    private Language setDeviceLanguage() {
        String language = getResources().getConfiguration().locale.getLanguage();
        byte code = 0;
        // Only Chinese maps to code 1; every other system language sends 0.
        if (language.equals(Locale.CHINESE.getLanguage())) {
            code = 1;
        }

        AppLogger.d(TAG, "设置language=" + language + ",code=" + code);
        return new Language(iResultCallback, code);
    }


    /**
     * 设置设备日期时间
     *
     */
    private DateTime setDateTime() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        AppLogger.d(TAG, "设置设备的时间=" + DateUtil.dateToSec(calendar.getTime()));
        // Calendar months run from 0 to 11, so 1 is added; March comes back as 2 and is sent as 3.
        return new DateTime(iResultCallback, 7, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    /**
     * 设置用户信息
     *
     */
    private UserInfo setUserInfo() {
        UserInfoBean userInfoBean = AccountConfig.getUserInfoBean(); // 获取用户信息

        int sex = userInfoBean.getSex();
        int age = userInfoBean.getAge();
        float height = userInfoBean.getHeight();
        float weight = userInfoBean.getWeight();

        // Height is rounded half up to a whole number, while weight is first scaled by ten to keep
        // one decimal: 65.37 becomes 653.7 and is sent as 654.
        int h = UnitTool.getHalfUpValue(height, 0).intValue();
        int w = UnitTool.getHalfUpValue(weight * 10, 0).intValue(); // 体重放大10倍

        AppLogger.d(TAG, "设置个人信息（性别=" + sex + ",年龄=" + age + ",身高=" + h + ",体重=" + w + ")");

        return new UserInfo(iResultCallback, 5, sex, age, h, w);
    }


    /**
     * 设置设备单位
     *
     */
    private Unit setUnit() {

        // The app's stored unit setting is narrowed to a byte and sent unchanged.
        byte unit = (byte) AppConfig.getLocalUnit();

        return new Unit(iResultCallback, unit);// 单位为app设置的
    }


    /**
     * Shared by every command in the list; only a BindEnd success or any failure leads to action.
     */
    BaseCommand.CommandResultCallback iResultCallback = new BaseCommand.CommandResultCallback() {

        @Override
        public void onSuccess(BaseCommand baseCommand) {
            Log.d(TAG, baseCommand.getClass().getSimpleName() + "->onSuccess");
            // The views and the save are touched only while the activity is still alive, so
            // leaving during the handshake skips the local save entirely.
            if (baseCommand instanceof BindEnd) {
                //当所有命令都发送完毕后，才保存数据
                if (!isFinishing() && !isDestroyed()) {
                    pb.setVisibility(View.GONE);
                    showSuccessViews();
                    successSave();
                } else {
                    Log.d(TAG, "在没有完成本地保存就退出");
                }
            } else if (baseCommand instanceof DeviceUserHabit) {
            }
        }

        @Override
        public void onFail(BaseCommand baseCommand) {
            Log.d(TAG, baseCommand.getClass().getSimpleName() + "->Failed");
            // The first failure stops the running command and empties the queue, so the rest of
            // the list is dropped before the retry dialog appears.
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).killCommandRunnable();
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).clearCommandBlockingDeque();
            doFailed();
        }
    };


    /**
     * Undoes the partial bind, then restarts from the scan screen in the new_bind package and
     * closes this one.
     */
    private void startReBind() {
        clearBindInfo();
        startActivity(BindDeviceScanActivity.class);
        finish();
    }


    @OnClick({R.id.getmore})
    public void onClick() {
        // Ignored while binding is in progress.
        if (pb.getVisibility() != View.VISIBLE) {
            startReBind();

        }
    }

    /**
     * Pending commands are stopped first; the device is unbonded and the app-side binding cleared
     * only when a device was passed in.
     */
    private void clearBindInfo() {
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).killCommandRunnable();
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).clearCommandBlockingDeque();
        if (bluetoothDevice != null) {
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).unbondDevice(bluetoothDevice.getAddress());
            AppUtil.unbindDevice();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the bar is visible; otherwise the partial bind is cleared before
        // leaving.
        if (pb.getVisibility() != View.VISIBLE) {
            clearBindInfo();
            super.onBackPressed();
        }
    }
}
