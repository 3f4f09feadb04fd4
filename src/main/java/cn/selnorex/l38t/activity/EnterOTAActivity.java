/*
 * Puts the bound device into upgrade mode over Bluetooth, then hands off to DfuActivity with the
 * update zip URL and version that the caller passed in as extras. onCreate reads the extras, then
 * init passes a runnable to a single-thread executor factory. The runnable sends an UpgradeMode
 * command, and only the command's success path drops the connection and starts DfuActivity for a
 * result. A failed command, missing Bluetooth or no bound device closes the screen. Whatever
 * DfuActivity returns, this screen goes back to the main screen and closes.
 */
package cn.selnorex.l38t.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.app.AppManager;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.l38t.utils.ThreadPoolExecutorFactory;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.device.UpgradeMode;

import no.nordicsemi.android.ota.activity.DfuActivity;

public class EnterOTAActivity extends BaseActivity {

    private static final String TAG = EnterOTAActivity.class.getSimpleName();
    /**
     * This is the request code for the DfuActivity launch; onActivityResult does not check it.
     */
    public static final int OTA_REQUEST_CODE = 1011;

    private String zipFileUrl;
    private String version;
    private boolean needEnterOTA;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_ota);
        setTitle(getString(R.string.title_update));
        // getIntentData may call finish, but onCreate still goes on to init. With no extras,
        // zipFileUrl stays null, so a successful command ends in the invalid-URL toast and finish.
        getIntentData();
        init();
    }

    private void init() {
        // The runnable is handed to the factory rather than run here; it is what shows the loading
        // dialog and sends the command.
        ThreadPoolExecutorFactory.newSingleThreadExecutor(gotoOTAUpdateRunnable);
    }

    Runnable gotoOTAUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // Without Bluetooth and a bound device, nothing is sent and the screen closes.
            if (AppUtil.checkBluetooth() && AppUtil.haveBindDevice()) {
                showBigLoadingProgress(getString(R.string.setting));
                // Both callback paths dismiss the loading dialog shown just above before doing
                // anything else.
                UpgradeMode upgradeMode = new UpgradeMode(new BaseCommand.CommandResultCallback() {
                    @Override
                    public void onSuccess(BaseCommand cmd) {
                        // The update hand-off starts only on success. This screen then waits for
                        // its result (onActivityResult); without a URL it closes.
                        dismissLoadingDialog();
                        gotoOTAUpdate(zipFileUrl, version);
                        if (TextUtils.isEmpty(zipFileUrl)) {
                            finish();
                        }
                    }

                    @Override
                    public void onFail(BaseCommand cmd) {
                        dismissLoadingDialog();
                        finish();
                    }
                }, (byte) 0);
                AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(upgradeMode);
            } else {
                finish();
            }
        }
    };

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            zipFileUrl = bundle.getString("zipFileUrl");
            version = bundle.getString("version");
            needEnterOTA = bundle.getBoolean("needEnterOTA");
        }
    }

    private void gotoOTAUpdate(String zipFileUrl, String version) {
        try {
            if (TextUtils.isEmpty(zipFileUrl)) {
                showToast(getString(R.string.invalid_update_url));
            } else {
                // The app's own connection is dropped before DfuActivity starts. The OTA name
                // passed to DfuActivity comes from AppUtil applied to the bound device's name.
                AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).disConnectDevice(false);
                sendMessage(1006);
                // If getBindDevice returns null, the NullPointerException is caught below,
                // DfuActivity is not started and this screen closes.
                UserBindDevice userBindDevice = UserBindDevice.getBindDevice(AccountConfig.getUserId());
                Intent otaIntent = new Intent(this, DfuActivity.class);
                otaIntent.putExtra("OTA_NAME", AppUtil.getDeviceOTA_Name(userBindDevice.getDeviceName()));
                otaIntent.putExtra("url", zipFileUrl);
                otaIntent.putExtra("version", version);
                startActivityForResult(otaIntent, OTA_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * This runs for any request and result code, including a cancelled update: the user is sent
     * back to the main screen and this one closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtil.returnMainActivity(this);
        finish();
    }

    /**
     * Holds the time of the last recorded back press; 0 means none has been recorded yet.
     */
    private long lastClickTime = 0;

    /**
     * Back never simply closes this screen. The first press only records the time. A later press
     * more than 500 ms after the recorded one exits the app through AppManager, while one within
     * 500 ms only resets the time. For example, presses at T and T+300 do nothing, and a third
     * press at T+900 exits.
     */
    @Override
    public void onBackPressed() {
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
        } else {
            if ((System.currentTimeMillis() - lastClickTime) > 500) {
                AppManager.getAppManager().AppExit(this);
            } else {
                lastClickTime = System.currentTimeMillis();
            }
        }
    }
}
