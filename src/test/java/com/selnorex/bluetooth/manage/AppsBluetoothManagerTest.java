/*
 * Exercises AppsBluetoothManager against StandInBand: scanning, connecting, the bind sequence,
 * settings written and read back, record fetches and lost-record refetches, plus the packet
 * reassembly in PackRecevieHelper. Every command gets the shared callback, which appends "ok" or
 * "fail" and the command's simple class name to calls, so a test can compare both outcomes and the
 * order of replies. send queues commands and waits for one callback per command; connect waits
 * until the manager reports the band connected. Several tests store the band's address as the
 * default MAC before connecting, because commands for the bound band are refused until it is set.
 * setUp clears the listener and data singletons and starts a fresh band for each test.
 */
package com.selnorex.bluetooth.manage;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import com.selnorex.bluetooth.bean.BluetoothScanDevice;
import com.selnorex.bluetooth.bean.HeartData;
import com.selnorex.bluetooth.bean.SleepData;
import com.selnorex.bluetooth.bean.SportsData;
import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.interfaces.BluetoothFunctionsListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerDeviceConnectListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerScanListener;
import com.selnorex.bluetooth.protocol.PackRecevieHelper;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.protocol.command.base.DeviceSendCommand;
import com.selnorex.bluetooth.protocol.command.bind.BindEnd;
import com.selnorex.bluetooth.protocol.command.bind.BindStart;
import com.selnorex.bluetooth.protocol.command.data.DeviceDisplaySportSleep;
import com.selnorex.bluetooth.protocol.command.data.GetHeartData;
import com.selnorex.bluetooth.protocol.command.data.GetSleepData;
import com.selnorex.bluetooth.protocol.command.data.GetSportData;
import com.selnorex.bluetooth.protocol.command.device.BatteryPower;
import com.selnorex.bluetooth.protocol.command.device.DateTime;
import com.selnorex.bluetooth.protocol.command.device.DeviceUserHabit;
import com.selnorex.bluetooth.protocol.command.device.DeviceVersion;
import com.selnorex.bluetooth.protocol.command.device.Language;
import com.selnorex.bluetooth.protocol.command.device.Unit;
import com.selnorex.bluetooth.protocol.command.device.WatchID;
import com.selnorex.bluetooth.protocol.command.function.DeviceFindPhone;
import com.selnorex.bluetooth.protocol.command.setting.GoalsSetting;
import com.selnorex.bluetooth.protocol.command.setting.ShockSetting;
import com.selnorex.bluetooth.protocol.command.user.UserInfo;

