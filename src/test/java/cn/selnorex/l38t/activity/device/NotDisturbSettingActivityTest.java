/*
 * Robolectric test of the do not disturb screen against a StandInBand. The controller is kept so
 * the activity can later be paused and resumed. The test turns the setting off and checks both the
 * band's switch bytes and DeviceSettingConfig. It then makes the next switch command fail and
 * checks that the screen goes back to the state saved before.
 */
package cn.selnorex.l38t.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;

import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.config.DeviceSettingConfig;
import cn.selnorex.standin.StandInBand;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.connect;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static cn.selnorex.l38t.BoundBand.waitForToast;

@RunWith(RobolectricTestRunner.class)
public class NotDisturbSettingActivityTest {

    @Test
    public void turningItOffSetsTheVibrationBitAndAFailedReadShowsWhatWasSet() throws Exception {
        StandInBand band = connect();
        ActivityController<NotDisturbSettingActivity> controller = Robolectric.buildActivity(NotDisturbSettingActivity.class).setup();
        NotDisturbSettingActivity activity = controller.get();
        CheckBox sw = (CheckBox) activity.findViewById(R.id.cb_sw);
        // vibration off on the band: do not disturb is on
        waitFor(sw::isChecked);

        click(sw);
        click(activity.findViewById(R.id.rl_right));
        waitForToast(activity.getString(R.string.set_success));
        // Only bit 0x40 of byte 1 is checked. For example, 0x47 & 0x40 = 0x40 passes and 0x07
        // would fail, while the other bits of the switch setting are not examined.
        assertEquals(0x40, band.setting(CommandConstant.COMMANDCODE_SWITCH_SETTING)[1] & 0x40);
        assertFalse(DeviceSettingConfig.getNotDisturb());

        // failNext makes the next switch-setting command fail. The box is checked by hand, then
        // pause and resume run the screen's resume path. The failed toast and the switch turning
        // off show that what was set above is displayed, not the hand-made check.
        band.failNext(CommandConstant.COMMANDCODE_SWITCH_SETTING);
        sw.setChecked(true);
        controller.pause().resume();
        waitForToast(activity.getString(R.string.failed));
        waitFor(() -> !sw.isChecked());
    }
}
