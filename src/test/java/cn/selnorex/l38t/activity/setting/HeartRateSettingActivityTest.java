/*
 * Checks HeartRateSettingActivity against a band linked by connect(), whose stored settings the
 * screen reads on opening. An interval picked on the wheel must be confirmed, sent to the band,
 * read back into DeviceSyncConfig and shown. Turning tracking on while the band refuses must leave
 * the box unchecked and the switch off. A lower alarm limit the screen rejects must fall back to
 * the 50 it showed. This holds both when the screen refuses it at once and when the tip dialog is
 * cancelled.
 */
package cn.selnorex.l38t.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.config.DeviceSyncConfig;
import cn.selnorex.standin.StandInBand;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.confirm;
import static cn.selnorex.l38t.BoundBand.connect;
import static cn.selnorex.l38t.BoundBand.pickOnWheel;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static cn.selnorex.l38t.BoundBand.waitForToast;

@RunWith(RobolectricTestRunner.class)
public class HeartRateSettingActivityTest {

    /** The screen with the band's settings read: every 15 min, alarm off between 50 and 180. */
    private static HeartRateSettingActivity open() throws Exception {
        HeartRateSettingActivity activity = Robolectric.buildActivity(HeartRateSettingActivity.class).setup().get();
        // The tests act only after both the 15-minute interval and the checked tracking box are
        // shown.
        waitFor(() -> "15".equals(activity.tvFrequencyValue.getText().toString()) && activity.cbAutoTrack.isChecked());
        return activity;
    }

    @Test
    public void aNewIntervalIsSentAfterTheQuestionAndReadBack() throws Exception {
        StandInBand band = connect();
        HeartRateSettingActivity activity = open();
        // The frequency row opens a wheel; the pick and then confirm() answer it and the question
        // that follows.
        click(activity.findViewById(R.id.rl_frequency));
        pickOnWheel(2);
        confirm();
        waitForToast(activity.getString(R.string.set_success));
        // The band must hold 45 after the pick, as the only byte of the auto heart rate setting.
        assertArrayEquals(new byte[]{45}, band.setting(CommandConstant.COMMANDCODE_AUTO_HEART_RATE));
        // DeviceSyncConfig takes 45 only once the value is read back from the band, so the label
        // is checked after that wait.
        waitFor(() -> DeviceSyncConfig.getAutoHeartRateTime() == 45);
        assertEquals("45", activity.tvFrequencyValue.getText().toString());
    }

    @Test
    public void trackingThatTheBandRefusesStaysOff() throws Exception {
        StandInBand band = connect();
        // Zeroes the first byte of the band's setting before the screen reads it, which is why
        // open(), whose wait expects the box checked, is not used here.
        band.setting(CommandConstant.COMMANDCODE_AUTO_HEART_RATE)[0] = 0;
        HeartRateSettingActivity activity = Robolectric.buildActivity(HeartRateSettingActivity.class).setup().get();
        // Waits on the upper alarm limit instead, since the tracking box is not expected to be
        // checked.
        waitFor(() -> "180".equals(activity.tvHeartRateAlarmUpValue.getText().toString()));
        // The refusal is armed only after the screen has shown what it read.
        band.failNext(CommandConstant.COMMANDCODE_AUTO_HEART_RATE);
        click(activity.cbAutoTrack);
        confirm();
        waitForToast(activity.getString(R.string.set_failed));
        // The box is awaited rather than checked at once, because it is set back only after the
        // failure reply.
        waitFor(() -> !activity.cbAutoTrack.isChecked());
        // The switch in DeviceSyncConfig must stay off as well as the box.
        assertEquals(false, DeviceSyncConfig.getAutoHeartRateTimeSwitch());
    }

    @Test
    public void aLowerLimitAtTheUpperOneIsRefusedAndUndone() throws Exception {
        StandInBand band = connect();
        HeartRateSettingActivity activity = open();
        waitFor(() -> "180".equals(activity.tvHeartRateAlarmUpValue.getText().toString()));
        // The alarm box is checked directly on the view, with no click handler round trip.
        activity.cbHeartRateAlarm.setChecked(true);
        click(activity.findViewById(R.id.rl_heart_rate_alarm_down));
        // This pick must give a lower limit the screen rejects against the 180 upper limit, as the
        // expected toast text shows.
        pickOnWheel(130);
        waitForToast(activity.getString(R.string.heart_rate_alarm_down_over_up));
        // The label falls back to the 50 read from the band.
        assertEquals("50", activity.tvHeartRateAlarmDownValue.getText().toString());
        // The band still holds the bytes it began with, so the rejected limit was never sent.
        assertArrayEquals(new byte[]{(byte) 180, 50, 0}, band.setting(CommandConstant.COMMANDCODE_HEART_RATE_ALARM));
    }

    @Test
    public void aLowerLimitNotSentUnderAnUpperOneOf200IsUndone() throws Exception {
        StandInBand band = connect();
        // (byte) 200 is stored as the signed value -56, so the wait below only ends if the screen
        // reads the byte back as 200.
        band.setting(CommandConstant.COMMANDCODE_HEART_RATE_ALARM)[0] = (byte) 200;
        HeartRateSettingActivity activity = open();
        waitFor(() -> "200".equals(activity.tvHeartRateAlarmUpValue.getText().toString()));
        activity.cbHeartRateAlarm.setChecked(true);
        click(activity.findViewById(R.id.rl_heart_rate_alarm_down));
        pickOnWheel(10);
        // Cancelling the tip dialog that this pick raised must also restore the shown 50.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_tip_cancel));
        assertEquals("50", activity.tvHeartRateAlarmDownValue.getText().toString());
    }
}
