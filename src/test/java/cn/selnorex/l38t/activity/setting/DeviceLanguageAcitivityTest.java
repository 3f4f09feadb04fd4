/*
 * Checks DeviceLanguageAcitivity against a band linked by connect(). On opening, the screen reads
 * the band's language into AppConfig and marks it. A click on Chinese sends it to the band and
 * moves the mark. A set the band refuses shows a tip and leaves the stored language, the marks and
 * the band's bytes as they were.
 */
package cn.selnorex.l38t.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.standin.StandInBand;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.connect;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static cn.selnorex.l38t.BoundBand.waitForTip;
import static cn.selnorex.l38t.BoundBand.waitForToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceLanguageAcitivityTest {

    @Test
    public void chineseIsSentToTheBandAndMarked() throws Exception {
        StandInBand band = connect();
        // Without a Chinese value here, the wait below could end before the band has been read.
        AppConfig.setLocalLanuage("zh");
        DeviceLanguageAcitivity activity = Robolectric.buildActivity(DeviceLanguageAcitivity.class).setup().get();
        // the band's English replaces what the phone kept
        waitFor(() -> "en".equals(AppConfig.getLocalLanuage()));
        assertEquals(View.VISIBLE, activity.ivDeviceEn.getVisibility());

        // The click is made only after the English mark shows, so it acts on the state read from
        // the band.
        click(activity.findViewById(R.id.rl_device_zh));
        waitForToast(activity.getString(R.string.set_success));
        // The band holds 1 after Chinese is sent; the refused test shows English as 0.
        assertArrayEquals(new byte[]{1}, band.setting(CommandConstant.COMMANDCODE_LANGUAGE));
        assertEquals("zh", AppConfig.getLocalLanuage());
        assertEquals(View.VISIBLE, activity.ivDeviceZh.getVisibility());
        assertEquals(View.GONE, activity.ivDeviceEn.getVisibility());
    }

    @Test
    public void aRefusedSetKeepsTheLanguage() throws Exception {
        StandInBand band = connect();
        DeviceLanguageAcitivity activity = Robolectric.buildActivity(DeviceLanguageAcitivity.class).setup().get();
        // Waits for the band's English to be shown before arming the refusal.
        waitFor(() -> activity.ivDeviceEn.getVisibility() == View.VISIBLE);

        // failNext makes the band refuse only the next language command.
        band.failNext(CommandConstant.COMMANDCODE_LANGUAGE);
        click(activity.findViewById(R.id.rl_device_zh));
        // A refused set is reported as a tip, not as the toast the success path uses.
        waitForTip(activity.getString(R.string.set_failed));
        // AppConfig, the marks and the band must all still show English.
        assertEquals("en", AppConfig.getLocalLanuage());
        assertEquals(View.VISIBLE, activity.ivDeviceEn.getVisibility());
        assertArrayEquals(new byte[]{0}, band.setting(CommandConstant.COMMANDCODE_LANGUAGE));
        assertEquals(View.GONE, activity.ivDeviceZh.getVisibility());
    }
}