import cn.selnorex.standin.StandInBand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static cn.selnorex.standin.StandInBand.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppsBluetoothManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * An ordered log of callback and listener events; most tests compare it as a whole.
     */
    private final List<String> calls = new ArrayList<>();
    private final BaseCommand.CommandResultCallback callback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand command) {
            calls.add("ok " + command.getClass().getSimpleName());
        }

        @Override
        public void onFail(BaseCommand command) {
            calls.add("fail " + command.getClass().getSimpleName());
        }
    };
    private StandInBand band;
    private AppsBluetoothManager manager;

    @Before
    public void setUp() {
        // Both managers are obtained through getInstance and live across tests in this JVM.
        // Clearing them drops listeners and parsed records left by earlier tests.
        BluetoothListenerManager.getInstance().onDestory();
        GlobalDataManager.getInstance().onDestory();
        band = StandInBand.start();
        manager = AppsBluetoothManager.getInstance(app);
    }

    private void connect() throws Exception {
        manager.connectDevice(StandInBand.ADDRESS);
        assertTrue(idleUntil(() -> manager.isDeviceConnected()));
    }

    private void send(BaseCommand... commands) throws Exception {
        // Counts from the current size so entries already present cannot satisfy the wait; with
        // one entry and two commands, for example, it waits for three.
        final int expected = calls.size() + commands.length;
        manager.sendCommands(Arrays.asList(commands));
        assertTrue(idleUntil(() -> calls.size() >= expected));
    }

    @Test
    public void scanFindsTheBandThenEnds() throws Exception {
        final List<BluetoothScanDevice> found = new ArrayList<>();
        BluetoothListenerManager.getInstance().addScanListener(new BluetoothManagerScanListener() {
            @Override
            public void onDeviceFound(BluetoothScanDevice device) {
                found.add(device);
            }

            @Override
            public void onDeviceScanEnd() {
                calls.add("end");
            }
        });
        manager.startDiscovery(true);
        assertTrue(idleUntil(() -> calls.contains("end")));
        // Exactly one device is found, named StandInBand.NAME, before the scan-end callback.
        assertEquals(1, found.size());
        assertEquals(StandInBand.NAME, found.get(0).getBluetoothDevice().getName());
    }

    @Test
    public void connectReportsTheLinkThenTheBandReady() throws Exception {
        BluetoothListenerManager.getInstance().addConnectListener(new BluetoothManagerDeviceConnectListener() {
            @Override
            public void onConnected(BluetoothDevice device) {
                calls.add("connected " + device.getAddress());
            }

            @Override
            public void onEnableToSendComand(BluetoothDevice device) {
                calls.add("ready");
            }

            @Override
            public void onConnectFailed() {
                calls.add("failed");
            }

            @Override
            public void onConnectDeviceTimeOut() {
                calls.add("time out");
            }
        });
        connect();
        // The link is reported first, and only then that commands can be sent.
        assertEquals(Arrays.asList("connected " + StandInBand.ADDRESS, "ready"), calls);
    }

    @Test
    public void bindSequenceSucceedsAndTheBandKeepsTheUserId() throws Exception {
        connect();
        // before the bind is saved, commands for the bound band are refused
        send(new BatteryPower(callback));
        assertEquals("fail BatteryPower", calls.remove(0));
        // the ten commands of BindDeviceActivity, in its order
        manager.sendCommandsNoBind(Arrays.<BaseCommand>asList(new BindStart(callback, (byte) 1, 0L), new WatchID(callback),
                new DeviceVersion(callback, (byte) 1), new Language(callback, (byte) 0), new DeviceUserHabit(callback, new byte[]{0}),
                new Unit(callback, (byte) 0), new UserInfo(callback, 5, 1, 30, 176, 703), new DateTime(callback, 7, 2024, 3, 5, 8, 30, 0),
                new BindStart(callback, (byte) 0, 4321L, 32), new BindEnd(callback, (byte) 1)));
        // Waits for all ten callbacks; each must succeed, in the order the commands were sent.
        assertTrue(idleUntil(() -> calls.size() == 10));
        assertEquals(Arrays.asList("ok BindStart", "ok WatchID", "ok DeviceVersion", "ok Language", "ok DeviceUserHabit", "ok Unit",
                "ok UserInfo", "ok DateTime", "ok BindStart", "ok BindEnd"), calls);
        // The DeviceVersion reply is what sets GlobalVarManager's soft version.
        assertEquals(StandInBand.SOFT_VERSION, GlobalVarManager.getInstance().getSoftVersion());
        // The year 2024 (0x07E8) reaches the band low byte first, as 0xE8 0x07, followed by 3, 5,
        // 8, 30 and 0 as one byte each.
        assertArrayEquals(new byte[]{(byte) 0xE8, 0x07, 3, 5, 8, 30, 0}, band.setting(CommandConstant.COMMANDCODE_DATE_TIME));
        // the sync's first query reads the user id back
        BluetoothConfig.setDefaultMac(app, StandInBand.ADDRESS);
        send(new BindStart(callback));
        // The ninth command stored 4321 on the band; a BindStart given only a callback reads it
        // back into GlobalVarManager.
        assertEquals(4321L, GlobalVarManager.getInstance().getUserUID());
    }

    @Test
    public void goalSetIsKeptByTheBand() throws Exception {
        BluetoothConfig.setDefaultMac(app, StandInBand.ADDRESS);
        connect();
        // Writes a goal, then queries it: the 80 sent reads back as a step goal of 8000, and the
        // calorie goal of 300 comes from the band.
        send(new GoalsSetting(callback, (byte) 0, 80, (byte) 1), new GoalsSetting(callback));
        assertEquals(Arrays.asList("ok GoalsSetting", "ok GoalsSetting"), calls);
        assertEquals(8000, GlobalVarManager.getInstance().getStepGoalsValue());
        assertEquals(300, GlobalVarManager.getInstance().getCalorieGoalsValue());
    }

    @Test
    public void replySplitOverTwoNotificationsIsReassembled() throws Exception {
        BluetoothConfig.setDefaultMac(app, StandInBand.ADDRESS);
        connect();
        // The band's reply to this command spans two notifications, so the eight values below
        // parse only if both parts were joined.
        send(new DeviceDisplaySportSleep(callback));
        assertEquals("ok DeviceDisplaySportSleep", calls.get(0));
        GlobalVarManager values = GlobalVarManager.getInstance();
        assertEquals(Arrays.asList(4300, 185000, 3200, 420, 50, 80, 40, 30), Arrays.asList(values.getDeviceDisplayStep(),
                values.getDeviceDisplayCalorie(), values.getDeviceDisplayDistance(), values.getDeviceDisplaySleep(),
                values.getDeviceDisplaySport(), values.getDeviceDisplayHeartRate(), values.getDeviceDisplayMood(), values.getDeviceDisplayTired()));
    }

    @Test
    public void vibrationSetIsKeptByTheBand() throws Exception {
        BluetoothConfig.setDefaultMac(app, StandInBand.ADDRESS);
        connect();
        ShockSetting mode = new ShockSetting(callback, ShockSetting.SHOCK_MODE_TYPE);
        ShockSetting intensity = new ShockSetting(callback, ShockSetting.SHOCK_INTENSITY_TYPE);
        // The first command sets the intensity to high; the mode and intensity queries then read
        // back mode content {0} and the high level.
        send(new ShockSetting(callback, ShockSetting.SHOCK_INTENSITY_TYPE, ShockSetting.SHOCK_INTENSITY_HIGH), mode, intensity);
        assertEquals(Arrays.asList("ok ShockSetting", "ok ShockSetting", "ok ShockSetting"), calls);
        assertArrayEquals(new byte[]{0}, mode.getModeContent());
        assertEquals(ShockSetting.SHOCK_INTENSITY_HIGH, intensity.getIntensityLevel());
    }

    @Test
    public void frameWhoseMiddleNotificationLooksLikeAStartAndAnEndIsReassembledWhole() {
        // Builds a 50-byte frame that is cut into 20, 20 and 10-byte notifications. The middle one
        // starts with FLAG_START at byte 20 and ends with FLAG_END at byte 39, so on its own it
        // looks like a complete frame.
        byte[] frame = new byte[50];
        frame[0] = CommandConstant.FLAG_START;
        frame[1] = CommandConstant.COMMANDCODE_WATCH_ID;
        frame[2] = CommandConstant.ACTION_DATA;
        frame[3] = 44;
        frame[20] = CommandConstant.FLAG_START;
        frame[39] = CommandConstant.FLAG_END;
        frame[49] = CommandConstant.FLAG_END;
        PackRecevieHelper receiver = PackRecevieHelper.getInstance();
        // Resets the shared receiver so a partial frame from an earlier test cannot join this one.
        receiver.recevieInit();
        assertNull(receiver.handlePack(Arrays.copyOfRange(frame, 0, 20)).getResp());
        assertNull(receiver.handlePack(Arrays.copyOfRange(frame, 20, 40)).getResp());
        // The first two chunks return no response; only the third, completing all 50 bytes,
        // returns the whole frame unchanged.
        assertArrayEquals(frame, receiver.handlePack(Arrays.copyOfRange(frame, 40, 50)).getResp());
    }

    @Test
    public void refusedCommandFailsAndTheQueueGoesOn() throws Exception {
        BluetoothConfig.setDefaultMac(app, StandInBand.ADDRESS);
        connect();
        // The band refuses the next Unit command. The queue still goes on to BatteryPower, which
        // succeeds with 80, and the band's unit setting stays {0}.
        band.failNext(CommandConstant.COMMANDCODE_UNIT);
        send(new Unit(callback, (byte) 1), new BatteryPower(callback));
        assertEquals(Arrays.asList("fail Unit", "ok BatteryPower"), calls);
        assertEquals(80, GlobalVarManager.getInstance().getBatteryPower());
        assertArrayEquals(new byte[]{0}, band.setting(CommandConstant.COMMANDCODE_UNIT));
    }

    @Test
    public void sportSleepAndHeartRecordsArriveParsed() throws Exception {
        BluetoothConfig.setDefaultMac(app, StandInBand.ADDRESS);
        connect();
        GetSportData sport = new GetSportData(callback, 0, 0, 0);
        GetSleepData sleep = new GetSleepData(callback, 0, 0, 0);
        GetHeartData heart = new GetHeartData(callback, 0, GetHeartData.TYPE_HEART_RATE, 0L);
        // setNeedChangeTime(false) is applied to all three fetches; the checks below show the
        // heart records end with time_stamp equal to local_time_stamp.
        sport.setNeedChangeTime(false);
        sleep.setNeedChangeTime(false);
        heart.setNeedChangeTime(false);
        send(sport, sleep, heart);
        assertEquals(Arrays.asList("ok GetSportData", "ok GetSleepData", "ok GetHeartData"), calls);
        List<String> sports = new ArrayList<>();
        for (SportsData data : GlobalDataManager.getInstance().getSportsDatas()) {
            // Each sport record formatted as sid:steps/distance/calories/total time, in the order
            // GlobalDataManager holds them.
            sports.add(data.sid + ":" + data.sport_steps + "/" + data.sport_distance + "/" + data.sport_cal + "/" + data.sport_timeTotal);
        }
        assertEquals(Arrays.asList("1:1200/900/52000/15", "2:2300/1700/98000/25", "3:800/600/35000/10"), sports);
        List<Integer> sleepTypes = new ArrayList<>();
        for (SleepData data : GlobalDataManager.getInstance().getSleepDatas()) {
            sleepTypes.add(data.sleep_type);
        }
        // The six sleep types in the order the band sent them.
        assertEquals(Arrays.asList(16, 1, 0, 1, 2, 17), sleepTypes);
        List<Integer> heartRates = new ArrayList<>();
        for (HeartData data : GlobalDataManager.getInstance().getHeartDatas()) {
            heartRates.add(data.heartRate_value);
        }
        assertEquals(Arrays.asList(72, 80), heartRates);
        HeartData last = GlobalDataManager.getInstance().getHeartDatas().getLast();
        // The last heart record's local time equals its band time and is not later than now.
        assertEquals(last.time_stamp, last.local_time_stamp);
        assertTrue(last.time_stamp <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void lostRecordIsFetchedAgainAndSucceedsOnce() throws Exception {
        BluetoothConfig.setDefaultMac(app, StandInBand.ADDRESS);
        connect();
        band.addHeart(0, System.currentTimeMillis() / 1000 - 60, 90);
        // loseRecords(2) makes the band drop part of the transfer, so the miss callback fires with
        // the index list [2].
        band.loseRecords(2);
        GetHeartData heart = new GetHeartData(callback, 0, GetHeartData.TYPE_HEART_RATE, 0L);
        heart.setNeedChangeTime(false);
        // as SyncDataService does
        heart.setDataMisResultCallback(new BaseCommand.CommandDataMisResultCallback() {
            @Override
            public void onResultMiss(BaseCommand command, List<Integer> indexs) {
                calls.add("lost " + indexs);
                // Resends only the missing indexes as new commands; the original command then
                // reports success exactly once.
                manager.sendCommands(command.getIndexsCommands(indexs));
            }
        });
        send(heart);
        assertTrue(idleUntil(() -> calls.size() == 2));
        assertEquals(Arrays.asList("lost [2]", "ok GetHeartData"), calls);
        List<Integer> heartRates = new ArrayList<>();
        for (HeartData data : GlobalDataManager.getInstance().getHeartDatas()) {
            heartRates.add(data.heartRate_value);
            assertEquals(data.time_stamp, data.local_time_stamp);
        }
        // Sorted because the refetched record need not arrive in order: 72 and 80 are the band's
        // own records, and 90 is the one added above.
        Collections.sort(heartRates);
        assertEquals(Arrays.asList(72, 80, 90), heartRates);
    }

    @Test
    public void findPhoneFromTheBandReachesTheFunctionListener() throws Exception {
        BluetoothListenerManager.getInstance().setFunctionListener(new BluetoothFunctionsListener() {
            @Override
            public void onFunction(DeviceSendCommand function) {
                calls.add(function.getClass().getSimpleName());
            }
        });
        connect();
        band.findPhone();
        assertTrue(idleUntil(() -> !calls.isEmpty()));
        // Exactly one function arrives, of type DeviceFindPhone.
        assertEquals(Arrays.asList(DeviceFindPhone.class.getSimpleName()), calls);
    }
}
