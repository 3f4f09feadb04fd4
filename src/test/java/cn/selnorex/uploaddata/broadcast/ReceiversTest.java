/*
 * Checks the receivers the manifest registers by sending system broadcasts to the application and
 * inspecting what they leave behind. After boot, that is a started SyncDataService and cleared
 * step totals. After a connectivity change, it is an EventBus code. After a player's metachanged
 * broadcast, it is the track kept in MusicConfig. The test instance subscribes to the default
 * EventBus only while the connectivity broadcast is checked, and it stores each message code in a
 * list that idleUntil polls.
 */
package cn.selnorex.uploaddata.broadcast;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.config.DeviceSyncConfig;
import cn.selnorex.l38t.eventbus.base.EventBusMessage;
import cn.selnorex.l38t.model.database.DeviceStatusInfo;
import cn.selnorex.push.config.MusicConfig;
import cn.selnorex.standin.StandInBand;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

import com.selnorex.bluetooth.manage.GlobalVarManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static cn.selnorex.standin.StandInBand.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The receivers the manifest registers: boot, network change, the music players' track changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because the subscriber adds codes while idleUntil's condition iterates the
     * list, and this list allows both at once without locking.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(EventBusMessage message) {
        events.add(message.getCode());
    }

    @Test
    public void bootStartsTheSyncAndClearsTheTotalsOfAnEarlierDay() {
        // Saves totals of 6000 steps for this account and sets the last sync exactly one day back,
        // so the boot receiver finds totals from an earlier day; the step of 0 asserted below
        // shows they were cleared.
        AccountConfig.setUserLoginName("ann@example.com");
        GlobalVarManager.getInstance().setDeviceDisplayStep(6000);
        DeviceStatusInfo.saveAndGetDeviceStatusInfoLocal(GlobalVarManager.getInstance());
        DeviceSyncConfig.setLastSyncTime(System.currentTimeMillis() - 24 * 60 * 60 * 1000L);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so it must be idled before the started
        // service and the database are checked.
        shadowOf(app.getMainLooper()).idle();
        // getNextStartedService returns the first service the application started since the test
        // began.
        assertEquals(SyncDataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(0, DeviceStatusInfo.findByAccountId("ann@example.com").getStep());
    }

    @Test
    public void networkChangeIsPostedAndTheTrackPlayingIsKeptForTheBand() throws Exception {
        // Registered only around the connectivity broadcast and unregistered in finally, so a
        // failed wait does not leave this instance on the process-wide default bus for later
        // tests.
        EventBus.getDefault().register(this);
        try {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertTrue(idleUntil(() -> events.contains(1017)));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        StandInBand.start(); // Bluetooth on
        // The receiver reads the track and playing extras; the name it keeps must equal the one
        // sent here.
        app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("track", "Blue Moon").putExtra("playing", true));
        assertTrue(idleUntil(() -> MusicConfig.getLastPlayMusic() != null));
        assertEquals("Blue Moon", MusicConfig.getLastPlayMusic().getTrackName());
    }
}
