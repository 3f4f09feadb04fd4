package cn.selnorex.standin;

import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.netlib.bean.account.Login;
import cn.selnorex.netlib.bean.account.LoginObtain;
import cn.selnorex.netlib.bean.account.Register;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.config.NetConfig;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.bind.BindStart;

import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertTrue;

/**
 * Test set-up: a user logged in on the stand-in server (as the login screen keeps it) and the
 * stand-in band connected and bound to them (as the bind screen leaves it).
 */
public class BoundBand {
    public static final String WATCH_ID = "L38T1A000001";

    /** Signs up and logs in a new account; returns its login name. */
    public static String logIn() throws Exception {
        VendorServer.start();
        String name = UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        call(true, name);
        BaseObtainBean reply = call(false, name);
        AccountConfig.setUserLoginName(name);
        NetConfig.setAccessToken(((LoginObtain) reply).getAccessToken());
        AccountConfig.setUserInfoBean(((LoginObtain) reply).getResMap().getUserInfo());
        return name;
    }

    private static BaseObtainBean call(boolean register, String name) throws Exception {
        final BaseObtainBean[] reply = new BaseObtainBean[1];
        HttpResponseListener listener = new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int code, BaseObtainBean bean) {
                reply[0] = bean;
            }

            @Override
            public void onResponseError(int code, BasePostBean postBean, Throwable throwable) {
            }
        };
        if (register) {
            RequestManager.getInstance().register(new Register(name, 200, 111, "secret1"), listener);
        } else {
            RequestManager.getInstance().login(new Login(name, 111, "secret1"), listener);
        }
        assertTrue(StandInBand.idleUntil(() -> reply[0] != null));
        return reply[0];
    }

    /** Starts the band, connects it and binds it to the logged-in user, keeping uid on the band. */
    public static StandInBand bind(long uid) throws Exception {
        StandInBand band = StandInBand.start();
        AppsBluetoothManager manager = AppsBluetoothManager.getInstance(GlobalApp.getAppContext());
        manager.connectDevice(StandInBand.ADDRESS);
        assertTrue(StandInBand.idleUntil(manager::isDeviceConnected));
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
        assertTrue(StandInBand.idleUntil(() -> kept[0]));
        BluetoothConfig.setDefaultMac(GlobalApp.getAppContext(), StandInBand.ADDRESS);
        UserBindDevice device = new UserBindDevice();
        device.setUserId(AccountConfig.getUserId());
        device.setDeviceAddress(StandInBand.ADDRESS);
        device.setDeviceName(StandInBand.NAME);
        device.setDeviceId(WATCH_ID);
        device.setDeviceType("L38I");
        UserBindDevice.updateOrAddByUserId(device);
        return band;
    }
}
