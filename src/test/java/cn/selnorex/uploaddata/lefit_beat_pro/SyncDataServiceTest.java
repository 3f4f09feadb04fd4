/*
 * Drives SyncDataService through the broadcasts it listens for, with the app forced into the
 * background, a logged-in account and a band bound by BoundBand. Each test then checks what the
 * sync leaves in the LitePal tables, on the server, in the notifications, in sent SMS and in
 * started activities. setUp must keep its order: background first, then login and bind, then the
 * EventBus registration, and only then the service's create(), so no code the service posts is
 * missed. Every EventBus code lands in events, which the tests poll with idleUntil. tearDown
 * destroys the service and unregisters, so the next test starts with neither.
 */
package cn.selnorex.uploaddata.lefit_beat_pro;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import cn.selnorex.devicewidget.config.DeviceScreenShowConfig;
import cn.selnorex.l38t.activity.EnterOTAActivity;
import cn.selnorex.l38t.app.AppManager;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.config.DeviceSyncConfig;
import cn.selnorex.l38t.config.SosConfig;
import cn.selnorex.l38t.eventbus.base.EventBusMessage;
import cn.selnorex.l38t.model.bean.SosGuardian;
import cn.selnorex.l38t.model.bean.SosGuardianInfo;
import cn.selnorex.l38t.model.database.DeviceStatusInfo;
import cn.selnorex.l38t.utils.SmsSenderHelper;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.sport.QuerySportLastTime;
import cn.selnorex.netlib.bean.sport.QuerySportLastTimeObtain;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.l38t.BoundBand;
import cn.selnorex.standin.StandInBand;
import cn.selnorex.uploaddata.database.HeartDataDB;
import cn.selnorex.uploaddata.database.SleepDataDB;
import cn.selnorex.uploaddata.database.SportData;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.GlobalDataManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.protocol.command.bind.BindStart;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static cn.selnorex.standin.StandInBand.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sync service against the stand-in band and server, the app being in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncDataServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because EventBus delivery adds codes while idleUntil's condition iterates the
     * list.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    private String login;
    private StandInBand band;
    private ServiceController<SyncDataService> service;

    @Subscribe
    public void onEvent(EventBusMessage message) {
        events.add(message.getCode());
    }

    @Before
    public void setUp() throws Exception {
        // activities that earlier tests in this JVM left started still count: the app is in the background here
        while (!AppManager.getAppManager().isInBackground()) {
            // Each call reports one more stopped activity; the loop ends as soon as AppManager
            // reports the app in the background.
            AppManager.getAppManager().onActivityStopped(null);
        }
        login = BoundBand.logIn();
        // The band is bound with the logged-in user's id; the last two tests overwrite it with
        // another id to stop the sync.
        band = BoundBand.bind(AccountConfig.getUserId());
        EventBus.getDefault().register(this);
        // Only create() runs here; each sync is started by the broadcast a test sends afterwards.
        service = Robolectric.buildService(SyncDataService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        // The default bus is shared by every test in the JVM, so this instance must leave it or it
        // would keep collecting codes from later tests.
        EventBus.getDefault().unregister(this);
    }

    private void send(String action) {
        // setPackage limits delivery to this application's own receivers.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
    }

    private static int count(Class<?> type, String where) {
        // Counts the rows of the LitePal table for type that match the where clause; the tests
        // pass null where they want every row.
        return DataSupport.where(where).count(type);
    }

    @Test
    public void autoSyncStoresTheBandsTotalsAndRecordsAndUploadsThem() throws Exception {
        // a sleep still going: kept, uploaded once it has ended
        long now = System.currentTimeMillis() / 1000;
        // Adds two sleep entries, of type 16 and 1, ten and five minutes old, to what the band
        // already holds. Below, six sleep rows end up uploaded and two, matching these two, stay
        // at uploaded=0.
        band.addSleep(16, now - 600);
        band.addSleep(1, now - 300);
        send("cn.selnorex.bluetooth.manage.ACTION_CONNECT_CHECK_CONNECTED");
        assertTrue(idleUntil(() -> events.contains(1003)));
        // the band's totals, for the home screen and the widget
        assertEquals(4300, DeviceStatusInfo.findByAccountId(login).getStep());
        // Both the account's device status and the widget's screen data hold the 4300 steps the
        // band reports as its display total.
        assertEquals(4300, DeviceScreenShowConfig.getLocalDeviceScreen().getStep());
        // its records, sent on to the server
        assertTrue(idleUntil(() -> count(SportData.class, "uploaded=1") == 3 && count(SleepDataDB.class, "uploaded=1") == 6));
        assertEquals(2, count(SleepDataDB.class, "uploaded=0"));
        // Two heart rows are stored even though nothing about heart records is asserted for
        // upload.
        assertEquals(2, count(HeartDataDB.class, null));
        final BaseObtainBean[] last = new BaseObtainBean[1];
        // Asks the server for the last upload time for this login and watch id; it must equal the
        // end time of the newest local sport row by local_time_stamp, which shows the newest
        // record reached the server.
        RequestManager.getInstance().querySportLastTime(new QuerySportLastTime(login, BoundBand.WATCH_ID), new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int code, BaseObtainBean bean) {
                last[0] = bean;
            }

            @Override
            public void onResponseError(int code, BasePostBean postBean, Throwable throwable) {
            }
        });
        assertTrue(idleUntil(() -> last[0] != null));
        SportData newest = DataSupport.where("userId=?", "" + AccountConfig.getUserId()).order("local_time_stamp desc")
                .limit(1).find(SportData.class).get(0);
        assertEquals(newest.getEndTime(), ((QuerySportLastTimeObtain) last[0]).getLastUpdatetime());
        // the band's clock was set last
        assertNotNull(band.setting(CommandConstant.COMMANDCODE_DATE_TIME));
    }

    @Test
    public void recordsLostInTransferAreFetchedAgainAndOnesLaterThanNowDropped() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Adds a sport record stamped an hour after now, and loseRecords(2) makes the band drop
        // part of the next transfer, so the service must fetch the missing part again.
        band.addSport(now + 3600, 500, 400, 20000, 5);
        band.loseRecords(2);
        send(SyncDataService.ACTION_GET_DEVICE_SPORT_DATA_NOW);
        assertTrue(idleUntil(() -> events.contains(1015)));
        int steps = 0;
        // The three stored rows sum to 4300, the band's daily total: the lost record was fetched
        // again and the one an hour ahead was not stored.
        for (SportData row : DataSupport.where("userId=?", "" + AccountConfig.getUserId()).find(SportData.class)) {
            steps += row.getSportStep();
        }
        assertEquals(3, count(SportData.class, null));
        assertEquals(4300, steps);

        // the next fetch asks only for what came since
        events.clear();
        // A record one minute old; the second fetch stores it as the fourth row.
        band.addSport(now - 60, 100, 80, 4000, 1);
        send(SyncDataService.ACTION_GET_DEVICE_SPORT_DATA_NOW);
        assertTrue(idleUntil(() -> events.contains(1015)));
        assertEquals(4, count(SportData.class, null));
        // the new record and the one later than now, not the day's records again
        assertEquals(2, GlobalDataManager.getInstance().getSportsDatas().size());
    }

    @Test
    public void manualSyncReadsTheTotalsAndOffersNewFirmware() throws Exception {
        send(SyncDataService.ACTION_DEVICE_SYNC_NOW);
        // Both codes must arrive, in either order, and code 1002 must have been posted along the
        // way.
        assertTrue(idleUntil(() -> events.contains(1003) && events.contains(1014)));
        assertTrue(events.contains(1002));
        assertEquals(4300, DeviceStatusInfo.findByAccountId(login).getStep());
        // records are read by the automatic sync only
        assertEquals(0, count(SportData.class, null));
        // the server's firmware is newer than the band's: a notification opens the update
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification can come after the sync codes, so the test waits until exactly one is
        // posted.
        assertTrue(idleUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's PendingIntent keeps the intent it will start, which names the update
        // activity and carries the offered version.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(EnterOTAActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2.9.46", open.getStringExtra("version"));
    }

    @Test
    public void sosFromTheBandTextsTheGuardiansAndCallsTheFirst() throws Exception {
        // Both permissions are granted so that the service can send the text and also place the
        // call.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
        SosGuardianInfo guardians = new SosGuardianInfo();
        guardians.setSwitchFlag(true);
        guardians.setSmsContent("Help!");
        guardians.addSosGuardian(new SosGuardian("Ann", "5550101"));
        guardians.addSosGuardian(new SosGuardian("Bob", "5550102"));
        SosConfig.setSosGuardianInfo(guardians);
        // The band raises SOS only after code 1012 has been posted, as in the other band-driven
        // tests.
        assertTrue(idleUntil(() -> events.contains(1012)));

        band.sos();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertTrue(idleUntil(() -> sms.getLastSentTextMessageParams() != null));
        assertEquals("Help!", sms.getLastSentTextMessageParams().getText());
        List<Intent> calls = new ArrayList<>();
        assertTrue(idleUntil(() -> {
            // getNextStartedActivity removes each intent it returns, so the loop drains every
            // activity started so far into calls.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                calls.add(started);
            }
            return !calls.isEmpty();
        }));
        // Half a second more and another idle give a late second call time to start; the null
        // check then proves only one call was made, to the first guardian's number.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_CALL, calls.get(0).getAction());
        assertEquals("tel:5550101", calls.get(0).getDataString());
        assertEquals(1, calls.size());
    }

    private static boolean sosLogged(String text) {
        // Scans Robolectric's captured log for this tag, spelled as the code writes it, and
        // returns true on the first message containing text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BluetoothFuctionHelper")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sosWithoutTheCallPermissionTellsTheBandOfNoCall() throws Exception {
        // Neither SEND_SMS nor CALL_PHONE is granted in this test.
        SosGuardianInfo guardians = new SosGuardianInfo();
        guardians.setSwitchFlag(true);
        guardians.setSmsContent("Help!");
        guardians.addSosGuardian(new SosGuardian("Ann", "5550101"));
        SosConfig.setSosGuardianInfo(guardians);
        assertTrue(idleUntil(() -> events.contains(1012)));

        band.sos();
        // Waits for the helper's first log text, then checks half a second later that the second
        // text, the one carrying the guardian's number, never appeared.
        assertTrue(idleUntil(() -> sosLogged("SOS没有打电话权限")));
        Thread.sleep(500);
        assertFalse(sosLogged("SOS打电话到手机(5550101)成功"));
    }

    @Test
    public void findPhoneWithNoRingtoneSetLeavesTheAppRunning() throws Exception {
        // Robolectric's phone has no default ringtone or alarm sound, as one set to none
        assertTrue(idleUntil(() -> events.contains(1012)));
        // No assertion follows: the test passes as long as handling the band's find-phone request
        // and idling the main looper throw nothing.
        band.findPhone();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTextThatFindsNoServiceIsReportedAsFailed() {
        SmsSenderHelper sender = new SmsSenderHelper();
        final int[] result = {-1};
        sender.setSendLisenter(code -> result[0] = code);
        sender.send(app, "5550101", "Help!");
        // An ordered broadcast lets the test supply the result code. The helper must read
        // RESULT_ERROR_NO_SERVICE from it and report RESULT_FAILED to the listener.
        app.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, SmsManager.RESULT_ERROR_NO_SERVICE, null, null);
        // Idling runs the receiver and the listener; result stays -1 if the listener is never
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SmsSenderHelper.RESULT_FAILED, result[0]);
    }

    private static void bandKeeps(long userId) throws Exception {
        final boolean[] kept = new boolean[1];
        // Writes userId to the band through BindStart with (byte) 0, userId and 32, the same form
        // the bind sequence uses to store 4321, and waits until the band accepts it.
        AppsBluetoothManager.getInstance(RuntimeEnvironment.getApplication()).sendCommand(new BindStart(new BaseCommand.CommandResultCallback() {
            @Override
            public void onSuccess(BaseCommand command) {
                kept[0] = true;
            }

            @Override
            public void onFail(BaseCommand command) {
            }
        }, (byte) 0, userId, 32));
        assertTrue(idleUntil(() -> kept[0]));
    }

    @Test
    public void bandKeepingAnotherUsersIdIsReportedAndNotSynced() throws Exception {
        // One more than the logged-in id, so the band now holds another user's id.
        bandKeeps(AccountConfig.getUserId() + 1);
        send(SyncDataService.ACTION_DEVICE_SYNC_NOW);
        // Code 1007 is posted, 1002 never is, and no automatic sync time is recorded.
        assertTrue(idleUntil(() -> events.contains(1007)));
        assertFalse(events.contains(1002));
        assertFalse(DeviceSyncConfig.getLastAutoSyncTime() > 0);
    }

    @Test
    public void manualSyncAfterAnAutoSyncStoppedByAnotherUsersIdStaysManual() throws Exception {
        bandKeeps(AccountConfig.getUserId() + 1);
        send("cn.selnorex.bluetooth.manage.ACTION_CONNECT_CHECK_CONNECTED");
        assertTrue(idleUntil(() -> events.contains(1007)));
        // Restores the logged-in id; the manual sync then completes with code 1003 yet stores no
        // sport rows, so the stopped automatic sync did not carry over into it.
        bandKeeps(AccountConfig.getUserId());
        send(SyncDataService.ACTION_DEVICE_SYNC_NOW);
        assertTrue(idleUntil(() -> events.contains(1003)));
        // records are read by the automatic sync only
        assertEquals(0, count(SportData.class, null));
    }
}
