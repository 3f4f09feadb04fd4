/*
 * Checks NotificationsActivity. open() builds the screen and waits until the band's switches, all
 * off, have been read into PushConfig. Clicking the call box and then the all box must send the
 * matching switch bytes to the band and leave PushConfig and the boxes set. The email switch
 * depends on the system's notification-listener setting: without it a tip toast appears on opening
 * and an email click adds nothing to the bytes sent.
 */
package cn.selnorex.l38t.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.selnorex.l38t.R;
import cn.selnorex.push.config.PushConfig;
import cn.selnorex.standin.StandInBand;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.connect;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static cn.selnorex.l38t.BoundBand.waitForToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    /** The screen once it has read the band's switches, all off. */
    private static NotificationsActivity open() throws Exception {
        // Set to true first, so the wait below can only end after the band's off value has been
        // read and stored.
        PushConfig.setIncomingCall(true);
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        waitFor(() -> !PushConfig.getIncomingCall());
        return activity;
    }

    @Test
    public void callsThenAllSwitchesAreSetOnTheBandAndReadBack() throws Exception {
        StandInBand band = connect();
        // Lists the app's listener in the secure setting before the screen opens, so the screen
        // finds notification access granted.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners", "cn.selnorex.l38t/cn.selnorex.push.Listener");
        NotificationsActivity activity = open();

        click(activity.cbCall);
        waitFor(PushConfig::getIncomingCall);
        // The bytes the band holds after the call click; the email test expects the same array,
        // which shows its email click sent nothing extra.
        assertArrayEquals(new byte[]{0x10, 0}, band.setting(CommandConstant.COMMANDCODE_SWITCH_SETTING));

        click(activity.cbAll);
        // Both switches set by the all click are awaited before the band's bytes are compared.
        waitFor(() -> PushConfig.getEnableMail() && PushConfig.getNoticeHandUp());
        assertArrayEquals(new byte[]{(byte) 0xF1, 0x63}, band.setting(CommandConstant.COMMANDCODE_SWITCH_SETTING));
        // The all box and the event box must both be checked on screen after the all click.
        assertTrue(activity.cbAll.isChecked() && activity.cbEvent.isChecked());
    }

    @Test
    public void emailNeedsNotificationAccessBeforeItIsSent() throws Exception {
        StandInBand band = connect();
        NotificationsActivity activity = open();
        // This test does not list the listener, so the screen asks for notification access on
        // opening.
        waitForToast(activity.getString(R.string.open_notification_tip));

        // The email click comes first; waiting on the call switch afterwards makes sure both
        // clicks were handled before the bytes are compared.
        click(activity.cbEmail);
        click(activity.cbCall);
        waitFor(PushConfig::getIncomingCall);
        assertArrayEquals(new byte[]{0x10, 0}, band.setting(CommandConstant.COMMANDCODE_SWITCH_SETTING));
    }
}
