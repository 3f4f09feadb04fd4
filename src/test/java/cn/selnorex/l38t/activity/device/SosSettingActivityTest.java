package cn.selnorex.l38t.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
        return Robolectric.buildActivity(SosSettingActivity.class).setup().get();
    }

    private static GuardianView row(SosSettingActivity activity, int index) {
        return (GuardianView) ((LinearLayout) activity.findViewById(R.id.ll_sos_contacts)).getChildAt(index);
    }

    private static void fill(GuardianView row, String name, String phone) {
        ((EditText) row.findViewById(R.id.et_contact_name)).setText(name);
        ((EditText) row.findViewById(R.id.et_contact_phone)).setText(phone);
    }

    @Test
    public void switchTextAndContactAreKeptAndShownAgain() {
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
        assertEquals("Bob", row(open(), 0).getContactName());
    }

    @Test
    public void aNumberThatIsNoPhoneStopsTheSaveButOneWithACountryCodePasses() {
        SosSettingActivity activity = open();
        fill(row(activity, 0), "Bob", "12");
        click(activity.findViewById(R.id.rl_right));
        assertEquals(activity.getString(R.string.not_valid_phone), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SosConfig.getSosGuardianInfo().getSosGuardianList().size());

        fill(row(activity, 0), "Bob", "+44 20");
        click(activity.findViewById(R.id.rl_right));
        assertEquals("+44 20", SosConfig.getSosGuardianInfo().getSosGuardianList().get(0).getPhone());
    }

    @Test
    public void deletingAMiddleRowLeavesTheLastOneDeletable() {
        SosSettingActivity activity = open();
        click(activity.findViewById(R.id.ll_add_more));
        click(activity.findViewById(R.id.ll_add_more));
        GuardianView first = row(activity, 0);
        GuardianView last = row(activity, 2);

        click(row(activity, 1).findViewById(R.id.iv_del));
        click(last.findViewById(R.id.iv_del));
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.ll_sos_contacts);
        assertEquals(1, rows.getChildCount());
        assertEquals(first, rows.getChildAt(0));
    }
}
