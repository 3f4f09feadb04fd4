/*
 * Reacts to an SOS from the watch by texting and then calling the emergency contacts stored in
 * SosConfig, and reports success back to the device over Bluetooth. handleDeviceSos is the entry
 * point: it checks the guardian switch and list, then runs the SMS pass and the call pass in that
 * order. Both passes check the runtime permission and only log when it is missing. The two flags
 * are instance state shared by the passes and their callbacks, and the single instance comes from
 * getInstance.
 */
package cn.selnorex.l38t.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.SosConfig;
import cn.selnorex.l38t.model.bean.SosGuardian;
import cn.selnorex.l38t.model.bean.SosGuardianInfo;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.function.DeviceSos;
import com.selnorex.bluetooth.utils.BackgroundThread;

import java.util.List;

/**
 * Description:处理一些蓝牙返回指令,方便界面更新数据
 */

public class BluetoothFuctionHelper {

    // 发送短信帮助类
    private SmsSenderHelper smsSenderHelper = new SmsSenderHelper();
    private static final String TAG = BluetoothFuctionHelper.class.getSimpleName();
    private static BluetoothFuctionHelper helper;
    /**
     * Set by the SMS callback on a successful send; once true, the send loop stops.
     */
    private boolean sendSmsFlag = false;
    /**
     * Set before a call is scheduled, which limits the call loop to one scheduled call per SOS.
     */
    private boolean callPhoneFlag = false;

    /**
     * Lazily creates the single shared instance, checking for null again inside the lock so only
     * one instance is made.
     */
    public static BluetoothFuctionHelper getInstance() {
        if (helper == null) {
            synchronized (FastClickHelper.class) {
                if (helper == null) {
                    helper = new BluetoothFuctionHelper();
                }
            }
        }
        return helper;
    }

    /**
     * 发送短信
     *
     * @param context
     * @param phone
     * @param smsContent
     * @param listener
     */
    private void sendSMS(Context context, String phone, String smsContent, SmsSenderHelper.SendLisenter listener) {
        // Without SEND_SMS nothing is sent and this listener is never registered, so it never
        // reports a result for this number.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.d(TAG, "SOS没有发送短信权限");
            return;
        }
        smsSenderHelper.setSendLisenter(listener);
        smsSenderHelper.send(context, phone, smsContent);
    }

    /**
     * 通电话打手机
     */
    private boolean callPhone(Context context, String phone) {
        // ACTION_CALL dials immediately and requires CALL_PHONE. Without that permission nothing
        // is started, only a log line is written and false is returned.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            // 如果是活动之外打开Activity，一定需要添加这个flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            AppLogger.d(TAG, "SOS没有打电话权限");
            return false;
        }
    }
    /**
     * 处理SOS触发
     *
     * @param context
     */
    public void handleDeviceSos(final Context context) {
        AppLogger.d(TAG, "触发SOS");
        // 获取帮助的紧急联系人
        SosGuardianInfo sosGuardianInfo = SosConfig.getSosGuardianInfo();
        if (!sosGuardianInfo.isSwitchFlag()) { // 守护者开关
            return;
        }
        // An empty guardian list ends the SOS with no message and no call.
        if (sosGuardianInfo.getSosGuardianList().size() <= 0) {
            return;
        }
        // Messages are sent first and calls are placed afterwards. Any exception thrown while
        // sending or calling ends the SOS with a log line.
        try {
            // 先发送短信
            sendListMessage(context, sosGuardianInfo.getSosGuardianList(), sosGuardianInfo.getSmsContent());
            // 后打电话
            callListPhone(context, sosGuardianInfo.getSosGuardianList());
        } catch (Exception ex) {
            AppLogger.d(TAG, "SOS失败: " + ex);
        }

    }

    /**
     * SOS发送列表短信
     *
     * @param context
     * @param sosGuardianList
     * @param smsContent
     */
    private void sendListMessage(final Context context, final List<SosGuardian> sosGuardianList, final String smsContent) {
        // Reset for each SOS so that a success from an earlier SOS does not stop this loop.
        sendSmsFlag = false;
        // A null or empty list or empty message text skips texting only; handleDeviceSos still
        // goes on to the calls.
        if (sosGuardianList == null || sosGuardianList.size() <= 0 || TextUtils.isEmpty(smsContent)) {
            return;
        }
        for (int i = 0; i < sosGuardianList.size(); i++) {
            final String phone = sosGuardianList.get(i).getPhone();
            // Every guardian gets the same text in list order; on success the watch receives the
            // SOS success reply.
            sendSMS(context, phone, smsContent, new SmsSenderHelper.SendLisenter() {
                @Override
                public void onResult(int what) {
                    if (what == SmsSenderHelper.RESULT_SUCCESSFUL) { // 发送成功
                        AppLogger.d(TAG, "SOS发送短信到手机(" + phone + ")成功");
                        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendByteContentToDevice(new DeviceSos().respSuccessed());
                        sendSmsFlag = true;
                    } else {
                        AppLogger.d(TAG, "SOS发送短信到手机(" + phone + ")失败");
                    }
                }
            });
            // Stops the loop only if the callback has already set the flag by the time send
            // returns.
            if (sendSmsFlag) { // 发送短信成功
                break;
            }
        }
    }

    /**
     * SOS拨打列表电话
     *
     * @param context
     * @param sosGuardianList
     */
    private void callListPhone(final Context context, final List<SosGuardian> sosGuardianList) {
        // Reset for each SOS so an earlier call does not block this one.
        callPhoneFlag = false;
        if (sosGuardianList == null || sosGuardianList.size() <= 0) {
            return;
        }
        for (int i = 0; i < sosGuardianList.size(); i++) {
            final String phone = sosGuardianList.get(i).getPhone();
            if (callPhoneFlag) { // 已经播打电话成功,停止拨打电话
                break;
            } else {
                // The flag is set in the first iteration, so the second iteration breaks: only the
                // first guardian is scheduled, e.g. a list of three numbers leads to one call to
                // entry 0.
                callPhoneFlag = true;
                // The call is posted through BackgroundThread with a 3000 ms delay; the watch gets
                // the success reply only if callPhone started the call.
                BackgroundThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callPhone(context, phone)) {
                            AppLogger.d(TAG, "SOS打电话到手机(" + phone + ")成功");
                            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendByteContentToDevice(new DeviceSos().respSuccessed());
                        }
                    }
                }, 3000);
            }
        }
    }

}
