/*
 * Tests the account screen: a profile edit that reaches the band and the server, the avatar
 * upload, and log-out. setUp registers an account, stores a known profile on the server and logs
 * in again. onServer re-reads the record from the server, so each check sees what was actually
 * saved rather than local state.
 */
package cn.selnorex.l38t.activity.new_setting;

import static cn.selnorex.l38t.activity.Accounts.click;
import static cn.selnorex.l38t.activity.Accounts.logIn;
import static cn.selnorex.l38t.activity.Accounts.register;
import static cn.selnorex.l38t.activity.Accounts.request;
import static cn.selnorex.l38t.activity.Accounts.tip;
import static cn.selnorex.standin.StandInBand.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import cn.selnorex.l38t.BoundBand;
import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.new_user.LoginActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.netlib.bean.account.AccountEdit;
import cn.selnorex.netlib.bean.account.AccountQuery;
import cn.selnorex.netlib.bean.account.AccountQueryObtain;
import cn.selnorex.netlib.bean.account.UserInfoBean;
import cn.selnorex.netlib.config.NetConfig;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.standin.StandInBand;
import cn.selnorex.standin.VendorServer;

/**
 * The account screen: a profile edit goes to the band, then to the server; the avatar upload; the
 * log-out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {
    /**
     * Kept so the avatar test can compare the icon URL with the server's base URL.
     */
    private VendorServer server;
    /**
     * The registered login, used to log in again and to query the server record.
     */
    private String email;

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start();
        email = register("pw1111");
        logIn(email, "pw1111");
        AccountEdit profile = new AccountEdit(AccountConfig.getUserInfoId());
        profile.setUserName("Ann");
        profile.setBirthday("1990-05-20");
        profile.setHeight(170);
        profile.setWeight(60.5f);
        // The log-in repeats after this edit; the edit test expects the name "Ann" on the screen.
        request(l -> RequestManager.getInstance().accountEdit(profile, l));
        logIn(email, "pw1111");
    }

    private UserInfoBean onServer() throws Exception {
        return ((AccountQueryObtain) request(l -> RequestManager.getInstance().accountQuery(new AccountQuery(email), l))).getUserInfo();
    }

    @Test
    public void anEditGoesToTheBandThenIsSavedOnTheServer() throws Exception {
        // A connected band is set up before the screen opens, so saving can send the user info to
        // it.
        StandInBand band = StandInBand.start();
        BoundBand.keepBinding(null);
        AppsBluetoothManager manager = AppsBluetoothManager.getInstance(GlobalApp.getAppContext());
        manager.connectDevice(StandInBand.ADDRESS);
        assertTrue(idleUntil(manager::isDeviceConnected));

        AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        assertEquals("Ann", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_name)).setText("Ann Lee");
        click(activity, R.id.iv_female);
        click(activity, R.id.ll_bar_right);
        // A success tip appears only after the save; the server and local config are then checked
        // for the new name and sex 1.
        assertEquals(activity.getString(R.string.successful), tip());

        assertEquals("Ann Lee", onServer().getUserName());
        assertEquals(1, onServer().getSex());
        assertEquals("Ann Lee", AccountConfig.getUserInfoUserName());
        // sex, age, 170 cm, 60.5 kg in tenths (605 = 0x025D, low byte first)
        byte[] sent = band.setting(CommandConstant.COMMANDCODE_USER_INFO);
        assertArrayEquals(new byte[]{1, (byte) 170, 0x5D, 0x02}, new byte[]{sent[0], sent[2], sent[3], sent[4]});
    }

    @Test
    public void aPickedPictureBecomesTheAvatarOnTheServer() throws Exception {
        AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        File picture = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 x 40 PNG is written to the cache so the picker result points at a real image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(activity, R.id.rl_user_icon);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker result carries the file URI, as a gallery would return it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The stored icon URL changes to the server's icons/ path once the upload finishes, and
        // the server holds the same URL.
        assertTrue(idleUntil(() -> AccountConfig.getUserIconUrl().startsWith(server.url() + "icons/")));
        assertEquals(AccountConfig.getUserIconUrl(), onServer().getIconUrl());
    }

    @Test
    public void logOutForgetsTheAccountAndOpensTheLogin() throws Exception {
        AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        click(activity, R.id.btn_logout);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK drops the back stack, so Back cannot return to the signed-in screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        assertEquals("", NetConfig.getAccessToken());
        assertNull(AccountConfig.getUserInfoBean());
        // Log-out empties the token, removes the user info and resets the DDID to -1.
        assertEquals(-1, AccountConfig.getAccountDDID());
    }
}
