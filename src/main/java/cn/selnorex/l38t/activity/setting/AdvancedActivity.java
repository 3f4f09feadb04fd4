/*
 * Builds the advanced settings screen, whose rows mostly open sub-screens. onCreate sets the
 * layout and hides the heart-rate, time-format and factory-reset rows according to AppUtil flags.
 * It also shows the app's version name and attaches a fast-click handler to the version row.
 * onResume refreshes the unit label from the stored local unit and resets the shared
 * FastClickHelper. All row clicks go through one onClick switch; only the time-format row differs,
 * because it looks up the current account's bound device and picks a time-format screen from that
 * device's name.
 */
package cn.selnorex.l38t.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.l38t.utils.FastClickHelper;

public class AdvancedActivity extends BaseActivity {


    @BindView(R.id.tv_unit_new)
    TextView tvUnitNew;

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.rl_heartrate)
    RelativeLayout rlHeartrate;
    @BindView(R.id.rl_reset)
    RelativeLayout rlReset;
    @BindView(R.id.rl_timeformat)
    RelativeLayout rlTimeformat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView and intFastClick read views from this layout, so the layout is set before
        // either runs.
        setContentView(R.layout.activity_advanced);

        setTitle(getString(R.string.title_advanced));
        initView();
        intFastClick();
    }

    private void initView() {

        // Each optional row uses GONE rather than INVISIBLE, so a hidden row takes no space and
        // the rows below it move up.
        if (AppUtil.isShowHeartRate()) {

            rlHeartrate.setVisibility(View.VISIBLE);
        } else {

            rlHeartrate.setVisibility(View.GONE);
        }

        if (AppUtil.isShowTimeFormat()) {

            rlTimeformat.setVisibility(View.VISIBLE);
        } else {

            rlTimeformat.setVisibility(View.GONE);
        }

        if (AppUtil.isShowRestoreFactory()) {

            rlReset.setVisibility(View.VISIBLE);
        } else {

            rlReset.setVisibility(View.GONE);
        }


        // Reads the versionName of this app's own package; if the lookup throws
        // NameNotFoundException, the version label keeps the text from the layout.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            String versionName = pinfo.versionName;
            // Concatenating with "" means a null versionName is shown as the text "null" instead
            // of null being passed to setText.
            tvVersion.setText("" + versionName);
        } catch (PackageManager.NameNotFoundException e) {

        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // 0 shows the metric label and any other value shows the imperial one; ChangeUnitAcitivity
        // only ever stores 0 or 1 here.
        int unit = AppConfig.getLocalUnit();
        if (unit == 0) {
            tvUnitNew.setText(getString(R.string.cent_kilometers));
        } else {
            tvUnitNew.setText(getString(R.string.pound_miles));
        }

        // The helper comes from getInstance, so its state is reset every time this screen returns
        // to the foreground.
        FastClickHelper.getInstance().reset();
    }

    /**
     * The unit text and the unit row both open the unit screen; the time-format row goes through
     * openDeviceTimeFormat instead of starting a screen directly.
     */
    @OnClick({R.id.tv_unit_new, R.id.rl_notification, R.id.rl_about_us, R.id.rl_device_screen
            , R.id.rl_faq, R.id.rl_presetsleep, R.id.rl_deviceLanguage, R.id.rl_reset, R.id.rl_unit, R.id.rl_heartrate, R.id.rl_timeformat})
    public void onClick(View view) {


        switch (view.getId()) {

            case R.id.tv_unit_new:
            case R.id.rl_unit:
                startActivity(ChangeUnitAcitivity.class);
                break;

            case R.id.rl_notification:
                startActivity(NotificationsActivity.class);
                break;
            case R.id.rl_device_screen:
                startActivity(DeviceScreenLightActivity.class);
                break;
            case R.id.rl_heartrate:
                startActivity(HeartRateSettingActivity.class);
                break;
            case R.id.rl_presetsleep:
                startActivity(PresetSleepActivity.class);
                break;
            case R.id.rl_timeformat:
                openDeviceTimeFormat();

                break;
            case R.id.rl_deviceLanguage:
                startActivity(DeviceLanguageAcitivity.class);
                break;

            case R.id.rl_reset:
                startActivity(RestoreFactoryActivity.class);
                break;

            case R.id.rl_about_us:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.rl_faq:

                startActivity(FAQActivity.class);

                break;

            default:
                break;
        }
    }

    /**
     * Looks up the device bound to the current user id and stops with a toast if there is none or
     * its name is empty. A name with the first prefix opens DeviceTimeFormatActivity. Every other
     * name opens BeraceDeviceTimeFormatActivity, whatever checkOpenBearceDeviceTimeFormat returns.
     */
    private void openDeviceTimeFormat() {
        UserBindDevice bindDevice = UserBindDevice.getBindDevice(AccountConfig.getUserId());
        if (bindDevice == null || TextUtils.isEmpty(bindDevice.getDeviceName())) {
            showToast(getString(R.string.no_bind_device));
            return;
        }
        String deviceName = bindDevice.getDeviceName();
        if (deviceName.startsWith("AM01")) {

            startActivity(DeviceTimeFormatActivity.class);
        } else if (checkOpenBearceDeviceTimeFormat(bindDevice.getDeviceName())) {

            startActivity(BeraceDeviceTimeFormatActivity.class);
        } else {

            startActivity(BeraceDeviceTimeFormatActivity.class);

        }
    }

    /**
     * Returns true only for a non-empty name that starts with one of the listed prefixes; an empty
     * or null name returns false, because TextUtils.isEmpty accepts null.
     */
    private boolean checkOpenBearceDeviceTimeFormat(String deviceName) {
        boolean isOpen = false;
        if (!TextUtils.isEmpty(deviceName)) {
            if (deviceName.startsWith("HR2") || deviceName.startsWith("L38i-CA01") || deviceName.startsWith("HR")) {
                isOpen = true;
            }
        }
        return isOpen;
    }

    /**
     * Attaches a listener to the version row; when FastClickHelper reports a fast click, a fixed
     * text is shown as a toast.
     */
    private void intFastClick() {
        View view = findViewById(R.id.rl_version);
        FastClickHelper.getInstance().setOnFastClick(view, new FastClickHelper.FastClickHelperListener() {
            @Override
            public void onFastClick() {
                showToast("内部版本号(201709181700)");
            }


        });

    }
}
