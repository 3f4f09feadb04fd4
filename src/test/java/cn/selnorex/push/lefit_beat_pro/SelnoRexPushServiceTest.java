/*
 * Checks that SelnoRexPushService forwards phone calls, SMS texts and chosen notification
 * categories to a band. setUp starts a StandInBand, makes its address the default, connects
 * AppsBluetoothManager to it and waits for the link before the service is built. Each test then
 * broadcasts a phone or SMS event, or posts a notification to the service, and polls band.setting
 * for the last payload received under a command code. The message-count push is the one the tests
 * wait for, after which the content pushes are checked. The content helper builds the expected
 * payload: one type byte followed by the UTF-8 text.
 */
package cn.selnorex.push.lefit_beat_pro;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import cn.selnorex.push.PushDataHelper;
import cn.selnorex.push.config.PushConfig;
import cn.selnorex.standin.StandInBand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static cn.selnorex.standin.StandInBand.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Phone events pushed to the connected band by the push service.
 */
@RunWith(RobolectricTestRunner.class)
public class SelnoRexPushServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInBand band;
    private SelnoRexPushService service;

    @Before
    public void setUp() throws Exception {
        band = StandInBand.start();
        // The default address must be set before connecting, so the app side treats this band as
        // its device.
        BluetoothConfig.setDefaultMac(app, StandInBand.ADDRESS);
        AppsBluetoothManager manager = AppsBluetoothManager.getInstance(app);
        manager.connectDevice(StandInBand.ADDRESS);
        // The service is only built after the link is up, so its pushes have a connected band to
        // go to.
        assertTrue(idleUntil(manager::isDeviceConnected));
        service = Robolectric.buildService(SelnoRexPushService.class).create().get();
    }

    private static byte[] content(int type, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // write(int) keeps only the low eight bits, so each type takes one byte.
        out.write(type);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }

    private void callState(String state) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        // The same number is expected back as the text of the name push.
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+15551234567");
        app.sendBroadcast(intent);
    }

    @Test
    public void ringingCallIsPushedAndAnUnansweredOneIsPushedAsMissed() throws Exception {
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        // Waits for the count push; the name push is then expected to hold the ringing number
        // under type 0.
        assertTrue(idleUntil(() -> band.setting(CommandConstant.COMMANDCODE_MSG_COUNT_PUSH) != null));
        assertArrayEquals(content(0, "+15551234567"), band.setting(CommandConstant.COMMANDCODE_PHONE_NAME_PUSH));
        assertArrayEquals(new byte[]{5, 1}, band.setting(CommandConstant.COMMANDCODE_MSG_COUNT_PUSH));
        // The helper keeps the ringing state so that the hang-up below can be treated as missed.
        assertTrue(PushDataHelper.getInstance().isIncomingCall());

        callState(TelephonyManager.EXTRA_STATE_IDLE);
        // The count push from the ringing state had 5 as its first byte, so the wait is for the
        // hang-up's push that replaces it.
        assertTrue(idleUntil(() -> band.setting(CommandConstant.COMMANDCODE_MSG_COUNT_PUSH)[0] == 0));
        // The unanswered call is pushed again with type 2.
        assertArrayEquals(content(2, "+15551234567"), band.setting(CommandConstant.COMMANDCODE_PHONE_NAME_PUSH));
        assertArrayEquals(new byte[]{0, 1}, band.setting(CommandConstant.COMMANDCODE_MSG_COUNT_PUSH));
        assertFalse(PushDataHelper.getInstance().isIncomingCall());
    }

    /** A GSM text from +15551234567 in UCS-2. */
    private static Intent sms(String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // Fixed header bytes, taken as they are; the body length and the text follow.
        byte[] head = {0x00, 0x04, 11, (byte) 0x91, 0x51, 0x55, 0x21, 0x43, 0x65, (byte) 0xF7, 0x00, 0x08,
                0x62, 0x21, 0x71, 0x00, 0x00, 0x00, 0x00};
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(head, 0, head.length);
        // The length goes out as one byte: "Lunch at 1?" is 11 characters, 22 bytes in UTF-16BE,
        // well under 256.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The receiver reads the message from the "pdus" extra, parsed in 3GPP format.
        intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        return intent;
    }

    @Test
    public void textIsPushedOnlyWhileItsSwitchIsOn() throws Exception {
        PushConfig.setEnableSms(false);
        app.sendBroadcast(sms("Off"));
        // a call after it: pushes go out in order, so the text would be there first
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(idleUntil(() -> band.setting(CommandConstant.COMMANDCODE_MSG_COUNT_PUSH) != null));
        // Pushes go out in order and the call's count push has arrived, so a text that is still
        // missing was never sent.
        assertNull(band.setting(CommandConstant.COMMANDCODE_SMS_PUSH));

        PushConfig.setEnableSms(true);
        app.sendBroadcast(sms("Lunch at 1?"));
        // The count's first byte changes from the call's 5 to the text's 1 once the text has been
        // pushed.
        assertTrue(idleUntil(() -> band.setting(CommandConstant.COMMANDCODE_MSG_COUNT_PUSH)[0] == 1));
        assertArrayEquals(content(1, "Lunch at 1?"), band.setting(CommandConstant.COMMANDCODE_SMS_PUSH));
        assertArrayEquals(new byte[]{1, 1}, band.setting(CommandConstant.COMMANDCODE_MSG_COUNT_PUSH));
    }

    private static StatusBarNotification posted(String pkg, String category, String title, String text) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setContentTitle(title).setContentText(text).setCategory(category).build();
        // The package is passed as both package arguments; the other numbers are zero and the tag
        // is null.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, notification, Process.myUserHandle(), 0);
    }

    @Test
    public void mailNotificationIsPushedAndUncategorisedOnesAreNot() throws Exception {
        // A notification with no category is posted first and must be dropped.
        service.onNotificationPosted(posted("com.example.chat", null, "Ann", "hi"));
        service.onNotificationPosted(posted("com.example.mail", Notification.CATEGORY_EMAIL, "Bob", "Invoice"));
        // Only the mail notification should produce a count push.
        assertTrue(idleUntil(() -> band.setting(CommandConstant.COMMANDCODE_MSG_COUNT_PUSH) != null));
        assertArrayEquals(content(1, "Invoice"), band.setting(CommandConstant.COMMANDCODE_EMAIL_PUSH));
        assertArrayEquals(new byte[]{3, 1}, band.setting(CommandConstant.COMMANDCODE_MSG_COUNT_PUSH));
        // Nothing was pushed as social, so the uncategorised notification went nowhere.
        assertNull(band.setting(CommandConstant.COMMANDCODE_SOCIAL_PUSH));
    }

    @Test
    public void calendarNotificationIsPushedAsAnEventNotAsMail() throws Exception {
        service.onNotificationPosted(posted("com.example.calendar", Notification.CATEGORY_EVENT, "Dentist", "at 3"));
        assertTrue(idleUntil(() -> band.setting(CommandConstant.COMMANDCODE_MSG_COUNT_PUSH) != null));
        // For an event the pushed text is the title, while for mail it was the body text.
        assertArrayEquals(content(1, "Dentist"), band.setting(CommandConstant.COMMANDCODE_CALENDAR_PUSH));
        assertNull(band.setting(CommandConstant.COMMANDCODE_EMAIL_PUSH));
    }
}
