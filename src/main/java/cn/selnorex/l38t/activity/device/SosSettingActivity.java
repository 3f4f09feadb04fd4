/*
 * Edits the SOS settings: an on/off switch, an SMS text and a column of guardian rows, each a
 * GuardianView in llSosContacts. initView loads a SosGuardianInfo from SosConfig and builds one
 * row per saved guardian, or a single blank row when none is saved. Rows are then added with the
 * add-more button, filled from a contact picked in the system contacts app, or removed by their
 * delete icon. onSave, reached through the base class's right-hand button, rebuilds the guardian
 * list from the filled rows, checks every phone number and stores the object back in SosConfig
 * only if all of them pass. guardianSize is shared by these paths to number new rows.
 */
package cn.selnorex.l38t.activity.device;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.edit.GuardianView;
import cn.selnorex.l38t.activity.device.base.BaseSettingActivity;
import cn.selnorex.l38t.config.SosConfig;
import cn.selnorex.l38t.model.bean.SosGuardian;
import cn.selnorex.l38t.model.bean.SosGuardianInfo;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.l38t.utils.CommonUtils;
import cn.selnorex.l38t.utils.PermissionManager;

import java.util.List;

public class SosSettingActivity extends BaseSettingActivity {

    private static final String TAG = SosSettingActivity.class.getSimpleName();
    private LinearLayout llSosContacts;
    private CheckBox cbSos;
    private EditText etSosSmsContent;
    private SosGuardianInfo sosGuardianInfo;
    /**
     * Number of blank rows built when no guardian is saved.
     */
    private static final int INIT_GUA_NUM = 1;

    /**
     * Request code for the SMS and call permissions asked for when the switch is turned on;
     * REQUEST_READ_PERMISSION is the code for reading contacts before the picker opens.
     */
    public static final int REQUEST_PERMISSION = 1001;
    public static final int REQUEST_READ_PERMISSION = 1002;
    private String[] permissions;
    private String[] readPermissions;
    /**
     * Number given to the last new row: set from the saved count or INIT_GUA_NUM in init, raised
     * by one per added row, and reset to the child count after a delete.
     */
    private int guardianSize = 0;

