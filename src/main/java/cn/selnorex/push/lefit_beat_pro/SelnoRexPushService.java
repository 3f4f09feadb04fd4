/*
 * Runs as a notification listener that also registers, on creation, a receiver for phone-state and
 * SMS broadcasts. onCallState remembers the last state and the ringing number, so the end of a
 * ring can be told apart as answered or missed. Texts and posted notifications are turned into
 * Bluetooth push commands. Each push checks its PushConfig switch, encodes text as UTF-8 bytes,
 * and is sent as one batch only when a band is connected; failures are only logged.
 */
package cn.selnorex.push.lefit_beat_pro;

import android.Manifest;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.push.PushDataHelper;
import cn.selnorex.push.config.PushConfig;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.push.CalanderPush;
import com.selnorex.bluetooth.protocol.command.push.EmailPush;
import com.selnorex.bluetooth.protocol.command.push.MsgCountPush;
import com.selnorex.bluetooth.protocol.command.push.PhoneNamePush;
import com.selnorex.bluetooth.protocol.command.push.SmsPush;
import com.selnorex.bluetooth.protocol.command.push.SocialPush;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 推送服务: pushes the phone's calls and texts, and (once the user lets the app read
 * notifications) its e-mail, calendar and message notifications to the connected band, as the
 * PushConfig switches allow.
 */
public class SelnoRexPushService extends NotificationListenerService {

    private static final String TAG = SelnoRexPushService.class.getSimpleName();
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * This starts as idle so the first ring is seen as a change. It is compared with each new
     * state to detect when a ring ends.
     */
    private String lastCallState = TelephonyManager.EXTRA_STATE_IDLE;
    /**
     * Holds the ringing number until the next ring, so the missed-call push can still name the
     * caller after the state turns idle.
     */
    private String caller = "";
    /**
     * Guards onDestroy so the receiver is unregistered at most once.
     */
    private boolean registered = false;

