/*
 * Shows the watch's notification switches as checkboxes and keeps them in step with the device
 * over Bluetooth. On resume, when Bluetooth checks out, it sends a SwitchSetting read. The shared
 * callback copies the switch flags from GlobalVarManager into the boxes and PushConfig, and keeps
 * the raw state bytes in nowState. A click on one item box sends a set command with that item's
 * type code and an on/off byte. A click on the all box sends two state bytes made by setting or
 * clearing fixed masks in nowState, and after a successful set the state is read back.
 */
package cn.selnorex.l38t.activity.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.push.config.PushConfig;
import com.selnorex.bluetooth.utils.BackgroundThread;
import cn.selnorex.push.util.NotificationServiceUtil;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.protocol.command.setting.SwitchSetting;

import java.util.List;

public class NotificationsActivity extends BaseActivity{

    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.cb_call)
    CheckBox cbCall;
    @BindView(R.id.cb_missed_call)
    CheckBox cbMissedCall;
    @BindView(R.id.cb_sms)
    CheckBox cbSms;
    @BindView(R.id.cb_email)
    CheckBox cbEmail;
    @BindView(R.id.cb_social)
    CheckBox cbSocial;
    @BindView(R.id.cb_event)
    CheckBox cbEvent;

    @BindView(R.id.cb_anti_lost)
    CheckBox cbAntiLost;
    @BindView(R.id.cb_notice_hand_up)
    CheckBox cbNoticeHandUp;
    /**
     * Type code of the item clicked last, which procSetOpenState puts into the set command;
     * onClick resets it to -1 on every click.
     */
    private int curSynType = 0;

    /**
     * Raw state bytes from the last successful read, null until one arrives; getStateON and
     * getStateOFF change this array in place when it holds at least two bytes.
     */
    private byte[] nowState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        setTitle(getString(R.string.notifications));
        init();
    }

    private void init(){
        checkPermission();
    }

    /**
     * Opens the system notification listener settings when this app's listener service is not
     * valid; runs once, from onCreate.
     */
    private void checkPermission(){
        if (!NotificationServiceUtil.CheckNotifiServiceValid(GlobalApp.getAppContext())) {
            openPermissionActivity();
        }
    }

    private void openPermissionActivity(){
        // The action is resolved first because startActivity throws ActivityNotFoundException when
        // nothing handles it; the tip toast is still posted either way.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            startActivity(intent);
        }
        BackgroundThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(getString(R.string.open_notification_tip));
            }
        }, 800);
    }

    /**
     * Without Bluetooth the click has already toggled the box, so resetBtnState puts it back to
     * the values saved in PushConfig.
     */
    private void checkBlueToothAndSwitch(boolean isChecked){
        if (AppUtil.checkBluetooth(this)){
            procSetOpenState(isChecked);
        } else {
            resetBtnState();
        }
    }

    /**
     * CheckBox toggles itself before this runs, so isChecked is the state the user asked for; flag
     * is true when the notification listener service is valid.
     */
    @OnClick({R.id.cb_all, R.id.cb_call, R.id.cb_missed_call,
              R.id.cb_sms,R.id.cb_email,
            R.id.cb_social, R.id.cb_event, R.id.cb_anti_lost, R.id.cb_notice_hand_up})
    public void onClick(View v){
        boolean flag = NotificationServiceUtil.CheckNotifiServiceValid(GlobalApp.getAppContext());
        boolean isChecked = ((CheckBox)v).isChecked();
        boolean isAll = false;
        // no type selected yet, so a click that only opens the permission page sends nothing
        curSynType = -1;
        switch (v.getId()){
            case R.id.cb_all:
                isAll = true;
                handleAll(flag,isChecked);
                break;
            case R.id.cb_call:
                curSynType = 4;
                break;
            case R.id.cb_missed_call:
                curSynType = 5;
                break;
            case R.id.cb_sms:
                curSynType = 6;
                break;
            case R.id.cb_email:
                // Turning email on without the permission only opens the settings page and leaves
                // curSynType at -1. Turning it off needs no permission, so flag is forced true and
                // the off command is still sent.
                if (flag) {
                    curSynType = 8;
                } else {
                    if (isChecked) {
                        openPermissionActivity();
                    } else {
                        curSynType = 8;
                        flag = true;
                    }

                }
                break;
            case R.id.cb_social:
                // Same permission rule as email, with type code 7.
                if (flag) {
                    curSynType = 7;
                } else {
                    if (isChecked) {
                        openPermissionActivity();
                    } else {
                        curSynType = 7;
                        flag = true;
                    }

                }

                break;
            case R.id.cb_event:
                // Same permission rule as email, with type code 9.
                if (flag) {
                    curSynType = 9;
                } else {
                    if (isChecked) {
                        openPermissionActivity();
                    } else {
                        curSynType = 9;
                        flag = true;
                    }

                }
                break;
            case R.id.cb_anti_lost:
                curSynType = 0;
                break;
            case R.id.cb_notice_hand_up:
                curSynType = 13;
                break;
        }
        // The all box has already sent its own command from handleAll, so the per-item send is
        // skipped.
        if (!isAll) {
            // Anti-lost, call, missed call, SMS and hand-up need no listener permission and go
            // straight to the Bluetooth check.
            if (curSynType == 0
                    ||curSynType == 4
                    ||curSynType == 5
                    ||curSynType == 6
                    ||curSynType == 13){
                checkBlueToothAndSwitch(isChecked);
            } else {
                // email, social and event need the notification listener permission
                if (curSynType == 7
                        ||curSynType == 8
                        ||curSynType == 9
                        ) {
                    if (flag)
                        checkBlueToothAndSwitch(isChecked);
                }
            }
        }
    }

    /**
     * Follows the single-item rule: switching all on without the permission only opens the
     * settings page, while switching all off still goes ahead.
     */
    private void handleAll(boolean serverOk,boolean isChecked){

        if (!serverOk){
            //未开启权限
            if (isChecked){
                //打开权限页面
                openPermissionActivity();
            } else {
                serverOk = true;

            }
        }
        if (serverOk) {
            byte stDes[];
            showBigLoadingProgress(getString(R.string.setting));
            if (isChecked){
                stDes = getStateON(nowState);
            } else {
                stDes  = getStateOFF(nowState);
            }
            // Here the fourth and fifth arguments carry the two state bytes, and the third is
            // (byte) 0, where procSetOpenState passes (byte) 1, a type code and an on/off byte.
            SwitchSetting switchSetting = new SwitchSetting(iResultCallback,
                                                3,
                                                (byte) 0,
                                                stDes[0],
                                                stDes[1]);
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(switchSetting);
        }
    }

    /**
     * Sets the bits of 0xF1 in the first byte and of 0x63 in the second, keeping the other bits
     * read from the device; for example, 0x02 becomes 0x02 | 0xF1 = 0xF3. With no usable state, it
     * returns the two masks alone.
     */
    private byte[] getStateON(byte[] ori){
        if (ori != null && ori.length >= 2){
            ori[0] |= 0xF1;
            ori[1] |= 0x63;
        } else {
            ori = new byte[]{(byte)0xF1,0x63};
        }
        return ori;
    }

    /**
     * Clears the same mask bits and keeps the rest; for example, 0xF3 & ~0xF1 gives 0x02. With no
     * usable state, it returns two zero bytes.
     */
    private byte[] getStateOFF(byte[] ori){
        if (ori != null && ori.length >= 2){
            ori[0] &= ~0xF1;
            ori[1] &= ~0x63;
        } else {
            ori = new byte[]{0, 0};
        }
        return ori;
    }

    /**
     * Restores the eight item boxes from the values last saved by setBtnState, and the all box to
     * match them.
     */
    private void resetBtnState(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cbCall.setChecked(PushConfig.getIncomingCall());
                cbMissedCall.setChecked(PushConfig.getMissCall());
                cbSms.setChecked(PushConfig.getEnableSms());
                cbEmail.setChecked(PushConfig.getEnableMail());
                cbSocial.setChecked(PushConfig.getEnableMm());
                cbEvent.setChecked(PushConfig.getEnableSchedule());
                cbAntiLost.setChecked(PushConfig.getAntiLost());
                cbNoticeHandUp.setChecked(PushConfig.getNoticeHandUp());
                cbAll.setChecked(isAllOn(cbCall.isChecked(), cbMissedCall.isChecked(), cbSms.isChecked(),
                        cbEmail.isChecked(), cbSocial.isChecked(), cbEvent.isChecked(), cbAntiLost.isChecked(),
                        cbNoticeHandUp.isChecked()));
            }
        });

    }

    /**
     * Applies device flags to the boxes on the UI thread and saves them to PushConfig, which is
     * what resetBtnState later restores from.
     */
    private void setBtnState(final boolean is_call_on,final boolean is_miscall_on,
                             final boolean is_sms_on,final boolean is_email_on,
                             final boolean is_soc_on,final boolean is_cal_on,
                             final boolean is_antilost_on,
                             final  boolean notice_hand_up){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cbCall.setChecked(is_call_on);
                cbMissedCall.setChecked(is_miscall_on);
                cbSms.setChecked(is_sms_on);
                cbEmail.setChecked(is_email_on);
                cbSocial.setChecked(is_soc_on);
                cbEvent.setChecked(is_cal_on);
                cbAntiLost.setChecked(is_antilost_on);
                cbNoticeHandUp.setChecked(notice_hand_up);
                if (isAllOn(is_call_on,is_miscall_on,is_sms_on,is_email_on,is_soc_on,is_cal_on,is_antilost_on,notice_hand_up)){
                    cbAll.setChecked(true);
                } else {
                    cbAll.setChecked(false);
                }
                PushConfig.setIncomingCall(is_call_on);
                PushConfig.setMissCall(is_miscall_on);
                PushConfig.setEnableSms(is_sms_on);
                PushConfig.setEnableMail(is_email_on);
                PushConfig.setEnableMm(is_soc_on);
                PushConfig.setEnableSchedule(is_cal_on);
                PushConfig.setAntiLost(is_antilost_on);
                PushConfig.setNoticeHandUp(notice_hand_up);
            }
        });
    }

    /**
     * A single false flag leaves the all box unchecked.
     */
    private boolean isAllOn(boolean is_call_on,boolean is_miscall_on,
                            boolean is_sms_on,boolean is_email_on,
                            boolean is_soc_on,boolean is_cal_on,boolean is_antilost_on,
                            boolean notice_hand_up){
        return is_call_on && is_miscall_on &&
               is_sms_on  && is_email_on &&
               is_soc_on  && is_cal_on && is_antilost_on && notice_hand_up;
    }

    /**
     * Shared by the read from procGetOpenState and the sets from procSetOpenState and handleAll,
     * which getAction tells apart. A read refreshes the boxes and nowState; a set shows a toast
     * and triggers a fresh read that then updates the boxes.
     */
    BaseCommand.CommandResultCallback iResultCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand baseCommand) {
            dismissLoadingDialog();
            if (baseCommand instanceof SwitchSetting) {
                if (baseCommand.getAction() == CommandConstant.ACTION_CHECK){
                    setBtnState(GlobalVarManager.getInstance().isIncomePhoneSwitch(),
                            GlobalVarManager.getInstance().isMissPhoneSwitch(),
                            GlobalVarManager.getInstance().isSmsSwitch(),
                            GlobalVarManager.getInstance().isMailSwitch(),
                            GlobalVarManager.getInstance().isSocialSwitch(),
                            GlobalVarManager.getInstance().isCalendarSwitch(),
                            GlobalVarManager.getInstance().isAntiLostSwitch(),
                            GlobalVarManager.getInstance().isNoticeHandUpSwitch());
                    // Kept only after a read, so the all box works from the most recently read
                    // bytes.
                    nowState = ((SwitchSetting) baseCommand).getStateContent();
                }
                if (baseCommand.getAction() == CommandConstant.ACTION_SET) {
                    showToast(getString(R.string.set_success));
                    // The follow-up read shows no loading dialog, since the one for the set was
                    // dismissed above.
                    procGetOpenState();
                }

            }
        }

        @Override
        public void onFail(BaseCommand baseCommand) {
            dismissLoadingDialog();
            if (baseCommand.getAction() == CommandConstant.ACTION_SET) {
                showToast(getString(R.string.set_failed));
            }
            resetBtnState();
        }
    };

    private void procGetOpenState(){
        // Built with only the callback, unlike the set commands; callers that want a loading
        // dialog show it first, as onResume does.
        SwitchSetting switchSetting = new SwitchSetting(iResultCallback);
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(switchSetting);
    }

    /**
     * For example, checking SMS sends type 6 with 0x01, and unchecking it sends 6 with 0x00.
     */
    private void procSetOpenState(boolean isChecked){
        showBigLoadingProgress(getString(R.string.setting));

        SwitchSetting switchSetting = new SwitchSetting(iResultCallback,
                                                        3,
                                                        (byte) 1,
                                                        (byte)curSynType,
                                                        isChecked?(byte)0x01:(byte)0x00);
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(switchSetting);
    }


    @Override
    public void onResume() {
        // Reading on every resume also picks up the state after returning from the notification
        // listener settings page.
        if (AppUtil.checkBluetooth(this)){
            showBigLoadingProgress(getString(R.string.syncting));
            procGetOpenState();
        } else {
            resetBtnState();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).killCommandRunnable();
        super.onBackPressed();
        finish();
    }
}