    @Override
    protected View initContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_device_sos, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.sos));
        cbSos = (CheckBox) findViewById(R.id.cb_sos);
        etSosSmsContent = (EditText) findViewById(R.id.et_sos_sms_content);
        llSosContacts = (LinearLayout) findViewById(R.id.ll_sos_contacts);
        // Held for the screen's whole life; saveSosInfo changes this same object before storing
        // it.
        sosGuardianInfo = SosConfig.getSosGuardianInfo();

        init();
    }

    private void init() {
        initPermissions();
        cbSos.setChecked(sosGuardianInfo.isSwitchFlag());
        etSosSmsContent.setText(sosGuardianInfo.getSmsContent());
        guardianSize = sosGuardianInfo.getSosGuardianList().size();
       if (guardianSize > 0) {
           for (int i = 0; i < sosGuardianInfo.getSosGuardianList().size(); i++) {
               SosGuardian guardian = sosGuardianInfo.getSosGuardianList().get(i);
               // Rows are numbered from 1, so saved guardian i shows as row i + 1.
               GuardianView guardianView = getInitGuardianView(i + 1);
               guardianView.setContactName(guardian.getName()).setContactPhone(guardian.getPhone());
               llSosContacts.addView(guardianView);
            }
        } else {
           for (int i = 1; i <= INIT_GUA_NUM; i++) {
               GuardianView guardianView = getInitGuardianView(i);
               llSosContacts.addView(guardianView);
            }

           // Keeps the counter equal to the rows just built, so the next added row is numbered 2.
           guardianSize = INIT_GUA_NUM;
        }
    }

    private void initPermissions() {
        permissions = new String[] {
            Manifest.permission.SEND_SMS,
            Manifest.permission.CALL_PHONE
        };

        readPermissions = new String[] {
            Manifest.permission.READ_CONTACTS
        };
    }

    /**
     * The delete callback removes this row (its number no longer tells its place once a row above
     * it is gone) and resyncs guardianSize from the child count.
     */
    private GuardianView getInitGuardianView(int num) {
        final GuardianView guardianView = new GuardianView(this);
        guardianView.setDelClick(new GuardianView.OnDelClick() {
            @Override
            public void onClick(View view, int tag) {
                // A second click on a row that is already removed finds no index and changes
                // nothing.
                if(llSosContacts.indexOfChild(guardianView) >= 0){
                    llSosContacts.removeView(guardianView);
                    guardianSize = llSosContacts.getChildCount();
                }
            }
        });
        // The row numbered 1 gets no delete icon, so it cannot be removed from the screen.
        if (num == 1) {
            guardianView.showDelIcon(false);
        }
        // The row label is its number as text.
        guardianView.setContact("" + num);

        return guardianView;
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.cb_sos:
                if (cbSos.isChecked()) {
                    // Permissions are checked only when the switch goes on; turning it off asks
                    // for nothing.
                    checkPermission();
                }
                break;
            case R.id.rl_contact:
                // The picker opens only when this call returns true; a grant reported later in
                // onRequestPermissionsResult does not open it, so the user taps again.
                if (PermissionManager.checkPermissionWithRequest(this, readPermissions, REQUEST_READ_PERMISSION, null)) {
                    openContactSelector();
                }
                break;
            case R.id.ll_add_more:
                // The counter is raised first and then used as the label: with three rows and
                // guardianSize 3, the new row is labeled 4.
                guardianSize ++;
                llSosContacts.addView(getInitGuardianView(guardianSize));
                break;
        }
    }

    private void checkPermission() {
        // When the call returns false the switch is unchecked at once, and a later grant does not
        // check it again.
        if (!PermissionManager.checkPermissionWithRequest(this, permissions, REQUEST_PERMISSION, null)) {
            cbSos.setChecked(false);
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // A denied result also unchecks the switch; a grant leaves it as it is.
            if (!PermissionManager.checkPermissionResult(grantResults, null)) {
                cbSos.setChecked(false);
            }
        } else if (requestCode == REQUEST_READ_PERMISSION) {
            if (PermissionManager.checkPermissionResult(grantResults, null)) {
            }
        }
    }

    @Override protected void onSave() {
        // The base class's onSave is empty, so all of the work happens in saveSosInfo.
        super.onSave();
        saveSosInfo();
    }

    private void saveSosInfo() {
        boolean flag = cbSos.isChecked();
        // Leading and trailing spaces are dropped from the SMS text.
        String sms = etSosSmsContent.getText().toString().trim();

        sosGuardianInfo.setSwitchFlag(flag);
        sosGuardianInfo.setSmsContent(sms);

        List<SosGuardian> guardianList = sosGuardianInfo.getSosGuardianList();
        // The held object's own list is cleared and refilled, so it keeps the rows' values even
        // when the check below fails and nothing is stored.
        guardianList.clear();
        for (int i = 0; i < llSosContacts.getChildCount(); i++) {
            GuardianView guardianView = (GuardianView) llSosContacts.getChildAt(i);
            // Rows that are not set are left out, so blank rows never reach the list.
            if (guardianView.isSeted()) {
                String name = guardianView.getContactName();
                String phone = guardianView.getContactPhone();
                guardianList.add(new SosGuardian(name, phone));
            }
        }

        // This is only a warning: with the switch on and no contacts, saving still goes on, and an
        // empty list passes the phone check.
        if (flag && guardianList.size() <= 0) {
            showToast(getString(R.string.sos_add_contact_first));
        }

        boolean checkFlag = true;
        for (int i = 0; i < guardianList.size(); i++) {
            String phoneNumber = guardianList.get(i).getPhone();
            // Dashes and spaces are removed only for the check; the stored phone keeps them. For
            // example, "138-0000 0000" is tested as "13800000000".
            if (phoneNumber.contains("-") || phoneNumber.contains(" ")) {
                phoneNumber = phoneNumber.replaceAll("-", "").replaceAll(" ", "");
            }
            // A number starting with + skips the pattern check; the first number that fails shows
            // one toast and stops the loop.
            if (!phoneNumber.startsWith("+") && !CommonUtils.getPhonePattern().matcher(phoneNumber).matches()) {
                checkFlag = false;
                showToast(getString(R.string.not_valid_phone));
                break;
            }
        }

        if (checkFlag) {
            // Reached only when every number passed.
            SosConfig.setSosGuardianInfo(sosGuardianInfo);
            showToast(getString(R.string.successful));
        }
    }

    /**
     * A guardian matches only when both name and phone are equal, and only against the list as
     * last loaded or saved, not against the rows now on screen.
     */
    private boolean isContain(String name, String phone) {
        boolean ret = false;

        List<SosGuardian> guardianList = sosGuardianInfo.getSosGuardianList();
        for (int i = 0; i < guardianList.size(); i++) {
            SosGuardian guardian = sosGuardianInfo.getSosGuardianList().get(i);
            if (guardian.getName().equals(name) && guardian.getPhone().equals(phone)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * A picked contact already in the saved list is ignored. Otherwise its name and phone are
     * written into the first row with no phone yet, or into a new row when every row is set.
     */
    private void setLlSosContactsValue(String name, String phone) {
        if (!isContain(name, phone)) {
            for (int i = 0; i < llSosContacts.getChildCount(); i++) {
                GuardianView guardianView = (GuardianView) llSosContacts.getChildAt(i);
                if (!guardianView.isSeted()) {
                    guardianView.setContactName(name).setContactPhone(phone);
                    return;
                }
            }
            // Every row is filled, so a new numbered row is appended.
            guardianSize ++;
            llSosContacts.addView(getInitGuardianView(guardianSize).setContactName(name).setContactPhone(phone));
        }
    }

    private void openContactSelector() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 0 is not checked in onActivityResult, which acts on any RESULT_OK result.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();

            String id = cursor.getString(cursor.getColumnIndex(Contacts._ID));
            // Phone rows are looked up by the picked contact's _ID, placed into the selection
            // text.
            Cursor phonesCursor = contentResolver.query(
                Phone.CONTENT_URI,
                null,
                Phone.CONTACT_ID + " = " + id,
                null,
                null
            );

            // The break takes only the first phone row; a contact with no phone adds nothing.
            while (phonesCursor.moveToNext()) {
                //得到联系人的电话号码
                String phoneNumber = phonesCursor.getString(phonesCursor.getColumnIndex(Phone.DATA));
                String name = phonesCursor.getString(phonesCursor.getColumnIndex(Phone.DISPLAY_NAME));
                AppLogger.d(TAG, "name=" + name + ",phoneNumber=" + phoneNumber);
                setLlSosContactsValue(name, phoneNumber);
                break;
            }
            phonesCursor.close();
        }
    }
}
