/*
 * Checks the unit choice on two screens against a StandInBand that connect() links.
 * ChangeUnitAcitivity must send the imperial choice to the band, store 1 in AppConfig, mark it on
 * screen and have AdvancedActivity name it. DeviceUnitSettingAcitivity must first take the band's
 * unit over the phone's. When the band refuses a set, it must keep both sides as they were.
 */
package cn.selnorex.l38t.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.device.DeviceUnitSettingAcitivity;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.standin.StandInBand;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.connect;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static cn.selnorex.l38t.BoundBand.waitForToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeUnitAcitivityTest {

    @Test
    public void imperialIsSentToTheBandAndNamedInTheSettings() throws Exception {
        StandInBand band = connect();
        ChangeUnitAcitivity activity = Robolectric.buildActivity(ChangeUnitAcitivity.class).setup().get();
        // The metric mark appears once the band's current unit has been read, and only then is the
        // unit changed.
        waitFor(() -> activity.ivUnitMetro.getVisibility() == View.VISIBLE);

        click(activity.findViewById(R.id.rl_unit_us));
        waitForToast(activity.getString(R.string.successful));
        // band.setting returns the bytes the band holds for the unit command; the 1 here matches
        // the 1 kept in AppConfig, and the refused test shows metric as 0.
        assertArrayEquals(new byte[]{1}, band.setting(CommandConstant.COMMANDCODE_UNIT));
        assertEquals(1, AppConfig.getLocalUnit());
        assertEquals(View.VISIBLE, activity.ivUnitUs.getVisibility());
        // A new AdvancedActivity is built after the change, so its unit label must come from the
        // stored value.
        AdvancedActivity settings = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
        assertEquals(settings.getString(R.string.pound_miles), ((TextView) settings.findViewById(R.id.tv_unit_new)).getText().toString());
    }

    @Test
    public void theBandSettingsScreenReadsTheBandsUnitAndARefusedSetKeepsIt() throws Exception {
        StandInBand band = connect();
        // The phone starts at 1 so that the wait below only ends once the band's 0 has been read
        // and stored.
        AppConfig.setLocalUnit(1);
        DeviceUnitSettingAcitivity activity = Robolectric.buildActivity(DeviceUnitSettingAcitivity.class).setup().get();
        waitFor(() -> AppConfig.getLocalUnit() == 0);

        // failNext makes the band refuse the next unit command, so the click must fail and change
        // nothing on the phone or the band.
        band.failNext(CommandConstant.COMMANDCODE_UNIT);
        click(activity.findViewById(R.id.rl_unit_us));
        waitForToast(activity.getString(R.string.failed));
        // The phone keeps the 0 read from the band, not the imperial value that was clicked.
        assertEquals(0, AppConfig.getLocalUnit());
        assertArrayEquals(new byte[]{0}, band.setting(CommandConstant.COMMANDCODE_UNIT));
    }
}