    private final BroadcastReceiver phoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                onCallState(intent.getStringExtra(TelephonyManager.EXTRA_STATE),
                        intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
            } else if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
                // A multi-part text arrives as several messages, and onSms joins them.
                onSms(Telephony.Sms.Intents.getMessagesFromIntent(intent));
            }
        }
    };

    public static void startService() {
        GlobalApp.getAppContext().startService(new Intent(GlobalApp.getAppContext(), SelnoRexPushService.class));
    }

    public static void stopService() {
        GlobalApp.getAppContext().stopService(new Intent(GlobalApp.getAppContext(), SelnoRexPushService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The receiver lives as long as the service. Without this registration, neither calls nor
        // texts reach the band.
        registerReceiver(phoneReceiver, filter);
        registered = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (registered) {
            registered = false;
            unregisterReceiver(phoneReceiver);
        }
    }

    /**
     * Ringing pushes the caller; answering or the end of the call stops the band ringing, and a
     * call that ends without being answered is pushed as missed.
     */
    private void onCallState(String state, String number) {
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            // A null number is stored as empty, so contactName and bytes always get a value.
            caller = number == null ? "" : number;
            // The ring is noted in PushDataHelper whether or not the incoming-call push is
            // switched on.
            PushDataHelper.getInstance().setIncomingCall(true);
            if (PushConfig.getIncomingCall()) {
                push(new PhoneNamePush(callback, PhoneNamePush.Incoming_Call_type, bytes(contactName(caller))),
                        new MsgCountPush(callback, MsgCountPush.ICOMING_CALL_TYPE, (byte) 1));
            }
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(lastCallState)) {
            // Any change away from ringing ends the ring: offhook means the call was answered and
            // idle means it was missed.
            PushDataHelper.getInstance().setIncomingCall(false);
            List<BaseCommand> commands = new ArrayList<>();
            if (PushConfig.getIncomingCall()) {
                // A hangup count of zero stops the band ringing. It is sent for missed calls too.
                commands.add(new MsgCountPush(callback, MsgCountPush.HANGUP_CALL_TYPE, (byte) 0));
            }
            // Only ringing straight to idle counts as missed; ringing then offhook sends only the
            // hangup.
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && PushConfig.getMissCall()) {
                commands.add(new PhoneNamePush(callback, PhoneNamePush.Mis_Call_type, bytes(contactName(caller))));
                commands.add(new MsgCountPush(callback, MsgCountPush.MIS_CALL_TYPE, (byte) 1));
            }
            // When both switches are off the list is empty, and push sends nothing.
            push(commands.toArray(new BaseCommand[0]));
        }
        // A null state is taken as idle, so a later ring is still seen as a change.
        lastCallState = state == null ? TelephonyManager.EXTRA_STATE_IDLE : state;
    }

    private void onSms(SmsMessage[] messages) {
        if (!PushConfig.getEnableSms() || messages == null || messages.length == 0) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            body.append(message.getMessageBody());
        }
        // The sender is read from the first part. Name, body and a count of one go out as one
        // batch.
        push(new SmsPush(callback, SmsPush.SMS_NAME_TYPE, bytes(contactName(messages[0].getOriginatingAddress()))),
                new SmsPush(callback, SmsPush.SMS_CONTENT_TYPE, bytes(body.toString())),
                new MsgCountPush(callback, MsgCountPush.SMS_MSG_TYPE, (byte) 1));
    }

    /**
     * E-mail, calendar and message notifications of other apps, told apart by their category.
     * Texts come in through the SMS broadcast instead.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        // Own notifications, ongoing ones and those without a category are skipped, because the
        // category alone picks the push kind.
        if (getPackageName().equals(sbn.getPackageName()) || sbn.isOngoing() || notification.category == null) {
            return;
        }
        // A missing title or text becomes an empty byte array, not null.
        byte[] title = bytes(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        byte[] text = bytes(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        String category = notification.category;
        if (Notification.CATEGORY_EMAIL.equals(category)) {
            if (PushConfig.getEnableMail()) {
                // The title goes out as the name and the text as the content.
                push(new EmailPush(callback, EmailPush.NAME_TYPE, title), new EmailPush(callback, EmailPush.CONTENT_TYPE, text),
                        new MsgCountPush(callback, MsgCountPush.EMAIL_TYPE, (byte) 1));
            }
        } else if (Notification.CATEGORY_EVENT.equals(category) || Notification.CATEGORY_REMINDER.equals(category)) {
            if (PushConfig.getEnableSchedule()) {
                // Calendar items send only the title.
                push(new CalanderPush(callback, CalanderPush.CONTENT_TYPE, title),
                        new MsgCountPush(callback, MsgCountPush.SCHEDULE_TYPE, (byte) 1));
            }
        } else if (Notification.CATEGORY_MESSAGE.equals(category) || Notification.CATEGORY_SOCIAL.equals(category)) {
            // Posts from the default SMS app are skipped because the SMS broadcast already pushes
            // those texts.
            if (PushConfig.getEnableMm() && !sbn.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(this))) {
                push(new SocialPush(callback, SocialPush.NAME_TYPE, title), new SocialPush(callback, SocialPush.CONTENT_TYPE, text),
                        new MsgCountPush(callback, MsgCountPush.SOCIAL_MSG_TYPE, (byte) 1));
            }
        }
    }

    private void push(BaseCommand... commands) {
        AppsBluetoothManager manager = AppsBluetoothManager.getInstance(GlobalApp.getAppContext());
        // With no connected band the commands are dropped, not queued.
        if (commands.length > 0 && manager.isDeviceConnected()) {
            manager.sendCommands(Arrays.asList(commands));
        }
    }

    /** The contact's name for the number, or the number itself. */
    private String contactName(String number) {
        // Falls back to the raw number when it is empty or contacts may not be read. A null number
        // comes back as an empty string.
        if (TextUtils.isEmpty(number)
                || checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return number == null ? "" : number;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // try-with-resources closes the cursor. A lookup that fails at runtime is logged, and the
        // number is returned instead.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME},
                null, null, null)) {
            // An empty display name counts as no match.
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            AppLogger.d(TAG, "联系人查询失败:" + e);
        }
        return number;
    }

    private static byte[] bytes(CharSequence text) {
        // For example, "Ann" gives three bytes, and null gives an empty array.
        return text == null ? new byte[0] : text.toString().getBytes(UTF_8);
    }

    /**
     * Every push command shares this callback. Success needs nothing; a failure is only logged
     * with the command's class name.
     */
    private final BaseCommand.CommandResultCallback callback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand command) {
        }

        @Override
        public void onFail(BaseCommand command) {
            AppLogger.d(TAG, command.getClass().getSimpleName() + "推送失败");
        }
    };
}
