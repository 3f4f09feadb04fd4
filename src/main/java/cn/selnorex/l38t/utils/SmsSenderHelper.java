/*
 * Sends a text message through the default SmsManager and reports one success or failure code to a
 * listener when the sent-status broadcast arrives. send registers two receivers on the caller's
 * context and builds pending intents that fire those broadcasts. It splits messages longer than 70
 * characters into parts. The sent-status receiver calls updateStatus, which notifies the listener
 * and unregisters both receivers; the delivery receiver ignores its broadcast.
 */
package cn.selnorex.l38t.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.util.ArrayList;

public class SmsSenderHelper {
    /**
     * Codes passed to SendLisenter.onResult.
     */
    public static final int RESULT_SUCCESSFUL = 1;//成功
    public static final int RESULT_FAILED = 0;//失败
    private String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    private Intent sentIntent = new Intent(SENT_SMS_ACTION);
    private PendingIntent sentPI;

    private String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
    private Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
    private PendingIntent deliverPI;
    private Context context;

    /**
     * Any result code other than RESULT_OK, e.g. no service, counts as a failure.
     */
    private BroadcastReceiver sendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context _context, Intent _intent) {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    //发送成功
                    updateStatus(RESULT_SUCCESSFUL);
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    updateStatus(RESULT_FAILED);
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    updateStatus(RESULT_FAILED);
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    updateStatus(RESULT_FAILED);
                    break;
                default:
                    updateStatus(RESULT_FAILED);
                    break;
            }
        }
    };

    /**
     * Registered and unregistered together with sendReceiver, but it takes no action on a delivery
     * report.
     */
    private BroadcastReceiver receReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context _context, Intent _intent) {

        }
    };

    private SendLisenter sendLisenter;
    private SmsManager smsManager = SmsManager.getDefault();

    /**
     * A null or empty phone or message returns at once, with no receivers registered and no
     * callback.
     */
    public synchronized void send(Context context, String phone, String msg) {
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(phone)) {
            return;
        }
        // Kept so that updateStatus unregisters from the same context that registered.
        this.context = context;
        context.registerReceiver(sendReceiver, new IntentFilter(SENT_SMS_ACTION));
        context.registerReceiver(receReceiver, new IntentFilter(DELIVERED_SMS_ACTION));
        sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
        deliverPI = PendingIntent.getBroadcast(context, 0, deliverIntent, 0);
        // Above 70 characters, divideMessage splits the text and each part is sent on its own with
        // the same pending intents.
        if (msg.length() > 70) {

            ArrayList<String> msgs = smsManager.divideMessage(msg);

            for (String msgText : msgs) {
                smsManager.sendTextMessage(phone, null, msgText, sentPI, deliverPI);
            }

        } else {

            smsManager.sendTextMessage(phone, null, msg, sentPI, deliverPI);

        }

    }

    /**
     * Notifies the listener before unregistering; send must have run first, because it sets the
     * context used here.
     */
    private void updateStatus(int status) {
        if (sendLisenter != null) {
            sendLisenter.onResult(status);
        }
        context.unregisterReceiver(sendReceiver);
        context.unregisterReceiver(receReceiver);
    }

    /**
     * Set this before calling send, since the result can arrive at any time after the message goes
     * out.
     */
    public void setSendLisenter(SendLisenter sendLisenter) {
        this.sendLisenter = sendLisenter;
    }


    public interface SendLisenter {
        void onResult(int resultCode);
    }
}
