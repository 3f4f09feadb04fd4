/*
 * Shows whether the device uses US or metric units and lets the user switch between them, with a
 * check image on the active choice. The images always reflect AppConfig's local unit value.
 * onCreate draws them at once when a device is bound. onResume asks the device with a Unit command
 * and stores its answer. A tap sends the new value and stores it only after the device confirms.
 * Every device reply, success or failure, ends in showLocalConfigView, so the images match the
 * stored value.
 */
package cn.selnorex.l38t.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.l38t.constant.AppUtil;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.device.Unit;

public class DeviceUnitSettingAcitivity extends BaseActivity {

    @BindView(R.id.iv_unit_us)
    ImageView ivUnitUs;
    @BindView(R.id.iv_unit_metro)
    ImageView ivUnitMetro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_unit);
        setTitle(getString(R.string.units));

        init();
    }

    private void init() {
        // Without a bound device, the images keep their layout defaults until a device reply
        // redraws them.
        if (AppUtil.haveBindDevice()) {
            showLocalConfigView();
        }
    }

    // unit type: 0 = metric, 1 = US
    @OnClick({R.id.rl_unit_us, R.id.rl_unit_metro})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_unit_us:
                setDeviceUnit((byte) 1);
                break;
            case R.id.rl_unit_metro:
                setDeviceUnit((byte) 0);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDeviceUnit();
    }

    private void getDeviceUnit() {
        if (AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.syncting));
            // Uses the callback-only Unit constructor as a read. On success, the unit comes from
            // GlobalVarManager rather than from the command object.
            Unit unit = new Unit(new BaseCommand.CommandResultCallback() {
                @Override
                public void onSuccess(BaseCommand baseCommand) {
                    dismissLoadingDialog();
                    byte deviceUnit = GlobalVarManager.getInstance().getUnit();
                    // Any byte other than 0 is stored as 1; for example, a reply of 2 would be
                    // shown as US.
                    if (deviceUnit == 0) {
                        AppConfig.setLocalUnit(0);
                    } else {
                        AppConfig.setLocalUnit(1);
                    }
                    showLocalConfigView();
                }

                @Override
                public void onFail(BaseCommand baseCommand) {
                    dismissLoadingDialog();
                    // On failure the stored value is redrawn unchanged, so the images still show
                    // the last known unit.
                    showLocalConfigView();
                }
            });
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(unit);
        }
    }

    /**
     * Sends unitType to the device. AppConfig is updated only after success, so a failure redraws
     * the previous choice and shows a failure toast. Without Bluetooth, nothing is sent.
     */
    private void setDeviceUnit(final byte unitType) {
        if (AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.syncting));
            Unit unit = new Unit(
              new BaseCommand.CommandResultCallback() {
                  @Override
                  public void onSuccess(BaseCommand baseCommand) {
                      dismissLoadingDialog();
                      if (unitType == 0) {
                          AppConfig.setLocalUnit(0);
                      } else {
                          AppConfig.setLocalUnit(1);
                      }
                      showLocalConfigView();
                      sendMessage(1004);
                      showToast(getString(R.string.successful));
                  }

                  @Override
                  public void onFail(BaseCommand baseCommand) {
                      dismissLoadingDialog();
                      showLocalConfigView();
                      showToast(getString(R.string.failed));
                  }
              }, unitType);
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(unit);
        }
    }

    /**
     * Reads the stored unit on the UI thread. A value of 1 marks US, and any other value marks
     * metric.
     */
    private void showLocalConfigView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.getLocalUnit() == 1) {
                    ivUnitUs.setImageResource(R.mipmap.device_time_format_selected);
                    ivUnitMetro.setImageResource(R.mipmap.device_time_format_not_selected);
                } else {
                    ivUnitUs.setImageResource(R.mipmap.device_time_format_not_selected);
                    ivUnitMetro.setImageResource(R.mipmap.device_time_format_selected);
                }
            }
        });
    }
}
