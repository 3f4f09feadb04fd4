/*
 * Checks PresetSleepActivity. The band's settings are read first, which the success toast and the
 * 22:00 bedtime show. A bedtime picked on a TimePickerDialog and the sleep switch must then be
 * sent to the band after the edit button and a confirm. The auto-sleep bytes, the switch byte and
 * the summary text are all checked.
 */
package cn.selnorex.l38t.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.selnorex.l38t.R;
import cn.selnorex.standin.StandInBand;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.confirm;
import static cn.selnorex.l38t.BoundBand.connect;
import static cn.selnorex.l38t.BoundBand.waitForToast;

@RunWith(RobolectricTestRunner.class)
public class PresetSleepActivityTest {

    @Test
    public void theSleepWindowPickedOnTheClockIsSentWithTheSwitch() throws Exception {
        StandInBand band = connect();
        PresetSleepActivity activity = Robolectric.buildActivity(PresetSleepActivity.class).setup().get();
        // The success toast marks the end of reading the band's settings, after which the bedtime
        // label is filled.
        waitForToast(activity.getString(R.string.successful));
        assertEquals("22:00", activity.tvBedtime.getText().toString());

        click(activity.cbSleepSw);
        // the rows answer through the ids the screen names by number
        click(activity.findViewById(R.id.rl_bedtime));
        // The latest dialog is the time picker the bedtime row opened.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(23, 15);
        // The positive button is what writes the picked time into the bedtime label.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("23:15", activity.tvBedtime.getText().toString());
        click(activity.findViewById(R.id.ll_edit));
        // The edit button asks a question; confirm() answers it before the settings are sent.
        confirm();
        waitForToast(activity.getString(R.string.set_success));
        // The first two bytes are the picked 23 and 15; the rest are checked as the band received
        // them.
        assertArrayEquals(new byte[]{23, 15, 7, 0, 7}, band.setting(CommandConstant.COMMANDCODE_AUTO_SLEEP));
        // The 0x08 bit of the first switch byte must be set after the click on the sleep switch.
        assertEquals(0x08, band.setting(CommandConstant.COMMANDCODE_SWITCH_SETTING)[0] & 0x08);
        assertEquals(activity.getString(R.string.preset_sleep_disable), activity.tvAutoSleep.getText().toString());
    }
}
