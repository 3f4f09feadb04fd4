/*
 * Drives SignUpActivity by email and by phone against VendorServer, which setUp starts and keeps
 * so tests can read the codes it issued. phoneSignUp switches to the phone form, asks for a code,
 * waits for the server to hold one and signs up with it or with a different code. A successful
 * sign-up logs in and passes the new id to RegisterUserInfoActivity, whose saved profile is then
 * fetched back from the server. Other tests cover a late code reply, a trailing space, a wrong
 * code, an existing account, no server and bad input.
 */
package cn.selnorex.l38t.activity.user;

import static cn.selnorex.l38t.activity.Accounts.click;
import static cn.selnorex.l38t.activity.Accounts.register;
import static cn.selnorex.l38t.activity.Accounts.request;
import static cn.selnorex.l38t.activity.Accounts.tip;
import static cn.selnorex.l38t.activity.Accounts.tipOk;
import static cn.selnorex.standin.StandInBand.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.Accounts;
import cn.selnorex.l38t.activity.NewMainActivity;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.netlib.bean.account.AccountQuery;
import cn.selnorex.netlib.bean.account.AccountQueryObtain;
import cn.selnorex.netlib.bean.account.UserInfoBean;
import cn.selnorex.netlib.config.NetConfig;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.standin.VendorServer;

