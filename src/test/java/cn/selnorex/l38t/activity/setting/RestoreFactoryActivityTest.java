/*
 * Checks that RestoreFactoryActivity, after the reset button and a confirm, does three things. It
 * removes the current user's bound device from UserBindDevice, clears the default MAC kept by
 * BluetoothConfig and starts NewMainActivity.
 */
package cn.selnorex.l38t.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.selnorex.bluetooth.config.BluetoothConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.NewMainActivity;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.confirm;
import static cn.selnorex.l38t.BoundBand.connect;

@RunWith(RobolectricTestRunner.class)
public class RestoreFactoryActivityTest {

    @Test
    public void resetUnbindsTheBandAndGoesHome() throws Exception {
        // A band is linked first, so the reset has a device to act on.
        connect();
        RestoreFactoryActivity activity = Robolectric.buildActivity(RestoreFactoryActivity.class).setup().get();
        click(activity.findViewById(R.id.btn_reset));
        // No wait follows confirm(), so the unbinding and the start of the home screen must be
        // done by the time it returns.
        confirm();
        assertNull(UserBindDevice.getBindDevice(AccountConfig.getUserId()));
        // An empty string is the cleared value BluetoothConfig must return.
        assertEquals("", BluetoothConfig.getDefaultMac(activity));
        assertEquals(NewMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
