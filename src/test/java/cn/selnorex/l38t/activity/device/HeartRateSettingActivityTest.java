/*
 * Covers the heart-rate screen: the automatic measuring interval and the upper and lower alarm
 * limits are read from the band on opening, changed on popup wheels and sent with rl_right. Tests
 * check the bytes stored for COMMANDCODE_AUTO_HEART_RATE and COMMANDCODE_HEART_RATE_ALARM. They
 * also check that an upper limit not above the lower one is refused, and that an over-range upper
 * limit is cut down when its wheel opens.
 */
package cn.selnorex.l38t.activity.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.config.DeviceSyncConfig;
import cn.selnorex.standin.StandInBand;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.connect;
import static cn.selnorex.l38t.BoundBand.pickOnWheel;
import static cn.selnorex.l38t.BoundBand.waitForToast;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeartRateSettingActivityTest {

    /**
     * Every test starts here, so these assertions also fix the band's starting values: tracking
     * on, interval 15 and lower limit 50.
     */
    private static HeartRateSettingActivity open() throws Exception {
        HeartRateSettingActivity activity = Robolectric.buildActivity(HeartRateSettingActivity.class).setup().get();
        waitForToast(activity.getString(R.string.successful));
        // the band measures every 15 min, alarm off between 50 and 180
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_auto_track)).isChecked());
        assertEquals("15", ((TextView) activity.findViewById(R.id.tv_frequency)).getText().toString());
        assertEquals("50", ((TextView) activity.findViewById(R.id.tv_down)).getText().toString());
        return activity;
    }

    @Test
    public void theIntervalAndAlarmAreSentAndKept() throws Exception {
        StandInBand band = connect();
        HeartRateSettingActivity activity = open();
        click(activity.findViewById(R.id.rl_frequency));
        // Index 2 on the interval wheel is what gets sent as 45.
        pickOnWheel(2);
        click(activity.findViewById(R.id.cb_alarm));
        click(activity.findViewById(R.id.tv_up));
        // Index 110 on the upper-limit wheel is sent as 160. The assertion casts (byte) 160
        // because 160 exceeds Java's signed byte range.
        pickOnWheel(110);
        click(activity.findViewById(R.id.rl_right));
        waitForToast(activity.getString(R.string.set_success));
        assertArrayEquals(new byte[]{45}, band.setting(CommandConstant.COMMANDCODE_AUTO_HEART_RATE));
        // The alarm bytes are the upper limit, the lower limit, then the switch, which is 1 after
        // cb_alarm was clicked on.
        assertArrayEquals(new byte[]{(byte) 160, 50, 1}, band.setting(CommandConstant.COMMANDCODE_HEART_RATE_ALARM));
        assertEquals(45, DeviceSyncConfig.getAutoHeartRateTime());
        assertEquals(160, DeviceSyncConfig.getHeartRateAlarmUp());
    }

    @Test
    public void anUpperLimitNotAboveTheLowerIsNotSent() throws Exception {
        StandInBand band = connect();
        HeartRateSettingActivity activity = open();
        ((CheckBox) activity.findViewById(R.id.cb_alarm)).setChecked(true);
        click(activity.findViewById(R.id.tv_up));
        // If index 110 gives 160, index 0 gives 50, equal to the lower limit. That is not above
        // it, so saving is refused with heart_rate_alarm_down_over_up.
        pickOnWheel(0);
        click(activity.findViewById(R.id.rl_right));
        waitForToast(activity.getString(R.string.heart_rate_alarm_down_over_up));
        // The band still holds its opening alarm of 180 and 50 with the switch off.
        assertArrayEquals(new byte[]{(byte) 180, 50, 0}, band.setting(CommandConstant.COMMANDCODE_HEART_RATE_ALARM));
    }

    @Test
    public void anUpperLimitAbove180OpensAt180() throws Exception {
        connect();
        HeartRateSettingActivity activity = open();
        ((CheckBox) activity.findViewById(R.id.cb_alarm)).setChecked(true);
        TextView up = (TextView) activity.findViewById(R.id.tv_up);
        // 200 lies beyond the wheel's range. Opening the wheel and pressing WheelDone without
        // moving it writes 180 back to the text.
        up.setText("200");
        click(up);
        // The wheel lives in a popup window, so its done button is found through Robolectric's
        // latest popup rather than the activity.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.WheelDone));
        assertEquals("180", up.getText().toString());
    }
}