/**
 * Sign-up by email or phone against the stand-in server, and the first profile after it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    /**
     * Kept so tests can ask the server for the code it sent to a phone number.
     */
    private VendorServer server;

    @Before
    public void setUp() {
        server = VendorServer.start();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * With withServersCode false the typed code always differs from the server's: 4321 when the
     * server's is 1234, otherwise 1234.
     */
    private SignUpActivity phoneSignUp(String phone, boolean withServersCode) throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        click(activity, R.id.tv_select_mobile);
        type(activity, R.id.et_reg_phone, phone);
        type(activity, R.id.et_reg_phone_password, "secret1");
        click(activity, R.id.tv_get_verify);
        tipOk();
        // idleUntil returns false if the server never records a code for this number, which fails
        // the test here.
        assertTrue(idleUntil(() -> server.verifyCode(phone) != null));
        String code = server.verifyCode(phone);
        type(activity, R.id.et_reg_verify, withServersCode ? code : code.equals("1234") ? "4321" : "1234");
        click(activity, R.id.btn_signup);
        return activity;
    }

    /**
     * Opens a row's popup and clicks the second child of its content layout; the value picked is
     * not named here, and the test reads it back from the row's label.
     */
    private static void pick(Activity activity, int row) {
        click(activity, row);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(((LinearLayout) popup.getContentView()).getChildAt(1));
    }

    @Test
    public void phoneSignUpWithTheServersCodeLandsLoggedInThenSavesTheProfile() throws Exception {
        // nextInt(89999999) gives 0 to 89999998, so the suffix runs from 10000000 to 99999998,
        // always eight digits, making an eleven-digit number.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        SignUpActivity activity = phoneSignUp(phone, true);
        // Finishing is the sign that the sign-up reply has been handled.
        assertTrue(idleUntil(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, AccountConfig.getUserLoginName());
        assertFalse(NetConfig.getAccessToken().isEmpty());
        // The id carried by the intent must match the one AccountConfig now holds; -1 is only
        // returned when the extra is missing.
        assertEquals(AccountConfig.getUserInfoId(), next.getIntExtra("userInfoId", -1));

        // The profile screen is built from that same intent, so it gets the new id.
        RegisterUserInfoActivity info = Robolectric.buildActivity(RegisterUserInfoActivity.class, next).setup().get();
        type(info, R.id.et_name, "Lin");
        // Female is read back from the server as sex 1.
        click(info, R.id.iv_female);
        pick(info, R.id.rl_height);
        pick(info, R.id.rl_weight);
        click(info, R.id.rl_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so the 4 here appears as 05 in the label.
        date.getDatePicker().updateDate(1990, 4, 20);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1990-05-20", ((TextView) info.findViewById(R.id.tv_birthday)).getText().toString());
        // The height label is parsed so the server's stored height can be compared with the
        // popup's pick, within 0.01.
        float height = Float.parseFloat(((TextView) info.findViewById(R.id.tv_height)).getText().toString());
        // The bar's right button saves the profile; the screen finishing shows the save reply has
        // arrived.
        click(info, R.id.ll_bar_right);
        assertTrue(idleUntil(info::isFinishing));
        assertEquals(NewMainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // An account query for the phone fetches the profile back from the server through
        // Accounts.request.
        UserInfoBean saved = ((AccountQueryObtain) request(l -> RequestManager.getInstance().accountQuery(new AccountQuery(phone), l))).getUserInfo();
        assertEquals("Lin", saved.getUserName());
        assertEquals(1, saved.getSex());
        assertEquals("1990-05-20", saved.getBirthday());
        assertEquals(height, saved.getHeight(), 0.01);
        assertTrue(saved.getWeight() > 0);
        // The name must also be kept locally in AccountConfig.
        assertEquals("Lin", AccountConfig.getUserInfoUserName());
    }

    @Test
    public void aCodeAnsweredAfterTheScreenClosedIsHarmless() throws Exception {
        String phone = "136" + (10000000 + new Random().nextInt(89999999));
        // Accounts.codeAnsweredAfterTheScreenClosed fills the phone form through this callback;
        // the test passes if nothing throws and the server still recorded a code for the number.
        Accounts.codeAnsweredAfterTheScreenClosed(SignUpActivity.class, a -> {
            type(a, R.id.et_reg_phone, phone);
            type(a, R.id.et_reg_phone_password, "secret1");
        });
        assertTrue(server.verifyCode(phone) != null);
    }

    @Test
    public void anEmailTypedWithASpaceAfterItSignsUpTheAddressTheLoginSends() throws Exception {
        String email = Accounts.unique("@mail.example");
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // A trailing space is typed here, yet the saved login name must be the address without it,
        // and Accounts.logIn with that address must succeed.
        type(activity, R.id.et_reg_email, email + " ");
        type(activity, R.id.et_reg_email_password, "secret1");
        click(activity, R.id.btn_signup);
        assertTrue(idleUntil(activity::isFinishing));
        assertEquals(email, AccountConfig.getUserLoginName());
        Accounts.logIn(email, "secret1");
    }

    @Test
    public void aWrongCodeIsRefusedAndNothingIsKept() throws Exception {
        // A random number keeps this account apart from other runs.
        SignUpActivity activity = phoneSignUp("138" + (10000000 + new Random().nextInt(89999999)), false);
        // The tip must be the app's text for WRONG_VERIFY_CODE, and no token or user info may be
        // kept.
        assertEquals(HttpCode.getInstance(activity).getCodeString(HttpCode.WRONG_VERIFY_CODE), tip());
        assertFalse(activity.isFinishing());
        assertTrue(NetConfig.getAccessToken().isEmpty());
        assertNull(AccountConfig.getUserInfoBean());
    }

    @Test
    public void anExistingAccountOrNoServerShowsWhy() throws Exception {
        // register makes the account over the network first, so the screen's sign-up with the same
        // email gets ACCOUNT_EXISTS despite its different password.
        String email = register("secret1");
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(activity, R.id.et_reg_email, email);
        type(activity, R.id.et_reg_email_password, "secret2");
        click(activity, R.id.btn_signup);
        assertEquals(HttpCode.getInstance(activity).getCodeString(HttpCode.ACCOUNT_EXISTS), tip());

        // Points requests at a local port where the connection fails, which must give the
        // NETWORK_ERROR tip; VendorServer.start() in finally sets the server up again even if the
        // assert fails.
        RequestManager.setBaseUrl("http://127.0.0.1:9/");
        try {
            // A new address, so the error can only come from the network, not from the account
            // existing.
            type(activity, R.id.et_reg_email, "new-" + email);
            click(activity, R.id.btn_signup);
            assertEquals(HttpCode.getInstance(activity).getCodeString(HttpCode.NETWORK_ERROR), tip());
        } finally {
            VendorServer.start();
        }
        // Neither failure may close the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Each row holds an email, a password and the name of the string whose text the tip must
        // show: a domain without a dot, a five-character password and an empty email.
        String[][] cases = {{"me@mail", "secret1", "not_valid_email"}, {"me@mail.example", "12345", "password_length_over"},
                {"", "secret1", "email_null"}};
        for (String[] c : cases) {
            type(activity, R.id.et_reg_email, c[0]);
            type(activity, R.id.et_reg_email_password, c[1]);
            click(activity, R.id.btn_signup);
            // The string names are resolved at run time with getIdentifier, so a renamed resource
            // fails here rather than at compile time.
            assertEquals(activity.getString(activity.getResources().getIdentifier(c[2], "string", activity.getPackageName())), tip());
        }
        click(activity, R.id.tv_select_mobile);
        // A phone number with letters must be refused before any code is requested.
        type(activity, R.id.et_reg_phone, "12ab");
        click(activity, R.id.tv_get_verify);
        assertEquals(activity.getString(R.string.not_valid_phone), tip());
        // No case reached the server's sign-up, so no token may be stored.
        assertTrue(NetConfig.getAccessToken().isEmpty());
    }
}
