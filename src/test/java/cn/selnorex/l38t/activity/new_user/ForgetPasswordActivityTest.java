/*
 * Tests the forgotten-password screen for phone and email accounts against VendorServer, which
 * records the codes and reset mails it sends. phoneAccount signs up a fresh phone number using the
 * server's own code, and askCode opens the screen and has it request a reset code. After each
 * reset the tests call login to check which password the server accepts.
 */
package cn.selnorex.l38t.activity.new_user;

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

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.Accounts;
import cn.selnorex.netlib.bean.account.GetRegisterVeriCode;
import cn.selnorex.netlib.bean.account.Login;
import cn.selnorex.netlib.bean.account.Register;
import cn.selnorex.netlib.config.NetConfig;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.standin.VendorServer;

/**
 * A forgotten password: reset by a phone code, or a reset mail for an email account.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    private VendorServer server;

    @Before
    public void setUp() {
        // Each test starts the server and creates new accounts.
        server = VendorServer.start();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static int login(String phone, String password) throws Exception {
        // Returns only the server's result code, so both a success and a rejected password can be
        // asserted.
        return request(l -> RequestManager.getInstance().login(new Login(phone, 112, password), l)).getCode();
    }

    /** A phone account, signed up with the server's code. */
    private String phoneAccount() throws Exception {
        // 10000000 plus nextInt(89999999) is always eight digits, giving an 11-digit number
        // starting with 137.
        String phone = "137" + (10000000 + new Random().nextInt(89999999));
        request(l -> RequestManager.getInstance().getRegisterVeriCode(new GetRegisterVeriCode(phone, 112), l));
        int code = Integer.parseInt(server.verifyCode(phone));
        // The server's code is sent back as an int, with the password "oldpw1".
        request(l -> RequestManager.getInstance().register(new Register(phone, 200, 112, "oldpw1", code), l));
        // The reset flow runs with a blank access token.
        NetConfig.setAccessToken("");
        return phone;
    }

    private ForgetPasswordActivity askCode(String phone) throws Exception {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        click(activity, R.id.tv_select_mobile);
        type(activity, R.id.et_reg_phone, phone);
        click(activity, R.id.tv_get_verify);
        tipOk();
        // phoneAccount leaves no pending code, as the reset-form test checks right after it, so
        // this wait sees only the code the screen asked for.
        assertTrue(idleUntil(() -> server.verifyCode(phone) != null));
        return activity;
    }

    @Test
    public void thePhoneCodeResetsThePasswordForTheNextLogin() throws Exception {
        String phone = phoneAccount();
        ForgetPasswordActivity activity = askCode(phone);
        type(activity, R.id.et_reg_verify, server.verifyCode(phone));
        click(activity, R.id.btn_phone_reset_pwd);
        assertTrue(idleUntil(() -> activity.findViewById(R.id.ll_reset_pw).getVisibility() == View.VISIBLE));
        // A correct code replaces the phone form with the new-password form.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_phone).getVisibility());

        type(activity, R.id.et_reset_pw, "newpw12");
        type(activity, R.id.et_reset_pw_repeat, "newpw13");
        click(activity, R.id.btn_reset_pwd);
        // Mismatched repeats only show a tip; the screen stays open for a second try.
        assertEquals(activity.getString(R.string.confirm_password_error), tip());
        type(activity, R.id.et_reset_pw_repeat, "newpw12");
        click(activity, R.id.btn_reset_pwd);
        assertTrue(idleUntil(activity::isFinishing));

        assertEquals(HttpCode.SUCCESS, login(phone, "newpw12"));
        // After the reset the new password logs in and the old one is refused.
        assertEquals(HttpCode.WRONG_PASSWORD, login(phone, "oldpw1"));
    }

    @Test
    public void aWrongCodeKeepsTheOldPassword() throws Exception {
        String phone = phoneAccount();
        ForgetPasswordActivity activity = askCode(phone);
        // Picks whichever of "1234" and "4321" differs from the server's code, so the code is
        // always wrong.
        type(activity, R.id.et_reg_verify, server.verifyCode(phone).equals("1234") ? "4321" : "1234");
        click(activity, R.id.btn_phone_reset_pwd);
        assertEquals(HttpCode.getInstance(activity).getCodeString(HttpCode.WRONG_VERIFY_CODE), tip());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_reset_pw).getVisibility());
        // The reset form stays hidden and the old password still works.
        assertEquals(HttpCode.SUCCESS, login(phone, "oldpw1"));
    }

    @Test
    public void anEmailAccountGetsTheResetMail() throws Exception {
        String email = register("secret1");
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(activity, R.id.et_reset_email, email);
        click(activity, R.id.btn_email_reset_pwd);
        assertEquals(activity.getString(R.string.http_response_success), tip());
        // The server recorded a reset mail for the email, and the screen stays open after the
        // success tip.
        assertTrue(server.resetMails().contains(email));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPhoneAccountOnTheResetFormGetsACode() throws Exception {
        String phone = phoneAccount();
        assertNull(server.verifyCode(phone));
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(activity, R.id.et_reset_email, phone);
        click(activity, R.id.btn_email_reset_pwd);
        assertEquals(activity.getString(R.string.http_response_success), tip());
        assertTrue(server.verifyCode(phone) != null);
        // A phone number typed into the email form gets a code instead of a mail.
        assertFalse(server.resetMails().contains(phone));
    }

    @Test
    public void aCodeAnsweredAfterTheScreenClosedIsHarmless() throws Exception {
        String phone = phoneAccount();
        // The shared helper closes the screen before the code request answers; the test passes if
        // nothing throws and the server still issued the code.
        Accounts.codeAnsweredAfterTheScreenClosed(ForgetPasswordActivity.class, a -> type(a, R.id.et_reg_phone, phone));
        assertTrue(server.verifyCode(phone) != null);
    }
}
