/*
 * Checks the remote shutter end to end: with a bound band, a created SyncDataService and this test
 * subscribed to EventBus, pressing the band's photo button on AppsTakePicActivity must save one
 * JPEG under DCIM/Camera. Event codes from the bus are collected, so the test waits for 1012
 * before the press and for 1020 after it. Unregistering and destroying the service in finally keep
 * both from outliving the test, even when an assertion fails.
 */
package cn.selnorex.l38t.activity.device;

import android.hardware.Camera;
import android.os.Environment;

import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.eventbus.base.EventBusMessage;
import cn.selnorex.l38t.BoundBand;
import cn.selnorex.standin.StandInBand;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static cn.selnorex.standin.StandInBand.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The remote shutter: the band's take-photo button shoots on the open shutter screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsTakePicActivityTest {
    /**
     * Copy-on-write because the bus appends codes on the posting thread while the test thread
     * polls contains.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(EventBusMessage message) {
        events.add(message.getCode());
    }

    @Test
    public void bandsShutterButtonSavesAPictureAndTellsTheBand() throws Exception {
        // Robolectric reports no cameras until one is added, so camera id 0 is registered as
        // back-facing with orientation 90.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // a phone's storage has its DCIM folder
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs());
        BoundBand.logIn();
        StandInBand band = BoundBand.bind(AccountConfig.getUserId());
        EventBus.getDefault().register(this);
        ServiceController<SyncDataService> service = Robolectric.buildService(SyncDataService.class).create();
        try {
            Robolectric.buildActivity(AppsTakePicActivity.class).setup();
            // The band's press is only sent once code 1012 has been posted.
            assertTrue(idleUntil(() -> events.contains(1012)));
            band.takePhoto();
            assertTrue(idleUntil(() -> events.contains(1020)));
            File[] pictures = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
            // One press must give exactly one picture. If DCIM/Camera was never created, listFiles
            // returns null and this line throws instead of comparing a count.
            assertEquals(1, pictures.length);
            assertTrue(pictures[0].getName().endsWith(".jpg"));
        } finally {
            EventBus.getDefault().unregister(this);
            service.destroy();
        }
    }
}
