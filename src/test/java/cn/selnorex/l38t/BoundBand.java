package cn.selnorex.l38t;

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

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.standin.StandInBand;

/**
 * For screen tests: the stand-in band bound to a logged-in user and connected, as the bind screen
 * leaves it, and the waits and clicks the screens need.
 */
public class BoundBand {

    public static StandInBand connect() throws Exception {
        StandInBand band = StandInBand.start();
        AccountConfig.setUserLoginName("ann@example.com");
        BluetoothConfig.setDefaultMac(GlobalApp.getAppContext(), StandInBand.ADDRESS);
        UserBindDevice bound = new UserBindDevice();
        bound.setUserId(AccountConfig.getUserId());
        bound.setDeviceAddress(StandInBand.ADDRESS);
        bound.setDeviceName(StandInBand.NAME);
        UserBindDevice.updateOrAddByUserId(bound);
        AppsBluetoothManager manager = AppsBluetoothManager.getInstance(GlobalApp.getAppContext());
        manager.connectDevice(StandInBand.ADDRESS);
        waitFor(manager::isDeviceConnected);
        return band;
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
