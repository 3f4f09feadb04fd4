package cn.selnorex.l38t.activity;

import android.content.Intent;

import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.BoundBand;
import cn.selnorex.l38t.utils.ThreadPoolExecutorFactory;
import cn.selnorex.standin.StandInBand;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import no.nordicsemi.android.ota.activity.DfuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.selnorex.standin.StandInBand.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The firmware update: the band is put in its update mode and the update screen takes over.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterOTAActivityTest {

    @Test
    public void bandEntersUpdateModeAndTheUpdaterGetsTheFirmware() throws Exception {
        BoundBand.logIn();
        StandInBand band = BoundBand.bind(AccountConfig.getUserId());
        String url = "http://127.0.0.1/firmware/L38I-2.9.46.zip";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterOTAActivity.class)
                .putExtra("zipFileUrl", url).putExtra("version", "2.9.46").putExtra("needEnterOTA", true);
        EnterOTAActivity activity = Robolectric.buildActivity(EnterOTAActivity.class, intent).setup().get();
        // The updater is started for a result, so the wait uses peekNextStartedActivityForResult,
        // which leaves the intent in place for the read below.
        assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        assertArrayEquals(new byte[]{0}, band.setting(CommandConstant.COMMANDCODE_UPGRADE_MODE));
        Intent dfu = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DfuActivity.class.getName(), dfu.getComponent().getClassName());
        assertEquals("L38OTA", dfu.getStringExtra("OTA_NAME"));
        assertEquals(url, dfu.getStringExtra("url"));
        // the band's link is handed over to the updater
        assertFalse(AppsBluetoothManager.getInstance(activity).isDeviceConnected());
    }

    @Test
    public void withNoBoundBandTheScreenCloses() throws Exception {
        BoundBand.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterOTAActivity.class)
                .putExtra("zipFileUrl", "http://127.0.0.1/firmware/L38I-2.9.46.zip").putExtra("version", "2.9.46");
        EnterOTAActivity activity = Robolectric.buildActivity(EnterOTAActivity.class, intent).setup().get();
        assertTrue(idleUntil(activity::isFinishing));
    }

    @Test
    public void theUpdatesOwnThreadEndsAfterItsTask() throws Exception {
        final Thread[] ran = new Thread[1];
        ThreadPoolExecutorFactory.newSingleThreadExecutor(() -> ran[0] = Thread.currentThread());
        assertTrue(idleUntil(() -> ran[0] != null));
        // join waits at most 5 seconds, so a thread that lingers fails the next assert instead of
        // hanging the test.
        ran[0].join(5000);
        assertFalse(ran[0].isAlive());
    }
}
