/*
 * Drives the band-binding screens under Robolectric against a StandInBand: the nearby screen's
 * permission handling, the scan list and how it passes the chosen device to BindDeviceActivity,
 * the adapter's duplicate check, and a full bind. That bind ends either in saved records and a
 * started sync, or in a failure dialog with nothing kept. Asynchronous Bluetooth replies are
 * awaited by idling the main looper or polling with idleUntil before asserting. bindTo connects
 * through AppsBluetoothManager and waits for the connection before it builds the bind screen.
 */
package cn.selnorex.l38t.activity.bind;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.NewMainActivity;
import cn.selnorex.l38t.activity.new_bind.BindDeviceScanActivity;
import cn.selnorex.l38t.adapter.BindDeviceAdapter;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.bean.BluetoothScanBean;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.l38t.BoundBand;
import cn.selnorex.standin.StandInBand;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static cn.selnorex.standin.StandInBand.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a band: the "put it nearby" step, the scan, and the bind's command sequence.
 */
@RunWith(RobolectricTestRunner.class)
public class BindFlowTest {
    /**
     * Robolectric's application for the running test, used to grant permissions, drain started
     * services and read the stored default MAC.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Walks every dialog Robolectric recorded as shown and reports whether one is still showing
     * with its tv_tip text equal to text. A dialog without a tv_tip view gives null and is
     * skipped. contentEquals compares against the CharSequence without converting it.
     */
    private static boolean dialogShows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView tip = (TextView) dialog.findViewById(R.id.tv_tip);
            if (dialog.isShowing() && tip != null && text.contentEquals(tip.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * No permissions are granted here, so OK makes the activity request them. Denying every one
     * must not trigger a second request, because the last request stays the same object. It must
     * instead show the dialog whose tip is grant_write_tip.
     */
    @Test
    public void deniedPermissionsOfferTheSettingsInsteadOfAskingAgain() {
        EnsureDeviceNearbyActivity activity = Robolectric.buildActivity(EnsureDeviceNearbyActivity.class).setup().get();
        activity.findViewById(R.id.btn_ok).performClick();
        // Idling runs the posted click handling, so the permission request is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        // One PERMISSION_DENIED entry per requested permission, so three requested permissions
        // give three denials.
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(EnsureDeviceNearbyActivity.REQUEST_PERMISSION, asked, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertTrue(dialogShows(activity.getString(R.string.grant_write_tip)));
    }

    /**
     * With these permissions granted up front, OK moves straight on to BindDeviceScanActivity.
     * Robolectric only records that intent, so the scan screen is built by hand.
     */
    @Test
    public void scanListsTheBandAndConnectingHandsItToTheBindScreen() throws Exception {
        StandInBand.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        EnsureDeviceNearbyActivity nearby = Robolectric.buildActivity(EnsureDeviceNearbyActivity.class).setup().get();
        nearby.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BindDeviceScanActivity.class.getName(), shadowOf(nearby).getNextStartedActivity().getComponent().getClassName());

        BindDeviceScanActivity scan = Robolectric.buildActivity(BindDeviceScanActivity.class).setup().get();
        ListView list = (ListView) scan.findViewById(R.id.lv_devices);
        // Polls until the scan list holds exactly one entry, the band started above; any other
        // count after the wait fails the test.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1));
        // The row is selected before btn is pressed, so the intent that follows carries that row's
        // device.
        list.performItemClick(null, 0, 0);
        scan.findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(idleUntil(scan::isFinishing));
        Intent bind = shadowOf(scan).getNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(StandInBand.ADDRESS, ((BluetoothDevice) bind.getParcelableExtra("BluetoothDevice")).getAddress());
    }

    private static BluetoothScanBean found(String name, String address) {
        BluetoothScanBean bean = new BluetoothScanBean();
        bean.setName(name);
        bean.setAddress(address);
        return bean;
    }

    /**
     * Both rows share a model name, but the first two addresses differ, so they are two bands. The
     * third address differs from the first only in letter case and counts as the same band, so the
     * count is 2, not 3.
     */
    @Test
    public void twoBandsOfOneModelAreBothListedAndEachOnce() {
        BindDeviceAdapter adapter = new BindDeviceAdapter(app, new ArrayList<BluetoothScanBean>());
        adapter.addDevice(found("L38T", "C0:00:00:00:00:01"));
        adapter.addDevice(found("L38T", "C0:00:00:00:00:02"));
        adapter.addDevice(found("L38T", "c0:00:00:00:00:01"));
        assertEquals(2, adapter.getCount());
    }

    /**
     * Connects the manager to ADDRESS and waits until it reports a connection, then builds
     * BindDeviceActivity. The remote device for that address goes in the BluetoothDevice extra,
     * the same key the scan screen fills.
     */
    private static BindDeviceActivity bindTo(StandInBand band) throws Exception {
        AppsBluetoothManager manager = AppsBluetoothManager.getInstance(RuntimeEnvironment.getApplication());
        manager.connectDevice(StandInBand.ADDRESS);
        assertTrue(idleUntil(manager::isDeviceConnected));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindDeviceActivity.class)
                .putExtra("BluetoothDevice", BluetoothAdapter.getDefaultAdapter().getRemoteDevice(StandInBand.ADDRESS));
        return Robolectric.buildActivity(BindDeviceActivity.class, intent).setup().get();
    }

    /**
     * After a successful bind, the user's record holds WATCH_ID and SOFT_VERSION, and ADDRESS
     * becomes the default MAC. The band has also stored the user id, SyncDataService has started,
     * and the screen finishes into NewMainActivity.
     */
    @Test
    public void bindingKeepsTheBandForTheUserAndStartsTheSync() throws Exception {
        BoundBand.logIn();
        StandInBand band = StandInBand.start();
        BindDeviceActivity activity = bindTo(band);
        int userId = AccountConfig.getUserId();
        assertTrue(idleUntil(() -> UserBindDevice.haveBindDevice(userId)));
        UserBindDevice bound = UserBindDevice.getBindDevice(userId);
        assertEquals(BoundBand.WATCH_ID, bound.getDeviceId());
        assertEquals(StandInBand.SOFT_VERSION, bound.getDeviceVersion());
        assertEquals(StandInBand.ADDRESS, BluetoothConfig.getDefaultMac(app));
        // the band keeps the user's id (little-endian)
        byte[] uid = band.setting(CommandConstant.COMMANDCODE_BIND_START);
        // The first four bytes are put together little-endian: {0x39, 0x30, 0, 0} gives 0x39 |
        // 0x30 << 8 = 12345. Masking each byte with 0xff stops a negative byte from sign-extending
        // over the higher bits.
        assertEquals(userId, (uid[0] & 0xff) | (uid[1] & 0xff) << 8 | (uid[2] & 0xff) << 16 | (uid[3] & 0xff) << 24);
        List<String> services = new ArrayList<>();
        // getNextStartedService pops one intent per call and returns null when none are left.
        // Draining them all means the sync service is found whatever order the services started
        // in.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.contains(SyncDataService.class.getName()));
        assertTrue(idleUntil(activity::isFinishing));
        assertEquals(NewMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * failNext makes the band refuse BIND_END. The bind must then show the bing_failed dialog,
     * store no record for the user and keep the default MAC empty.
     */
    @Test
    public void refusedStepFailsTheBindAndKeepsNothing() throws Exception {
        BoundBand.logIn();
        StandInBand band = StandInBand.start();
        band.failNext(CommandConstant.COMMANDCODE_BIND_END);
        BindDeviceActivity activity = bindTo(band);
        assertTrue(idleUntil(() -> dialogShows(activity.getString(R.string.bing_failed))));
        assertFalse(UserBindDevice.haveBindDevice(AccountConfig.getUserId()));
        assertEquals("", BluetoothConfig.getDefaultMac(app));
    }
}
