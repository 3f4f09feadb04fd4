/*
 * Serves as the hub screen for the bound device's settings. A click handler maps each row's view
 * id to a settings screen, and two rows run checks before they navigate. The time-format row does
 * nothing while PushDataHelper reports an incoming call; otherwise it picks a screen from the
 * bound device's name. The photo row first checks camera and storage permissions, and it opens the
 * camera screen either at once or later in onRequestPermissionsResult. The permission array is
 * built in initView, so initView must have run before any photo click.
 */
package cn.selnorex.l38t.activity.device;

import android.Manifest;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.device.base.BaseSettingActivity;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.l38t.utils.PermissionManager;
import cn.selnorex.push.PushDataHelper;

public class DeviceSettingActivity extends BaseSettingActivity {

    /**
     * Request code handed to PermissionManager and matched in onRequestPermissionsResult, which
     * tells this request's result apart from any other permission result.
     */
    public final static int REQUEST_CAMERA_PERMISSION = 1001;

    private static final String TAG = DeviceSettingActivity.class.getSimpleName();


    private String[] cameraPermissions;

    @Override
    protected View initContentView() {
        // Inflated with a null parent, so the layout root's own layout params are not resolved
        // against a container here.
        return LayoutInflater.from(this).inflate(R.layout.activity_device_setting, null);
    }

    @Override
    protected void initView() {
        super.initView();
        // Hides the right-hand header area inherited from the base class, which this screen does
        // not use.
        rlRight.setVisibility(View.GONE);
        setTitle(getString(R.string.device_setting));

        cameraPermissions = new String[]{
          Manifest.permission.CAMERA,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_EXTERNAL_STORAGE
        };

    }


    /**
     * Dispatches on the clicked view's id. An id that matches no case falls through the switch and
     * does nothing.
     */
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.rl_heartrate://心率
                startActivity(HeartRateSettingActivity.class);
                break;
            case R.id.rl_sleep://睡眠
                startActivity(AutoSleepSettingActivity.class);
                break;
            case R.id.rl_sedentary://久坐提醒
                startActivity(SedentaryReminderSettingActivity.class);
                break;
            case R.id.rl_not_disturb://免打扰
                startActivity(NotDisturbSettingActivity.class);
                break;
            case R.id.rl_night_mode://夜间模式
                startActivity(NightModeSettingActivity.class);
                break;
            case R.id.rl_sos://设置SOS号码
                startActivity(SosSettingActivity.class);
                break;
            case R.id.rl_time_format://设置时间格式
                // While an incoming call is flagged, the click is dropped silently and no screen
                // opens.
                if (!PushDataHelper.getInstance().isIncomingCall()) {
                    openDeviceTimeFormat();
                }
                break;
            case R.id.rl_notice_hand_up://来电挂断设置
                startActivity(NoticeHandUpSettingActivity.class);
                break;
            case R.id.rl_units: //单位设置
                startActivity(DeviceUnitSettingAcitivity.class);
                break;
            case R.id.rl_take_photo://拍照
                openCameraActivity();
                break;
        }
    }

    /**
     * The camera screen opens here only when the check returns true. On a false result, opening is
     * left to onRequestPermissionsResult, which receives REQUEST_CAMERA_PERMISSION with the grant
     * results.
     */
    private void openCameraActivity() {
        boolean flag = PermissionManager.checkPermissionWithRequest(this,
          cameraPermissions,
          REQUEST_CAMERA_PERMISSION,
          null);
        if (flag) {
            startActivity(AppsTakePicActivity.class);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The super call above passes every result to the base class first. Only this screen's
        // request code can lead to the camera screen.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (PermissionManager.checkPermissionResult(grantResults, null)) {
                startActivity(AppsTakePicActivity.class);
            }
        }

    }


    /**
     * Looks up the current user's bound device. If there is no device or its name is empty, a
     * toast appears instead of a screen. A name starting with "AM01" opens
     * DeviceTimeFormatHSActivity, and every other non-empty name opens DeviceTimeFormatActivity.
     */
    private void openDeviceTimeFormat() {
        UserBindDevice bindDevice = UserBindDevice.getBindDevice(AccountConfig.getUserId());
        if (bindDevice != null && !TextUtils.isEmpty(bindDevice.getDeviceName())) {
            if (bindDevice.getDeviceName().startsWith("AM01")) {
                startActivity(DeviceTimeFormatHSActivity.class);
            } else {
                if (checkOpenDeviceTimeFormat(bindDevice.getDeviceName())) {
                    startActivity(DeviceTimeFormatActivity.class);
                } else {
                    startActivity(DeviceTimeFormatActivity.class);
                }
            }
        } else {
            showToast(getString(R.string.no_bind_device));
        }
    }

    /**
     * Returns true only for a non-empty name that starts with one of the listed prefixes. For
     * example, "HR-01" gives true, while "AM01x", an empty string or null give false.
     */
    private boolean checkOpenDeviceTimeFormat(String deviceName) {
        boolean isOpen = false;
        if (!TextUtils.isEmpty(deviceName)) {
            if (deviceName.startsWith("HR")) {
                isOpen = true;
            } else if (deviceName.startsWith("HR2")) {
                isOpen = true;
            } else if (deviceName.startsWith("L38i-CA01")) {
                isOpen = true;
            }
        }
        return isOpen;
    }


}
