/*
 * Checks the phone-model report made at log-in: the test signs an account in through
 * LoginActivity's own fields and button, then polls until PhoneModeConfig marks the phone as
 * reported. The flag must be unset before the click for the test to show anything.
 */
package cn.selnorex.l38t.report;

import android.widget.EditText;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.new_user.LoginActivity;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.netlib.config.PhoneModeConfig;
import cn.selnorex.l38t.BoundBand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.selnorex.standin.StandInBand.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The phone's model is reported to the server once, at the first log-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneReportHelperTest {

    @Test
    public void logInReportsThePhoneOnce() throws Exception {
        // BoundBand.logIn returns the account name that is then typed into the form.
        String name = BoundBand.logIn();
        // Clears the saved user info before the activity is built.
        AccountConfig.setUserInfoBean(null);
        assertFalse(PhoneModeConfig.isReported());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("secret1");
        activity.findViewById(R.id.btn_login).performClick();
        // idleUntil keeps running queued work until the flag turns true, so the assertion fails if
        // the report never lands.
        assertTrue(idleUntil(PhoneModeConfig::isReported));
        // A positive install time shows the report also recorded it.
        assertTrue(PhoneModeConfig.getInstallTime() > 0);
    }
}
