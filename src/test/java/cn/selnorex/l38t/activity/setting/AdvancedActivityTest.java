/*
 * Checks the settings list in AdvancedActivity: each row click must start a given screen, and
 * opens reads which one from Robolectric's record of started activities. The watch-face row
 * depends on the device stored for the current user. With no device bound it shows a toast. After
 * bind stores a device name through UserBindDevice, the screen it starts changes with that name.
 */
package cn.selnorex.l38t.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;

import static cn.selnorex.l38t.BoundBand.click;

@RunWith(RobolectricTestRunner.class)
public class AdvancedActivityTest {

    /**
     * Returns the class name of the activity the row's click started; getNextStartedActivity also
     * removes that intent from the record, so each call sees only its own click.
     */
    private static String opens(Activity activity, int row) {
        click(activity.findViewById(row));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Stores a bound device with the given name under the current user id; the last test calls it
     * twice and expects the second name to be the one the screen reads.
     */
    private static void bind(String name) {
        UserBindDevice bound = new UserBindDevice();
        bound.setUserId(AccountConfig.getUserId());
        bound.setDeviceName(name);
        UserBindDevice.updateOrAddByUserId(bound);
    }

    @Test
    public void eachRowOpensItsScreen() {
        AdvancedActivity activity = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
        // One activity serves every row, so each opens call relies on the previous intent having
        // been taken off the record.
        assertEquals(ChangeUnitAcitivity.class.getName(), opens(activity, R.id.rl_unit));
        // The unit value text opens the same screen as its row.
        assertEquals(ChangeUnitAcitivity.class.getName(), opens(activity, R.id.tv_unit_new));
        assertEquals(NotificationsActivity.class.getName(), opens(activity, R.id.rl_notification));
        assertEquals(DeviceScreenLightActivity.class.getName(), opens(activity, R.id.rl_device_screen));
        assertEquals(HeartRateSettingActivity.class.getName(), opens(activity, R.id.rl_heartrate));
        assertEquals(PresetSleepActivity.class.getName(), opens(activity, R.id.rl_presetsleep));
        assertEquals(DeviceLanguageAcitivity.class.getName(), opens(activity, R.id.rl_deviceLanguage));
        assertEquals(RestoreFactoryActivity.class.getName(), opens(activity, R.id.rl_reset));
        assertEquals(AboutUsActivity.class.getName(), opens(activity, R.id.rl_about_us));
        assertEquals(FAQActivity.class.getName(), opens(activity, R.id.rl_faq));
    }

    @Test
    public void theWatchFaceScreenFollowsTheBoundBandsName() {
        AccountConfig.setUserLoginName("ann@example.com");
        AdvancedActivity activity = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
        // No device is bound yet, so the click must show the no-device toast rather than start a
        // screen.
        click(activity.findViewById(R.id.rl_timeformat));
        assertEquals(activity.getString(R.string.no_bind_device), ShadowToast.getTextOfLatestToast());

        // The activity was built once, before either bind, and the two names lead to different
        // time-format screens, so the row reads the bound device's name at each click.
        bind("AM01-2F");
        assertEquals(DeviceTimeFormatActivity.class.getName(), opens(activity, R.id.rl_timeformat));
        bind("L38i-CA01");
        assertEquals(BeraceDeviceTimeFormatActivity.class.getName(), opens(activity, R.id.rl_timeformat));
    }
}
