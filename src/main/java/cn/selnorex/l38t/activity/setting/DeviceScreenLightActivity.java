/*
 * Shows and saves the device's screen-on time and brightness with two sliders whose labels are the
 * values actually used. Each onResume sends a read-only DeviceLight command, and resultCallback
 * stores the returned brightness in DeviceSyncConfig before redrawing from it. Save reads the
 * numbers back out of the labels, checks their range, asks for confirmation and sends a
 * DeviceLight carrying only the brightness. The time is kept in sentTime and written to
 * DeviceSyncConfig, together with the brightness, only when the device confirms the write. If the
 * device reply fails, the last stored values are shown again.
 */
package cn.selnorex.l38t.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.DeviceSyncConfig;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.protocol.command.device.DeviceLight;

import java.util.ArrayList;

/**
 * Function:屏幕亮度设置界面
 */
public class DeviceScreenLightActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_main_bar_title)
    TextView tvMainBarTitle;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_screen_time)
    TextView tvScreenTime;
    @BindView(R.id.tv_screen_light)
    TextView tvScreenLight;
    @BindView(R.id.sb_screen_time)
    SeekBar sbScreenTime;
    @BindView(R.id.sb_screen_light)
    SeekBar sbScreenLight;

    /**
     * Slider progress 0 means a time of 3, so progress 7 is shown as 10; showLocal subtracts the
     * same offset to go from a stored time back to a progress.
     */
    private final int TIME_OFFSET = 3;
    /**
     * With an offset of zero, the brightness progress and the shown brightness are the same
     * number.
     */
    private final int LIGHT_OFFSET = 0;
    /**
     * The values of the last write, stored when the device confirms it.
     */
    private int sentTime, sentLight;
    /**
     * Both sliders share this listener, which tells them apart by view id and only rewrites their
     * labels; nothing is sent from here.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int id = seekBar.getId();
            switch (id) {
                case R.id.sb_screen_time:
                    int time = progress + TIME_OFFSET;
                    tvScreenTime.setText(time + getString(R.string.device_screen_time_unit));
                    break;
                case R.id.sb_screen_light:
                    // A brightness of 0 is pushed up to 1. setProgress calls this listener again
                    // with 1, and this call also goes on with 1, so the label never shows 0 from a
                    // slider move.
                    if (progress == 0) {
                        progress = 1;
                        seekBar.setProgress(progress);
                    }
                    int lightshow = progress + LIGHT_OFFSET;
                    tvScreenLight.setText(lightshow + "");
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_screen_light);
        initView();
    }

    private void initView() {
        // rlBar is declared outside this class; it is hidden here because the page has its own
        // title bar with back and save.
        rlBar.setVisibility(View.GONE);
        tvMainBarTitle.setText(getString(R.string.title_device_screen));
        tvEdit.setText(getString(R.string.save));
        sbScreenTime.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbScreenLight.setOnSeekBarChangeListener(onSeekBarChangeListener);
        showLocal();

    }

    /**
     * Redraws both sliders and labels from DeviceSyncConfig. It is wrapped in runOnUiThread
     * because onFail calls it directly from the command callback. For example, a stored time of 5
     * gives progress 2, and the listener then labels it 5 plus the unit.
     */
    private void showLocal() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int time = DeviceSyncConfig.getDeviceScreenTime();
                int light = DeviceSyncConfig.getDeviceScreenLight();
                tvScreenTime.setText(time + getString(R.string.device_screen_time_unit));
                tvScreenLight.setText(light + "");
                sbScreenTime.setProgress(time - TIME_OFFSET);
                sbScreenLight.setProgress(light);
            }
        });

    }

    @OnClick({R.id.iv_back, R.id.tv_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_edit:
                sendDataToDevice();
                break;
        }
    }

    /**
     * 获取屏幕保持的时间
     */
    private int getTime() {
        int time = -1;
        try {
            String timeTxt = tvScreenTime.getText().toString();
            timeTxt = timeTxt.replaceAll(getString(R.string.device_screen_time_unit), "");
            if (TextUtils.isEmpty(timeTxt)) {
                // The toast does not stop the parse below; the empty text then fails there and -1
                // is returned.
                showToast(getString(R.string.failed));
            }
            time = Integer.parseInt(timeTxt);
        } catch (NumberFormatException e) {
        }
        return time;
    }

    /**
     * 获取屏幕亮度
     */
    private int getLight() {
        // Same as getTime but without a unit; unparseable label text yields -1.
        int light = -1;

        try {
            String lightTxt = tvScreenLight.getText().toString();
            if (TextUtils.isEmpty(lightTxt)) {
                showToast(getString(R.string.failed));
            }
            light = Integer.parseInt(lightTxt);
        } catch (NumberFormatException e) {
        }
        return light;
    }

    private void sendDataToDevice() {
        // Both values are captured as finals before the dialog opens, so moving a slider while the
        // dialog is up does not change what gets sent.
        final int time = getTime();
        final int light = getLight();
        if (!preCheck(time, light)) {
            return;
        }
        showTipDialogCancleAndPositive(getString(R.string.sync_to_device), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimissDialog();
                setDeviceScreenInfo(time, light);
            }
        });
    }

    /**
     * 发送数据前的预先检查
     *
     * @return true 可以发送，反之则不可以发送.
     */
    private boolean preCheck(int time, int light) {
        boolean flag = true;
        if (time < 3 || time > 10) {
            showToast(getString(R.string.device_screen_time_error));
            flag = false;
        }
        if (light < 0 || light > 100) {
            flag = false;
        }
        return flag;
    }

    /**
     * 设置屏幕时间和屏幕亮度
     */
    private void setDeviceScreenInfo(final int time, final int light) {
        showBigLoadingProgress(getString(R.string.syncting));
        // The values are recorded before sending because resultCallback has no other copy to save
        // when the write is confirmed.
        sentTime = time;
        sentLight = light;
        // Passing a brightness makes this a write command; only the brightness goes to the device.
        DeviceLight deviceLight = new DeviceLight(resultCallback, light);
        ArrayList<BaseCommand> commands = new ArrayList<>();
        commands.add(deviceLight);
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommands(commands);
    }

    /**
     * 读取手环的屏幕亮度，并设置到View上
     */
    private void getDeviceScreenInfo() {
        showBigLoadingProgress(getString(R.string.syncting));
        // Built with the callback alone, this is a read; its reply arrives in resultCallback with
        // ACTION_CHECK.
        DeviceLight deviceLight = new DeviceLight(resultCallback);
        ArrayList<BaseCommand> commands = new ArrayList<>();
        commands.add(deviceLight);
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommands(commands);
    }

    /**
     * 命令请求回调，Ble收取到手环发送过来的数据，就会回调此方法
     */
    private BaseCommand.CommandResultCallback resultCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand baseCommand) {
            dismissLoadingDialog();

            // This saves the values sent, even if a slider moved before the reply arrived.
            if (baseCommand.getAction() == CommandConstant.ACTION_SET) {
                DeviceSyncConfig.setDeviceScreenTime(sentTime);
                DeviceSyncConfig.setDeviceScreenLight(sentLight);
                showToast(getString(R.string.set_success));

            } else if (baseCommand.getAction() == CommandConstant.ACTION_CHECK) {
                // The type check guards the cast below, since only DeviceLight exposes
                // getScreenLight.
                if (baseCommand instanceof DeviceLight) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the brightness comes from the device; showLocal redraws the
                            // time from whatever DeviceSyncConfig already holds.
                            int light = ((DeviceLight) baseCommand).getScreenLight();
                            DeviceSyncConfig.setDeviceScreenLight(light);
                            showLocal();
                        }
                    });

                }
            }
        }

        @Override
        public void onFail(BaseCommand baseCommand) {
            dismissLoadingDialog();
            // 同步失败，则依然显示本地的设置
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).killCommandRunnable();
            showLocal();
            // A failed read shows no toast, only the stored values.
            if (baseCommand.getAction() == CommandConstant.ACTION_SET) {
                showToast(getString(R.string.set_failed));
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reading on every resume refreshes the brightness each time the page comes back to the
        // front.
        getDeviceScreenInfo();
    }
}
