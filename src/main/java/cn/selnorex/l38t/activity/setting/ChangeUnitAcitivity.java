/*
 * Shows and changes the measurement unit shared by the app and the bound device, and AppConfig's
 * local unit is the value the check marks are always drawn from. On each resume a Unit query runs;
 * its result is copied into AppConfig as 0 or 1 and the marks are redrawn. Tapping a row sends a
 * Unit command with 1 for the US row or 0 for the metric row. Only on success is the new value
 * stored and sendMessage(1004) called. On failure the marks are redrawn from the value already
 * stored.
 */
package cn.selnorex.l38t.activity.setting;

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

public class ChangeUnitAcitivity extends BaseActivity {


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

        showLocalConfigView();

    }

    @OnClick({R.id.rl_unit_us, R.id.rl_unit_metro})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rl_unit_us:
                // These bytes are the same codes stored in AppConfig: 1 shows the US mark and 0
                // the metric mark.
                setDeviceUnit((byte) 1);
                break;
            case R.id.rl_unit_metro:
                setDeviceUnit((byte) 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        getDeviceUnit();
    }

    private void getDeviceUnit() {

        // When checkBluetooth fails nothing is sent, and the marks keep the state they had before.
        if (AppUtil.checkBluetooth(this)) {

            showBigLoadingProgress(getString(R.string.syncting));

            Unit unit = new Unit(new BaseCommand.CommandResultCallback() {
                @Override
                public void onSuccess(BaseCommand baseCommand) {

                    dismissLoadingDialog();

                    // Any nonzero byte from the device is stored as 1, so after a successful query
                    // the stored unit is always 0 or 1.
                    byte deviceUnit = GlobalVarManager.getInstance().getUnit();

                    if (deviceUnit == 0) {
                        AppConfig.setLocalUnit(0);
                    } else {
                        AppConfig.setLocalUnit(1);
                    }

                    // showLocalConfigView posts its work to the UI thread, so it can be called
                    // directly from this callback.
                    showLocalConfigView();


                }

                @Override
                public void onFail(BaseCommand baseCommand) {

                    dismissLoadingDialog();
                    // A failed query leaves the stored unit as it was and only redraws the marks
                    // from it.
                    showLocalConfigView();
                }
            });

            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(unit);
        }

    }

    private void setDeviceUnit(final byte unitType) {

        if (AppUtil.checkBluetooth(this)) {

            showBigLoadingProgress(getString(R.string.syncting));

            Unit unit = new Unit(new BaseCommand.CommandResultCallback() {
                @Override
                public void onSuccess(BaseCommand baseCommand) {

                    dismissLoadingDialog();

                    // unitType is only ever 0 or 1 from onClick, so this stores exactly the value
                    // that was sent.
                    if (unitType == 0) {
                        AppConfig.setLocalUnit(0);
                    } else {
                        AppConfig.setLocalUnit(1);
                    }

                    showLocalConfigView();
                    // Message 1004 is sent only after the device has accepted the new unit and it
                    // has been stored locally.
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

    private void showLocalConfigView() {

        ChangeUnitAcitivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the value 1 selects the US mark; 0 or any other value shows the metric
                // mark.
                if (AppConfig.getLocalUnit() == 1) {
                    ivUnitUs.setVisibility(View.VISIBLE);
                    ivUnitMetro.setVisibility(View.GONE);
                } else {
                    ivUnitUs.setVisibility(View.GONE);
                    ivUnitMetro.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
