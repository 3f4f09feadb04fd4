/*
 * Robolectric tests of the night mode screen. The first connects a StandInBand, waits until the
 * switch shows the band's state, turns it off and saves, then checks the brightness bytes the band
 * received. The second checks where the time wheel starts when the start time cannot be read as a
 * number.
 */
package cn.selnorex.l38t.activity.device;

import static org.junit.Assert.assertArrayEquals;

import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.CheckBox;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.show.HourMinView;
import cn.selnorex.standin.StandInBand;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.connect;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static cn.selnorex.l38t.BoundBand.waitForToast;

@RunWith(RobolectricTestRunner.class)
public class NightModeSettingActivityTest {

    @Test
    public void aDimBandShowsNightModeAndTurningItOffBrightensIt() throws Exception {
        StandInBand band = connect();
        // setup() takes the activity through create, start and resume, so the layout is inflated
        // before the views below are looked up.
        NightModeSettingActivity activity = Robolectric.buildActivity(NightModeSettingActivity.class).setup().get();
        CheckBox sw = (CheckBox) activity.findViewById(R.id.cb_sw);
        // the band's brightness 2 is at most 35: night mode
        waitFor(sw::isChecked);

        // Unchecking only changes the screen. The click on rl_right sends the change, and the
        // success toast marks its end, so the band's setting is read only after that toast.
        click(sw);
        click(activity.findViewById(R.id.rl_right));
        waitForToast(activity.getString(R.string.set_success));
        assertArrayEquals(new byte[]{60}, band.setting(CommandConstant.COMMANDCODE_SCREEN_BRIGHTNESS_SETTING));
    }

    @Test
    public void aTimeThatIsNoNumberOpensTheWheelsAtMidnight() {
        NightModeSettingActivity activity = Robolectric.buildActivity(NightModeSettingActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.tv_start_time)).setText("--:--");
        click(activity.findViewById(R.id.rl_start_time));
        assertArrayEquals(new int[]{0, 0}, ((HourMinView) activity.findViewById(R.id.hmView)).getTime());
    }
}
