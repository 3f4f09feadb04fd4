/*
 * Shows and sets the language of the bound device, limited to English (0x00) and Chinese (0x01).
 * Each resume sends a Language query and stores the answer in AppConfig as a language code.
 * Tapping a row sends a Language command carrying the chosen byte, and the code is stored only
 * after the device confirms. In every case the check marks are then redrawn from AppConfig; the
 * time-format screen reads this same stored value to choose its preview images.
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
import cn.selnorex.l38t.utils.AppLogger;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.device.Language;

import java.util.Locale;

public class DeviceLanguageAcitivity extends BaseActivity {

    /**
     * Byte codes exchanged with the device; any reported value other than CHINESE is treated as
     * English.
     */
    final byte ENGLISH = 0x00;
    final byte CHINESE = 0x01;

    /**
     * Locale codes "zh" and "en", which are what gets stored in AppConfig and compared in
     * showLocalLanguage.
     */
    final String ZH = Locale.CHINESE.getLanguage();
    final String EN = Locale.ENGLISH.getLanguage();

    @BindView(R.id.iv_device_zh)
    ImageView ivDeviceZh;
    @BindView(R.id.iv_device_en)
    ImageView ivDeviceEn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_language);

        setTitle(getString(R.string.device_Language));

    }


    @Override
    protected void onResume() {
        super.onResume();

        getDeviceLanguage();
    }

    private void showLocalLanguage() {

        String localLanuage = AppConfig.getLocalLanuage();

        // Any stored value other than ZH, even one that is not EN, shows the English mark.
        if (localLanuage.equals(ZH)) {
            selectImage(true);
        } else {
            selectImage(false);
        }

    }

    /**
     * Sends the chosen byte to the device. On success it stores ZH for CHINESE and EN for any
     * other byte, then redraws the marks. On failure the marks are redrawn from the value already
     * stored.
     */
    private void setLanguage(final byte lan) {

        showBigLoadingProgress(getString(R.string.setting));

        Language languageDevice = new Language(new BaseCommand.CommandResultCallback() {
            @Override
            public void onSuccess(BaseCommand baseCommand) {
                AppLogger.d(TAG, "设置语言成功");
                dismissLoadingDialog();
                showToast(getString(R.string.set_success));

                // Compares against the byte that was sent, because the device's own reply is not
                // read here.
                if (lan == CHINESE) {

                    AppConfig.setLocalLanuage(ZH);

                } else {
                    AppConfig.setLocalLanuage(EN);
                }
                showLocalLanguage();

            }

            @Override
            public void onFail(BaseCommand baseCommand) {

                AppLogger.d(TAG, "设置语言失败");
                dismissLoadingDialog();
                showTipDialog(getString(R.string.set_failed));
                showLocalLanguage();

            }
        }, lan);

        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(languageDevice);

    }

    /**
     * Queries the device's current language. Because the stored value is overwritten on success, a
     * language change made on the device shows up here on the next resume.
     */
    private void getDeviceLanguage() {

        showBigLoadingProgress(getString(R.string.syncting));

        Language language = new Language(new BaseCommand.CommandResultCallback() {
            @Override
            public void onSuccess(BaseCommand baseCommand) {

                dismissLoadingDialog();

                // The byte the device reports is read from GlobalVarManager after the command
                // succeeds.
                if (GlobalVarManager.getInstance().getLanguage() == CHINESE) {

                    AppConfig.setLocalLanuage(ZH);
                } else {

                    AppConfig.setLocalLanuage(EN);
                }
                showLocalLanguage();
            }

            @Override
            public void onFail(BaseCommand baseCommand) {
                dismissLoadingDialog();
                showToast(getString(R.string.failed));
                // A failed query leaves the stored language unchanged and redraws the marks from
                // it.
                showLocalLanguage();
            }
        });

        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(language);
    }


    @OnClick({R.id.rl_device_en, R.id.rl_device_zh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_device_en:
                setLanguage(ENGLISH);
                break;
            case R.id.rl_device_zh:
                setLanguage(CHINESE);
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one of the two check marks is visible after each call.
     */
    private void selectImage(boolean isZh) {
        if (isZh) {
            ivDeviceZh.setVisibility(View.VISIBLE);
            ivDeviceEn.setVisibility(View.GONE);
        } else {
            ivDeviceEn.setVisibility(View.VISIBLE);
            ivDeviceZh.setVisibility(View.GONE);
        }

    }
}
