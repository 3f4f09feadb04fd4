/*
 * Robolectric test that switching this setting on and saving sets bit 0x20 of the band's switch
 * setting and stores the choice in PushConfig.
 */
package cn.selnorex.l38t.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.selnorex.l38t.R;
import cn.selnorex.push.config.PushConfig;
import cn.selnorex.standin.StandInBand;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.connect;
import static cn.selnorex.l38t.BoundBand.waitForToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeHandUpSettingActivityTest {

    @Test
    public void turningItOnSetsItsBitAndThePushSetting() throws Exception {
        StandInBand band = connect();
        NoticeHandUpSettingActivity activity = Robolectric.buildActivity(NoticeHandUpSettingActivity.class).setup().get();
        // The switch is clicked only after the screen's opening exchange has reported success.
        waitForToast(activity.getString(R.string.successful));

        click(activity.findViewById(R.id.cb_sw));
        click(activity.findViewById(R.id.rl_right));
        waitForToast(activity.getString(R.string.set_success));
        // Only bit 0x20 of byte 1 is asserted; the other bits of the switch setting are not
        // checked here.
        assertEquals(0x20, band.setting(CommandConstant.COMMANDCODE_SWITCH_SETTING)[1] & 0x20);
        assertTrue(PushConfig.getNoticeHandUp());
    }
}
