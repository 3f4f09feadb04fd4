package cn.selnorex.l38t.activity.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.selnorex.l38t.R;
import cn.selnorex.standin.StandInBand;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.connect;
import static cn.selnorex.l38t.BoundBand.pickOnWheel;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static cn.selnorex.l38t.BoundBand.waitForToast;

@RunWith(RobolectricTestRunner.class)
public class SedentaryReminderSettingActivityTest {

    @Test
    public void theReminderReadFromTheBandIsSentBackWithTheNewIntervalAndDays() throws Exception {
        StandInBand band = connect();
        // The band answers the screen's read later, so the test waits until the start time shows
        // the band's 09:00 before reading any field.
        SedentaryReminderSettingActivity activity = Robolectric.buildActivity(SedentaryReminderSettingActivity.class).setup().get();
        TextView frequency = (TextView) activity.findViewById(R.id.tv_frequency);
        // the band's reminder: off, every 60 min from 09:00 to 18:00 unless 100 steps, no day
        waitFor(() -> "09:00".equals(((TextView) activity.findViewById(R.id.tv_start_time)).getText().toString()));
        assertEquals("60", frequency.getText().toString());

        click(activity.findViewById(R.id.cb_sw));
        click(activity.findViewById(R.id.ll_frequency));
        // Wheel item 5 shows as 30 minutes, and that 30 is the second byte the band receives.
        pickOnWheel(5);
        assertEquals("30", frequency.getText().toString());
        ViewGroup days = (ViewGroup) activity.findViewById(R.id.ll_parent);
        click(days.getChildAt(0));
        // These two children end up as the Sunday and Monday bits of the 0xC1 asserted below.
        click(days.getChildAt(6));
        click(activity.findViewById(R.id.rl_right));
        waitForToast(activity.getString(R.string.set_success));
        // switch, Sunday ... Monday: 1100 0001
        assertArrayEquals(new byte[]{(byte) 0xC1, 30, 9, 0, 18, 0, 100, 0}, band.setting(CommandConstant.COMMANDCODE_SEDENTARY_REMIND));
    }

    @Test
    public void anOnReminderNeedsADay() throws Exception {
        StandInBand band = connect();
        SedentaryReminderSettingActivity activity = Robolectric.buildActivity(SedentaryReminderSettingActivity.class).setup().get();
        waitFor(() -> "09:00".equals(((TextView) activity.findViewById(R.id.tv_start_time)).getText().toString()));
        ((CheckBox) activity.findViewById(R.id.cb_sw)).setChecked(true);
        click(activity.findViewById(R.id.rl_right));
        waitForToast(activity.getString(R.string.set_sedentary_cycleTime_tip));
        assertEquals(0, band.setting(CommandConstant.COMMANDCODE_SEDENTARY_REMIND)[0]);
    }
}
