/*
 * Checks that LoginActivity is the app's launcher and drives its log-in against VendorServer,
 * which setUp starts before each test. Accounts are first created over the network through
 * Accounts.request and RequestManager. Then logIn fills the two fields and clicks the button on a
 * freshly built activity. A successful log-in must finish the screen, start NewMainActivity and
 * leave the login name, user id and access token in AccountConfig and NetConfig. That state must
 * outlive the first activity, because a second LoginActivity built afterwards has to forward at
 * once. A wrong password must leave the token and the user info empty.
 */
package cn.selnorex.l38t.activity.new_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import cn.selnorex.l38t.BoundBand;
import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.Accounts;
import cn.selnorex.l38t.activity.NewMainActivity;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.netlib.bean.account.Register;
import cn.selnorex.netlib.bean.account.RegisterObtain;
import cn.selnorex.netlib.config.NetConfig;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.standin.VendorServer;

/**
 * The launcher: log-in against the stand-in server, and the saved login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() {
        // Every request in a test goes to the server started here, so this must run before any
        // account is made.
        VendorServer.start();
    }

    /** An account on the server, made as sign-up makes it; nothing of it is kept on the phone. */
    private static int signUp(String email, String password) throws Exception {
        // Accounts.request hands the listener to the callback-style register call and returns the
        // reply itself, which is cast to RegisterObtain; the two numbers given to Register are
        // sent as they stand.
        RegisterObtain reply = (RegisterObtain) Accounts.request(l -> RequestManager.getInstance().register(new Register(email, 200, 111, password), l));
        // Clears any token the sign-up request may have stored, so the later token checks see only
        // what the log-in itself does.
        NetConfig.setAccessToken("");
        // The id the server gave the new account, later compared with AccountConfig.getUserId().
        return reply.getResMap().getUserInfo().getUserInfoId();
    }

    private static LoginActivity logIn(String email, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_name)).setText(email);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        // logIn returns right after the click; the success test waits for the activity to finish
        // before it checks anything.
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void launcherIsLoginActivity() {
        // The package manager's launch intent for the app must name LoginActivity as its
        // component.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void loginOpensHomeAndIsKeptForTheNextStart() throws Exception {
        // A random eight-character prefix gives each run a new address, so sign-up never meets an
        // account made by an earlier run.
        String email = UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        int userInfoId = signUp(email, "secret1");

        LoginActivity activity = logIn(email, "secret1");
        // Finishing is the sign that the log-in reply has been handled; checking before it would
        // race the request.
        BoundBand.waitFor(activity::isFinishing);
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(email, AccountConfig.getUserLoginName());
        assertEquals(userInfoId, AccountConfig.getUserId());
        assertFalse(NetConfig.getAccessToken().isEmpty());

        // the next start goes straight on to the home screen
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Nothing is typed into this second activity, yet it finishes during setup alone, which
        // shows the saved login from the first part is read on start.
        assertTrue(next.isFinishing());
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        String email = UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        signUp(email, "secret1");

        LoginActivity activity = logIn(email, "secret2");
        // The expected text is the app's own string for WRONG_PASSWORD, so the server's error code
        // must reach HttpCode and be shown through Accounts.tip().
        String expected = HttpCode.getInstance(activity).getCodeString(HttpCode.WRONG_PASSWORD);
        assertEquals(expected, Accounts.tip());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused log-in must leave neither a token nor user info behind.
        assertTrue(NetConfig.getAccessToken().isEmpty());
        assertNull(AccountConfig.getUserInfoBean());
    }
}
