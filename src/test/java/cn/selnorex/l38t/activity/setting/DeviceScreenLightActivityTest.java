/*
 * Checks DeviceScreenLightActivity. On opening it must show the band's brightness. After the edit
 * button and a confirm it must send the new brightness and store brightness and screen time in
 * DeviceSyncConfig. A screen time outside three to ten seconds must only raise an error toast and
 * leave the band's brightness as it was.
 */
package cn.selnorex.l38t.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.config.DeviceSyncConfig;
import cn.selnorex.standin.StandInBand;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.confirm;
import static cn.selnorex.l38t.BoundBand.connect;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static cn.selnorex.l38t.BoundBand.waitForToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreenLightActivityTest {

    @Test
    public void showsTheBandsBrightnessAndSendsTheNewOne() throws Exception {
        StandInBand band = connect();
        DeviceScreenLightActivity activity = Robolectric.buildActivity(DeviceScreenLightActivity.class).setup().get();
        // The label reads 2 once the band's brightness has arrived, and the second test's last
        // check expects that same byte.
        waitFor(() -> "2".equals(activity.tvScreenLight.getText().toString()));

        activity.sbScreenLight.setProgress(60);
        // Progress 5 on the time bar is shown as 8 seconds, and 8 is also what ends up in
        // DeviceSyncConfig.
        activity.sbScreenTime.setProgress(5);
        assertEquals("8" + activity.getString(R.string.device_screen_time_unit), activity.tvScreenTime.getText().toString());
        // The edit click asks a question that confirm() answers before anything is sent.
        click(activity.tvEdit);
        confirm();
        waitForToast(activity.getString(R.string.set_success));
        // Only the brightness is among the bytes checked on the band; the screen time is checked
        // through DeviceSyncConfig.
        assertArrayEquals(new byte[]{60}, band.setting(CommandConstant.COMMANDCODE_SCREEN_BRIGHTNESS_SETTING));
        assertEquals(60, DeviceSyncConfig.getDeviceScreenLight());
        assertEquals(8, DeviceSyncConfig.getDeviceScreenTime());
    }

    @Test
    public void aTimeOutsideThreeToTenSecondsIsNotSent() throws Exception {
        StandInBand band = connect();
        DeviceScreenLightActivity activity = Robolectric.buildActivity(DeviceScreenLightActivity.class).setup().get();
        waitFor(() -> "2".equals(activity.tvScreenLight.getText().toString()));
        // The time text is set directly, past the bar, so the edit click's own check is what has
        // to refuse 12.
        activity.tvScreenTime.setText("12" + activity.getString(R.string.device_screen_time_unit));
        click(activity.tvEdit);
        waitForToast(activity.getString(R.string.device_screen_time_error));
        // The band still holds the 2 it started with, so nothing was sent.
        assertArrayEquals(new byte[]{2}, band.setting(CommandConstant.COMMANDCODE_SCREEN_BRIGHTNESS_SETTING));
    }
}
