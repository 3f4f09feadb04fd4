/*
 * Robolectric tests of the SOS settings screen, with no band involved. They cover saving the
 * switch, message and guardian rows into SosConfig and seeing them in a newly opened activity,
 * refusing a number that is no phone, and deleting rows in the middle. The contact test registers
 * the nested Contacts provider for the contacts authority, so a picked contact's name and number
 * can fill an empty guardian row.
 */
package cn.selnorex.l38t.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.edit.GuardianView;
import cn.selnorex.l38t.config.SosConfig;
import cn.selnorex.l38t.model.bean.SosGuardianInfo;

import static cn.selnorex.l38t.BoundBand.click;

@RunWith(RobolectricTestRunner.class)
public class SosSettingActivityTest {

    private static SosSettingActivity open() {
        // Each call builds a new activity, so a second call shows only what was saved, not the
        // views of an earlier instance.
        return Robolectric.buildActivity(SosSettingActivity.class).setup().get();
    }

    private static GuardianView row(SosSettingActivity activity, int index) {
        // Guardian rows are the children of ll_sos_contacts, in screen order.
        return (GuardianView) ((LinearLayout) activity.findViewById(R.id.ll_sos_contacts)).getChildAt(index);
    }

    private static void fill(GuardianView row, String name, String phone) {
        ((EditText) row.findViewById(R.id.et_contact_name)).setText(name);
        ((EditText) row.findViewById(R.id.et_contact_phone)).setText(phone);
    }

    @Test
    public void switchTextAndContactAreKeptAndShownAgain() {
        // The permissions are granted before the activity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
        SosSettingActivity activity = open();
        click(activity.findViewById(R.id.cb_sos));
        ((EditText) activity.findViewById(R.id.et_sos_sms_content)).setText("Help me");
        fill(row(activity, 0), "Bob", "555-0100 12");
        click(activity.findViewById(R.id.rl_right));

        assertEquals(activity.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
        SosGuardianInfo info = SosConfig.getSosGuardianInfo();
        assertTrue(info.isSwitchFlag());
        assertEquals("Help me", info.getSmsContent());
        assertEquals("555-0100 12", info.getSosGuardianList().get(0).getPhone());
        // open() builds a second activity, so "Bob" here must come back from what the save stored.
        assertEquals("Bob", row(open(), 0).getContactName());
    }

    @Test
    public void aNumberThatIsNoPhoneStopsTheSaveButOneWithACountryCodePasses() {
        SosSettingActivity activity = open();
        // "12" is refused with the not_valid_phone toast, and nothing is saved, so the guardian
        // list stays empty.
        fill(row(activity, 0), "Bob", "12");
        click(activity.findViewById(R.id.rl_right));
        assertEquals(activity.getString(R.string.not_valid_phone), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SosConfig.getSosGuardianInfo().getSosGuardianList().size());

        // The same two digits behind a "+44" country code pass, and the number is saved as typed.
        fill(row(activity, 0), "Bob", "+44 20");
        click(activity.findViewById(R.id.rl_right));
        assertEquals("+44 20", SosConfig.getSosGuardianInfo().getSosGuardianList().get(0).getPhone());
    }

    @Test
    public void deletingAMiddleRowLeavesTheLastOneDeletable() {
        SosSettingActivity activity = open();
        // Two clicks add two rows, giving three. References to the first and last are kept so
        // identity can be compared after the deletes.
        click(activity.findViewById(R.id.ll_add_more));
        click(activity.findViewById(R.id.ll_add_more));
        GuardianView first = row(activity, 0);
        GuardianView last = row(activity, 2);

        // The middle row is deleted first, then the last row, which has moved up a place. The last
        // row's delete button must still work, leaving only the first row.
        click(row(activity, 1).findViewById(R.id.iv_del));
        click(last.findViewById(R.id.iv_del));
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.ll_sos_contacts);
        assertEquals(1, rows.getChildCount());
        assertEquals(first, rows.getChildAt(0));
    }

    /** The phone's contacts: contact 7, Cat, 555-0100 13. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Paths starting "/data/phones" get one row with Phone.DATA and DISPLAY_NAME. Every
            // other query, such as the picked contact's own URI, gets a single _ID row with 7,
            // matching the id in the pick result.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{Phone.DATA, Phone.DISPLAY_NAME});
                phones.addRow(new Object[]{"555-0100 13", "Cat"});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
            contact.addRow(new Object[]{7});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aPickedContactFillsTheEmptyRowAndLeavesTheOtherGuardian() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registering under ContactsContract.AUTHORITY routes the activity's contact queries to
        // the Contacts class above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        SosSettingActivity activity = open();
        // A second, empty row is added, and the first is filled with Bob. The pick must land in
        // row 1 and leave row 0 unchanged.
        click(activity.findViewById(R.id.ll_add_more));
        fill(row(activity, 0), "Bob", "555-0100 12");
        click(activity.findViewById(R.id.rl_contact));
        Intent picked = new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7));
        // The intent started by the rl_contact click is answered with RESULT_OK and contact 7's
        // URI, as if the user had picked that contact.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picked);

        assertEquals("555-0100 12", row(activity, 0).getContactPhone());
        assertEquals("Cat", row(activity, 1).getContactName());
        assertEquals("555-0100 13", row(activity, 1).getContactPhone());
    }
}
