package cn.selnorex.l38t;

import static cn.selnorex.l38t.activity.Accounts.request;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.bind.BindStart;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.netlib.bean.account.Login;
import cn.selnorex.netlib.bean.account.LoginObtain;
import cn.selnorex.netlib.bean.account.Register;
import cn.selnorex.netlib.config.NetConfig;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.standin.StandInBand;
import cn.selnorex.standin.VendorServer;

/**
 * For screen tests: a user logged in on the stand-in server (as the login screen keeps it), the
 * stand-in band bound to them and connected (as the bind screen leaves it), and the waits and
 * clicks the screens need.
 */
public class BoundBand {
    public static final String WATCH_ID = "L38T1A000001";

    /** The stand-in band connected and kept as the bound band of a local user. */
    public static StandInBand connect() throws Exception {
        StandInBand band = StandInBand.start();
        AccountConfig.setUserLoginName("ann@example.com");
        keepBinding(null);
        AppsBluetoothManager manager = AppsBluetoothManager.getInstance(GlobalApp.getAppContext());
        manager.connectDevice(StandInBand.ADDRESS);
        waitFor(manager::isDeviceConnected);
        return band;
    }

    /** Signs up and logs in a new account; returns its login name. */
    public static String logIn() throws Exception {
        VendorServer.start();
        String name = UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        request(l -> RequestManager.getInstance().register(new Register(name, 200, 111, "secret1"), l));
        LoginObtain reply = (LoginObtain) request(l -> RequestManager.getInstance().login(new Login(name, 111, "secret1"), l));
        AccountConfig.setUserLoginName(name);
        NetConfig.setAccessToken(reply.getAccessToken());
        AccountConfig.setUserInfoBean(reply.getResMap().getUserInfo());
        return name;
    }

    /** Starts the band, connects it and binds it to the logged-in user, keeping uid on the band. */
    public static StandInBand bind(long uid) throws Exception {
        StandInBand band = StandInBand.start();
        AppsBluetoothManager manager = AppsBluetoothManager.getInstance(GlobalApp.getAppContext());
        manager.connectDevice(StandInBand.ADDRESS);
        waitFor(manager::isDeviceConnected);
        final boolean[] kept = new boolean[1];
        manager.sendCommandsNoBind(Collections.<BaseCommand>singletonList(new BindStart(new BaseCommand.CommandResultCallback() {
            @Override
            public void onSuccess(BaseCommand command) {
                kept[0] = true;
            }

            @Override
            public void onFail(BaseCommand command) {
            }
        }, (byte) 0, uid, 32)));
        waitFor(() -> kept[0]);
        keepBinding(WATCH_ID);
        return band;
    }

    /** Keeps the stand-in band as the logged-in user's bound band, as the bind screen does. */
    public static void keepBinding(String deviceId) {
        BluetoothConfig.setDefaultMac(GlobalApp.getAppContext(), StandInBand.ADDRESS);
        UserBindDevice device = new UserBindDevice();
        device.setUserId(AccountConfig.getUserId());
        device.setDeviceAddress(StandInBand.ADDRESS);
        device.setDeviceName(StandInBand.NAME);
        device.setDeviceId(deviceId);
        device.setDeviceType("L38I");
        UserBindDevice.updateOrAddByUserId(device);
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        assertTrue("timed out", StandInBand.idleUntil(done));
    }

    /** Waits for the toast with this text, as the screens end a read or a set with one. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the tip dialog with this text. */
    public static void waitForTip(final String text) throws Exception {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && text.equals(((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
        });
    }

    /** Taps OK on the tip dialog that asks before a set. */
    public static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_tip_ok));
    }

    /** In the open wheel popup: turns the wheel to this item, lets go, and taps Done. */
    public static void pickOnWheel(int index) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView wheel = (WheelView) popup.findViewById(R.id.wheel);
        wheel.setCurrentItem(index);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        click(popup.findViewById(R.id.WheelDone));
    }

    /** Drags the wheel, as a finger would, until the item at position is in the middle. */
    public static void pick(WheelPicker wheel, int position) {
        wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float y = -(position - wheel.getCurrentItemPosition()) * wheel.getMeasuredHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
