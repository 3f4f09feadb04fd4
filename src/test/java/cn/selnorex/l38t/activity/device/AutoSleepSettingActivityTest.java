/*
 * Exercises the auto-sleep screen against a band from BoundBand.connect. It covers the settings
 * read on opening, a bedtime chosen on the hour and minute wheels and saved together with the
 * tracking switch, and the refusal to send a bedtime equal to the wake time. Each test waits for
 * the successful toast from the opening read before it edits, then checks the bytes the band
 * stored.
 */
package cn.selnorex.l38t.activity.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.config.DeviceSyncConfig;
import cn.selnorex.standin.StandInBand;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.connect;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static cn.selnorex.l38t.BoundBand.waitForToast;
import static cn.selnorex.l38t.BoundBand.pick;

@RunWith(RobolectricTestRunner.class)
public class AutoSleepSettingActivityTest {

    @Test
    public void aBedtimePickedOnTheWheelsIsSentWithTheSwitch() throws Exception {
        StandInBand band = connect();
        AutoSleepSettingActivity activity = Robolectric.buildActivity(AutoSleepSettingActivity.class).setup().get();
        TextView bedtime = (TextView) activity.findViewById(R.id.tv_bedtime);
        // Once this toast appears, the bedtime text shows the band's stored value, 22:00.
        waitForToast(activity.getString(R.string.successful));
        assertEquals("22:00", bedtime.getText().toString());

        click(activity.findViewById(R.id.rl_bedtime));
        pick((WheelPicker) activity.findViewById(R.id.wp_hour), 23);
        pick((WheelPicker) activity.findViewById(R.id.wp_min), 30);
        assertEquals("23:30", bedtime.getText().toString());
        click(activity.findViewById(R.id.cb_auto_track));
        click(activity.findViewById(R.id.rl_right));
        waitForToast(activity.getString(R.string.set_success));
        // Hour 23 and minute 30 come first, then 7 and 0, the 07:00 wake time the band already
        // held. The last byte, 0 in the refused case below, ends at 7 here.
        assertArrayEquals(new byte[]{23, 30, 7, 0, 7}, band.setting(CommandConstant.COMMANDCODE_AUTO_SLEEP));
        // Only bit 0x08 of the switch byte is checked, so other switches do not matter; for
        // example 0x0C & 0x08 gives 0x08.
        assertEquals(0x08, band.setting(CommandConstant.COMMANDCODE_SWITCH_SETTING)[0] & 0x08);
        assertEquals(23, DeviceSyncConfig.getBedTimeH());
        waitFor(((CheckBox) activity.findViewById(R.id.cb_auto_track))::isChecked);
    }

    @Test
    public void anEqualBedAndWakeTimeIsNotSent() throws Exception {
        StandInBand band = connect();
        AutoSleepSettingActivity activity = Robolectric.buildActivity(AutoSleepSettingActivity.class).setup().get();
        waitForToast(activity.getString(R.string.successful));
        ((TextView) activity.findViewById(R.id.tv_bedtime)).setText("07:00");
        click(activity.findViewById(R.id.rl_right));
        waitForToast(activity.getString(R.string.sleep_time_same_failed));
        // The band still holds the bytes read on opening, so nothing was sent.
        assertArrayEquals(new byte[]{22, 0, 7, 0, 0}, band.setting(CommandConstant.COMMANDCODE_AUTO_SLEEP));
    }
}
