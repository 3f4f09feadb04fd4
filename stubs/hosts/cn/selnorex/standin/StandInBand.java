/*
 * Stand-in for the fitness band (a device that can't be had here). It advertises and serves the
 * band's GATT service over Robolectric's Bluetooth shadows, answers the app's frames (start 0x6F,
 * code, action, little-endian length, content, end 0x8F) the way the app parses them, keeps what
 * it is told and holds sport, sleep and heart records to hand over. It can also start the band's
 * own events (SOS, find phone, take photo, music).
 */
package cn.selnorex.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.selnorex.bluetooth.constants.BluetoothUuidConstant;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class StandInBand {
    public static final String NAME = "L38i-CA01";
    public static final String ADDRESS = "C0:38:1A:00:00:01";
    public static final String SOFT_VERSION = "1.0.7";
    private static final Charset ASCII = Charset.forName("US-ASCII");
    private static final byte FUNCTION = (byte) 0xEF;
    private static final byte MUSIC = (byte) 0xD0;

    private static StandInBand band;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothGattService service = new BluetoothGattService(BluetoothUuidConstant.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic commandCharacteristic = new BluetoothGattCharacteristic(BluetoothUuidConstant.UUID_CHARACTERISTIC_1,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final BluetoothGattCharacteristic notifyCharacteristic = new BluetoothGattCharacteristic(BluetoothUuidConstant.UUID_CHARACTERISTIC_2,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private boolean notifying;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();

    // what the band was told, by command code; a query hands it back
    private final Map<Byte, byte[]> settings = new HashMap<>();
    // records by command code: type, index (filled in when sent), time stamp, values
    private final Map<Byte, List<byte[]>> records = new HashMap<>();
    private final Map<Byte, List<byte[]>> lastTransfer = new HashMap<>();
    private final Set<Integer> lostIndexes = new HashSet<>();
    private final Set<Byte> failNext = new HashSet<>();
    // reminders by id: id, type, hour, minute, cycle
    private final Map<Byte, byte[]> reminders = new TreeMap<>();

    /**
     * Turns Bluetooth on and brings the band up, advertising, with a day of records.
     */
    public static StandInBand start() {
        band = new StandInBand();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(NAME);
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                band.link(gatt);
            }
        });
        byte[] name = NAME.getBytes(ASCII);
        ByteArrayOutputStream advert = new ByteArrayOutputStream();
        advert.write(new byte[]{2, 0x01, 0x06, (byte) (name.length + 1), 0x09}, 0, 5);
        advert.write(name, 0, name.length);
        advert.write(new byte[]{3, 0x03, 0x06, 0x60}, 0, 4);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(advert.toByteArray()), -58, System.nanoTime()));
        return band;
    }

    public static StandInBand get() {
        return band;
    }

    private StandInBand() {
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(BluetoothUuidConstant.UUID_CHARACTERISTIC_2_CONFIG_DESCRIPTOR,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(commandCharacteristic);
        service.addCharacteristic(notifyCharacteristic);
        settings.put(CommandConstant.COMMANDCODE_BIND_START, new byte[4]);
        settings.put(CommandConstant.COMMANDCODE_WATCH_ID, "L38T1A000001".getBytes(ASCII));
        settings.put(CommandConstant.COMMANDCODE_BATTERY_POWER, new byte[]{80});
        settings.put(CommandConstant.COMMANDCODE_LANGUAGE, new byte[]{0});
        settings.put(CommandConstant.COMMANDCODE_UNIT, new byte[]{0});
        settings.put(CommandConstant.COMMANDCODE_SPORT_SLEEP_MODE, new byte[]{0});
        settings.put(CommandConstant.COMMANDCODE_SCREEN_BRIGHTNESS_SETTING, new byte[]{2});
        settings.put(CommandConstant.COMMANDCODE_TIME_SURFACE_SETTING, new byte[]{0, 0, 1, 0, 0, 0});
        settings.put(CommandConstant.COMMANDCODE_AUTO_SLEEP, new byte[]{22, 0, 7, 0, 0});
        settings.put(CommandConstant.COMMANDCODE_AUTO_HEART_RATE, new byte[]{15});
        settings.put(CommandConstant.COMMANDCODE_HEART_RATE_ALARM, new byte[]{(byte) 180, 50, 0});
        settings.put(CommandConstant.COMMANDCODE_SEDENTARY_REMIND, new byte[]{0, 60, 9, 0, 18, 0, 100, 0});
        settings.put(CommandConstant.COMMANDCODE_SWITCH_SETTING, new byte[]{0, 0});
        // vibration: mode, intensity
        settings.put(CommandConstant.COMMANDCODE_SHOCK, new byte[]{0, 1});
        settings.put(CommandConstant.COMMANDCODE_REMIND, new byte[]{0});
        // goals: steps in hundreds, calories, distance, sleep, active time; each 2 bytes and a flag
        settings.put(CommandConstant.COMMANDCODE_TARGET_SETTING, new byte[]{100, 0, 1, 44, 1, 1, 5, 0, 1, 8, 0, 1, 60, 0, 1});
        long now = System.currentTimeMillis() / 1000;
        addSport(now - 3 * 3600, 1200, 900, 52000, 15);
        addSport(now - 2 * 3600, 2300, 1700, 98000, 25);
        addSport(now - 3600, 800, 600, 35000, 10);
        long night = now - 12 * 3600;
        int[] sleepTypes = {16, 1, 0, 1, 2, 17};
        for (int i = 0; i < sleepTypes.length; i++) {
            addSleep(sleepTypes[i], night + i * 5040);
        }
        addHeart(0, now - 2 * 3600, 72);
        addHeart(0, now - 3600, 80);
        addHeart(1, now - 3600, 40 | 30 << 16);
    }

    // ---- what tests and the start may change ----

    /**
     * A sport record: time stamp in s, steps, distance, calories, minutes.
     */
    public void addSport(long timeStamp, int steps, int distance, int calories, int minutes) {
        addRecord(CommandConstant.COMMANDCODE_GET_SPORT_DATA, 0, timeStamp, steps, distance, calories, minutes);
    }

    /**
     * A sleep record: 16 start, 0 deep, 1 light, 2 and 3 awake, 17 and 18 end.
     */
    public void addSleep(int type, long timeStamp) {
        addRecord(CommandConstant.COMMANDCODE_GET_SLEEP_DATA, type, timeStamp);
    }

    /**
     * A heart record: type 0 heart rate, type 1 mood (low 2 bytes) and tiredness (high 2 bytes).
     */
    public void addHeart(int type, long timeStamp, int value) {
        addRecord(CommandConstant.COMMANDCODE_GET_HEART_DATA, type, timeStamp, value);
    }

    private synchronized void addRecord(byte code, int type, long timeStamp, int... values) {
        byte[] record = new byte[7 + 4 * values.length];
        record[0] = (byte) type;
        put(record, 3, timeStamp, 4);
        for (int i = 0; i < values.length; i++) {
            put(record, 7 + 4 * i, values[i], 4);
        }
        if (!records.containsKey(code)) {
            records.put(code, new ArrayList<byte[]>());
        }
        records.get(code).add(record);
    }

    /**
     * The next transfer of records leaves these indexes out, as a lost packet would.
     */
    public synchronized void loseRecords(Integer... indexes) {
        lostIndexes.addAll(Arrays.asList(indexes));
    }

    /**
     * The next command with this code is refused.
     */
    public synchronized void failNext(byte code) {
        failNext.add(code);
    }

    public synchronized byte[] setting(byte code) {
        return settings.get(code);
    }

    public void sos() {
        notifyFrame(frame(FUNCTION, CommandConstant.ACTION_DATA, new byte[]{1, 0, 0, 0}));
    }

    public void findPhone() {
        notifyFrame(frame(FUNCTION, CommandConstant.ACTION_DATA, new byte[]{2, 0, 0, 0}));
    }

    public void takePhoto() {
        notifyFrame(frame(FUNCTION, CommandConstant.ACTION_DATA, new byte[]{3, 0, 0, 0}));
    }

    /**
     * 0 play, 1 pause, 2 previous, 3 next, 4 ask for the track.
     */
    public void music(int control) {
        notifyFrame(frame(MUSIC, CommandConstant.ACTION_DATA, new byte[]{(byte) control}));
    }

    /**
     * The band goes out of reach: the link drops.
     */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(ADDRESS);
    }

    /**
     * Runs the main looper, moving its clock on, until done holds; false after 20 s.
     */
    public static boolean idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 2000; i++) {
            if (done.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return done.call();
    }

    // ---- the link ----

    private void link(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        this.gatt = gatt;
        appCallback = shadowGatt.getGattCallback();
        notifying = false;
        shadowGatt.setGattCallback(new Link(appCallback));
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notifyCharacteristic);
        handler.post(new Runnable() {
            @Override
            public void run() {
                shadowGatt.notifyConnection(ADDRESS);
            }
        });
    }

    /**
     * The app's callback, with the band listening in on its writes.
     */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (characteristic == commandCharacteristic) {
                receive(characteristic.getValue().clone());
            }
            app.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (descriptor.getCharacteristic() == notifyCharacteristic) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(gatt, descriptor, status);
        }
    }

    /**
     * Reassembles the app's 20-byte writes by the start flag and the length.
     */
    private synchronized void receive(byte[] chunk) {
        if (incoming.size() == 0 && chunk[0] != CommandConstant.FLAG_START) {
            return;
        }
        incoming.write(chunk, 0, chunk.length);
        byte[] buffer = incoming.toByteArray();
        if (buffer.length >= 5 && buffer.length >= get(buffer, 3, 2) + 6) {
            incoming.reset();
            handle(Arrays.copyOf(buffer, (int) get(buffer, 3, 2) + 6));
        }
    }

    private void handle(byte[] frame) {
        byte code = frame[1];
        byte[] content = Arrays.copyOfRange(frame, 5, frame.length - 1);
        if (code == FUNCTION || code == MUSIC) {
            return; // the app's replies to the band's events and its track info
        }
        if (failNext.remove(code)) {
            reply(code, CommandConstant.ACTION_RESULT, new byte[]{1});
        } else if (frame[2] == CommandConstant.ACTION_SET) {
            set(code, content);
            reply(code, CommandConstant.ACTION_RESULT, new byte[]{0});
        } else if (code == CommandConstant.COMMANDCODE_GET_SPORT_DATA || code == CommandConstant.COMMANDCODE_GET_SLEEP_DATA
                || code == CommandConstant.COMMANDCODE_GET_HEART_DATA) {
            sendRecords(code, content);
        } else if (code == CommandConstant.COMMANDCODE_DEVICE_VERSION) {
            byte[] version = (content[0] == 1 ? SOFT_VERSION : "1.0").getBytes(ASCII);
            byte[] reply = new byte[version.length + 1];
            reply[0] = content[0];
            System.arraycopy(version, 0, reply, 1, version.length);
            reply(code, CommandConstant.ACTION_DATA, reply);
        } else if (code == CommandConstant.COMMANDCODE_DEVICE_DISPLAY_SPORT_SLEEP) {
            reply(code, CommandConstant.ACTION_DATA, display());
        } else if (code == CommandConstant.COMMANDCODE_SHOCK) {
            reply(code, CommandConstant.ACTION_DATA, new byte[]{settings.get(code)[content[0]]});
        } else if (settings.containsKey(code)) {
            reply(code, CommandConstant.ACTION_DATA, settings.get(code));
        } else {
            reply(code, CommandConstant.ACTION_RESULT, new byte[]{2});
        }
    }

    private void set(byte code, byte[] content) {
        if (code == CommandConstant.COMMANDCODE_BIND_START) {
            // [01] opens a bind; [00, uid] keeps the user id
            if (content[0] == 0) {
                settings.put(code, Arrays.copyOfRange(content, 1, content.length));
            }
        } else if (code == CommandConstant.COMMANDCODE_TARGET_SETTING) {
            System.arraycopy(content, 1, settings.get(code), content[0] * 3, 3);
        } else if (code == CommandConstant.COMMANDCODE_SWITCH_SETTING) {
            byte[] switches = settings.get(code);
            if (content[0] == 0) {
                switches[0] = content[1];
                switches[1] = content[2];
            } else {
                int bit = content[1];
                switches[bit / 8] = (byte) (content[2] == 0 ? switches[bit / 8] & ~(1 << bit % 8) : switches[bit / 8] | 1 << bit % 8);
            }
        } else if (code == CommandConstant.COMMANDCODE_SHOCK) {
            // [type, value]: type 0 the mode, 1 the intensity; a read of a type gives its value
            settings.get(code)[content[0]] = content[1];
        } else if (code == CommandConstant.COMMANDCODE_REMIND) {
            // [0, id, type, hour, minute, cycle] keeps a reminder, [1, id] deletes one; a read
            // gives their count, then each
            if (content[0] == 0) {
                reminders.put(content[1], Arrays.copyOfRange(content, 1, 6));
            } else {
                reminders.remove(content[1]);
            }
            ByteArrayOutputStream held = new ByteArrayOutputStream();
            held.write(reminders.size());
            for (byte[] reminder : reminders.values()) {
                held.write(reminder, 0, reminder.length);
            }
            settings.put(code, held.toByteArray());
        } else {
            settings.put(code, content);
        }
    }

    /**
     * Steps, calories, distance, minutes of the last sleep, sport minutes, heart rate, mood and tiredness.
     */
    private byte[] display() {
        long[] values = new long[7];
        for (byte[] record : records.get(CommandConstant.COMMANDCODE_GET_SPORT_DATA)) {
            values[0] += get(record, 7, 4);
            values[1] += get(record, 15, 4);
            values[2] += get(record, 11, 4);
            values[4] += get(record, 19, 4);
        }
        long sleepStart = 0;
        for (byte[] record : records.get(CommandConstant.COMMANDCODE_GET_SLEEP_DATA)) {
            if (record[0] == 16) {
                sleepStart = get(record, 3, 4);
            } else if (record[0] == 17 || record[0] == 18) {
                values[3] = (get(record, 3, 4) - sleepStart) / 60;
            }
        }
        for (byte[] record : records.get(CommandConstant.COMMANDCODE_GET_HEART_DATA)) {
            values[5 + record[0]] = get(record, 7, 4);
        }
        byte[] content = new byte[28];
        for (int i = 0; i < values.length; i++) {
            put(content, i * 4, values[i], 4);
        }
        return content;
    }

    /**
     * Index 0: every record after the time stamp, numbered from 1, then a result frame. An index:
     * that record of the last transfer again.
     */
    private void sendRecords(byte code, byte[] content) {
        boolean heart = code == CommandConstant.COMMANDCODE_GET_HEART_DATA;
        int from = heart ? 1 : 0;
        int index = (int) get(content, from, 2);
        if (index > 0) {
            List<byte[]> transfer = lastTransfer.get(code);
            if (transfer == null || index > transfer.size()) {
                reply(code, CommandConstant.ACTION_RESULT, new byte[]{1});
            } else {
                reply(code, CommandConstant.ACTION_DATA, transfer.get(index - 1));
            }
            return;
        }
        long timeStamp = get(content, from + 2, 4);
        List<byte[]> transfer = new ArrayList<>();
        for (byte[] record : records.containsKey(code) ? records.get(code) : new ArrayList<byte[]>()) {
            if (get(record, 3, 4) > timeStamp && (!heart || record[0] == content[0])) {
                byte[] numbered = record.clone();
                put(numbered, 1, transfer.size() + 1, 2);
                transfer.add(numbered);
            }
        }
        lastTransfer.put(code, transfer);
        for (int i = 0; i < transfer.size(); i++) {
            if (!lostIndexes.remove(i + 1)) {
                reply(code, CommandConstant.ACTION_DATA, transfer.get(i));
            }
        }
        reply(code, CommandConstant.ACTION_RESULT, new byte[]{0});
    }

    private void reply(byte code, byte action, byte[] content) {
        notifyFrame(frame(code, action, content));
    }

    private static byte[] frame(byte code, byte action, byte[] content) {
        byte[] frame = new byte[content.length + 6];
        frame[0] = CommandConstant.FLAG_START;
        frame[1] = code;
        frame[2] = action;
        put(frame, 3, content.length, 2);
        System.arraycopy(content, 0, frame, 5, content.length);
        frame[frame.length - 1] = CommandConstant.FLAG_END;
        return frame;
    }

    /**
     * Notifies the frame in chunks of at most 20 bytes.
     */
    private void notifyFrame(byte[] frame) {
        int offset = 0;
        while (offset < frame.length) {
            int size = Math.min(20, frame.length - offset);
            final byte[] chunk = Arrays.copyOfRange(frame, offset, offset + size);
            offset += size;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (notifying && gatt != null) {
                        notifyCharacteristic.setValue(chunk);
                        appCallback.onCharacteristicChanged(gatt, notifyCharacteristic, chunk);
                    }
                }
            });
        }
    }

    private static long get(byte[] bytes, int offset, int length) {
        long value = 0;
        for (int i = offset + length - 1; i >= offset; i--) {
            value = value << 8 | (bytes[i] & 0xff);
        }
        return value;
    }

    private static void put(byte[] bytes, int offset, long value, int length) {
        for (int i = 0; i < length; i++) {
            bytes[offset + i] = (byte) (value >> 8 * i);
        }
    }
}
