/*
 * Verifies where DeviceSettingActivity's rows lead. Each settings row starts its matching screen,
 * and the watch-face row picks between two screens by the bound device's name, or toasts when
 * nothing is bound. When the camera permission request comes back empty, the take-photo row starts
 * nothing. Started activities are read off Robolectric's queue rather than launched, so each check
 * sees only the intent its own click produced.
 */
package cn.selnorex.l38t.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;

import static cn.selnorex.l38t.BoundBand.click;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {

    /**
     * Clicks a row and returns the class of the activity that click started.
     * getNextStartedActivity removes the intent it returns, so consecutive calls each see their
     * own click. A click that starts nothing yields null and fails on getComponent.
     */
    private static String opens(Activity activity, int row) {
        click(activity.findViewById(row));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreen() {
        // With camera and storage granted, the take-photo row starts AppsTakePicActivity directly
        // instead of asking for permissions first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceSettingActivity activity = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
        assertEquals(HeartRateSettingActivity.class.getName(), opens(activity, R.id.rl_heartrate));
        assertEquals(AutoSleepSettingActivity.class.getName(), opens(activity, R.id.rl_sleep));
        assertEquals(SedentaryReminderSettingActivity.class.getName(), opens(activity, R.id.rl_sedentary));
        assertEquals(NotDisturbSettingActivity.class.getName(), opens(activity, R.id.rl_not_disturb));
        assertEquals(NightModeSettingActivity.class.getName(), opens(activity, R.id.rl_night_mode));
        assertEquals(SosSettingActivity.class.getName(), opens(activity, R.id.rl_sos));
        assertEquals(NoticeHandUpSettingActivity.class.getName(), opens(activity, R.id.rl_notice_hand_up));
        assertEquals(DeviceUnitSettingAcitivity.class.getName(), opens(activity, R.id.rl_units));
        assertEquals(AppsTakePicActivity.class.getName(), opens(activity, R.id.rl_take_photo));
    }

    @Test
    public void theWatchFaceScreenFollowsTheBoundBandsName() {
        AccountConfig.setUserLoginName("ann@example.com");
        DeviceSettingActivity activity = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
        // While no bound device is stored for the user, this row only toasts no_bind_device.
        click(activity.findViewById(R.id.rl_time_format));
        assertEquals(activity.getString(R.string.no_bind_device), ShadowToast.getTextOfLatestToast());

        UserBindDevice bound = new UserBindDevice();
        bound.setUserId(AccountConfig.getUserId());
        bound.setDeviceName("AM01-2F");
        // The same record is saved twice with only its name changed. AM01-2F leads to
        // DeviceTimeFormatHSActivity, and HR-3 leads to DeviceTimeFormatActivity.
        UserBindDevice.updateOrAddByUserId(bound);
        assertEquals(DeviceTimeFormatHSActivity.class.getName(), opens(activity, R.id.rl_time_format));
        bound.setDeviceName("HR-3");
        UserBindDevice.updateOrAddByUserId(bound);
        assertEquals(DeviceTimeFormatActivity.class.getName(), opens(activity, R.id.rl_time_format));
    }

    @Test
    public void anInterruptedCameraRequestOpensNoCamera() {
        // Without the permissions, this click starts the system's permission screen.
        DeviceSettingActivity activity = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
        click(activity.findViewById(R.id.rl_take_photo));
        // the system's permission screen
        shadowOf(activity).getNextStartedActivity();
        // Empty permission and result arrays, which Android delivers for an interrupted request,
        // must not count as a grant, so no camera screen follows.
        activity.onRequestPermissionsResult(DeviceSettingActivity.REQUEST_CAMERA_PERMISSION, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
