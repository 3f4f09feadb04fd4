package cn.selnorex.l38t.activity;

import static cn.selnorex.standin.StandInBand.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.loader.LeaderBoardLoader;
import cn.selnorex.netlib.bean.account.Login;
import cn.selnorex.netlib.bean.account.LoginObtain;
import cn.selnorex.netlib.bean.account.Register;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.leaderboard.LeaderBoard;
import cn.selnorex.netlib.bean.sport.SportDetail;
import cn.selnorex.netlib.bean.sport.UploadSport;
import cn.selnorex.netlib.config.NetConfig;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.util.DateUtil;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * For the account and friends tests: accounts on the stand-in server, the phone's login, and what
 * a screen shows.
 */
public class Accounts {
    public interface Request {
        void send(HttpResponseListener listener);
    }

    /** Sends a request and waits for its reply; null when none came. */
    public static BaseObtainBean request(Request request) throws Exception {
        final BaseObtainBean[] reply = new BaseObtainBean[1];
        final boolean[] done = new boolean[1];
        request.send(new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int code, BaseObtainBean bean) {
                reply[0] = bean;
                done[0] = true;
            }

            @Override
            public void onResponseError(int code, BasePostBean postBean, Throwable throwable) {
                done[0] = true;
            }
        });
        assertTrue(idleUntil(() -> done[0]));
        return reply[0];
    }

    public static String unique(String suffix) {
        return UUID.randomUUID().toString().substring(0, 8) + suffix;
    }

    /** A new email account on the server; nothing of it is kept on the phone. */
    public static String register(String password) throws Exception {
        String email = unique("@mail.example");
        BaseObtainBean reply = request(l -> RequestManager.getInstance().register(new Register(email, 200, 111, password), l));
        assertEquals(HttpCode.SUCCESS, reply.getCode());
        NetConfig.setAccessToken("");
        return email;
    }

    /** Logs the phone in as LoginActivity does, with no leaderboard id yet. */
    public static void logIn(String email, String password) throws Exception {
        LoginObtain reply = (LoginObtain) request(l -> RequestManager.getInstance().login(new Login(email, 111, password), l));
        assertEquals(HttpCode.SUCCESS, reply.getCode());
        AccountConfig.setUserLoginName(email);
        NetConfig.setAccessToken(reply.getAccessToken());
        AccountConfig.setUserInfoBean(reply.getResMap().getUserInfo());
        AccountConfig.setAccountDDID(-1);
        LeaderBoardLoader.getInstance().release();
    }

    /** The friends board as LeaderBoardLoader fetches it, making the account a member first. */
    public static List<LeaderBoard> board() throws Exception {
        final boolean[] done = new boolean[1];
        LeaderBoardLoader.getInstance().queryLeaderBoard(AccountConfig.getAccountId(), new LeaderBoardLoader.LeaderBoardLoaderListener() {
            @Override
            public void onResult(int code, List<LeaderBoard> list) {
                done[0] = true;
            }

            @Override
            public void onQueryDDIDSuccess() {
            }

            @Override
            public void onFailed(int code) {
                done[0] = true;
            }
        });
        assertTrue(idleUntil(() -> done[0]));
        return LeaderBoardLoader.getInstance().getLeaderBoardList();
    }

    /** Uploads today's steps for the logged-in account. */
    public static void uploadSteps(int steps) throws Exception {
        SportDetail detail = new SportDetail();
        detail.setStartTime(DateUtil.dateToSec(new java.util.Date()));
        detail.setEndTime(DateUtil.dateToSec(new java.util.Date()));
        detail.setSportStep(steps);
        BaseObtainBean reply = request(l -> RequestManager.getInstance().uploadSport(
                new UploadSport(AccountConfig.getUserLoginName(), "band-1", Arrays.asList(detail)), l));
        assertEquals(HttpCode.SUCCESS, reply.getCode());
    }

    /** Clicks a view and runs what the click posted. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the tip dialog on show, once there is one; null when none came. */
    public static String tip() throws Exception {
        final String[] text = new String[1];
        idleUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView tip = (TextView) dialog.findViewById(R.id.tv_tip);
                if (dialog.isShowing() && tip != null) {
                    text[0] = tip.getText().toString();
                }
            }
            return text[0] != null;
        });
        return text[0];
    }

    /** Taps the tip dialog's OK. */
    public static void tipOk() throws Exception {
        tip();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_tip_ok) != null) {
                click(dialog.findViewById(R.id.btn_tip_ok));
                return;
            }
        }
    }

    /**
     * On a screen with the phone tab (sign-up, reset), fills it, asks for a code and closes the
     * screen before the server's answer, which is let in after: it is shown as sent.
     */
    public static void codeAnsweredAfterTheScreenClosed(Class<? extends Activity> screen, Consumer<Activity> fill) throws Exception {
        // The request waits until the screen is gone.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(s -> io);
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity activity = controller.get();
            click(activity, R.id.tv_select_mobile);
            fill.accept(activity);
            click(activity, R.id.tv_get_verify);
            tipOk();
            controller.pause().stop().destroy();
            io.triggerActions();
            String sent = activity.getString(R.string.get_verfi_code_success);
            assertTrue(idleUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            RxJavaHooks.reset();
        }
    }
}
