package cn.selnorex.l38t.activity.new_draw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Date;
import java.util.concurrent.Callable;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.util.DateUtil;
import cn.selnorex.standin.BoundBand;
import cn.selnorex.standin.StandInBand;

/**
 * For the chart tests: a new account on the stand-in server, logged in as LoginActivity keeps it,
 * with the bind record of a band; its uploads; and the screens' figures.
 */
public final class ChartAccount {
    public static final String DEVICE = "W38-0001";

    public interface Call {
        void send(HttpResponseListener listener);
    }

    /** Sends a request and runs the main looper until it is answered; the reply's bean. */
    public static BaseObtainBean await(Call call) throws Exception {
        final BaseObtainBean[] reply = new BaseObtainBean[1];
        final boolean[] done = new boolean[1];
        call.send(new HttpResponseListener() {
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
        idleUntil(() -> done[0]);
        return reply[0];
    }

    public static void signIn() throws Exception {
        BoundBand.logIn();
        UserBindDevice bound = new UserBindDevice();
        bound.setUserId(AccountConfig.getUserId());
        bound.setDeviceId(DEVICE);
        bound.setDeviceName(StandInBand.NAME);
        bound.setDeviceAddress(StandInBand.ADDRESS);
        UserBindDevice.updateOrAddByUserId(bound);
    }

    public static String time(Date date) {
        return DateUtil.dateToSec(date);
    }

    public static Date at(Date day, int hour, int minute) {
        return new Date(DateUtil.getCurrentDateStartTime(day).getTime() + (hour * 60L + minute) * 60000L);
    }

    public static void idleUntil(Callable<Boolean> done) throws Exception {
        assertTrue("timed out", StandInBand.idleUntil(done));
    }

    /** A click on a view, then the main looper runs. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The value (and second value) that a TextViewWithUnit of the screen shows. */
    public static String figure(Activity screen, int id) {
        View view = screen.findViewById(id);
        String value = ((TextView) view.findViewById(R.id.tv_value)).getText().toString();
        TextView second = (TextView) view.findViewById(R.id.tv_value2);
        return second.getVisibility() == View.VISIBLE ? value + " " + second.getText() : value;
    }
}
