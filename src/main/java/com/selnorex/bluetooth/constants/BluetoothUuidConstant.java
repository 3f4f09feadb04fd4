/*
 * Holds the fixed UUIDs used to find the device's GATT services, characteristics and descriptor.
 * Every value shares the Bluetooth base UUID suffix and differs only in the 16-bit short value in
 * its first group.
 */
package com.selnorex.bluetooth.constants;

import java.util.UUID;

/**
 * Description: UUID常量
 */
public class BluetoothUuidConstant {
    public static final UUID UUID_SERVICE = UUID.fromString("00006006-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTERISTIC_1 = UUID.fromString("00008001-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTERISTIC_2 = UUID.fromString("00008002-0000-1000-8000-00805f9b34fb");
    /**
     * 0x2902 is the standard client characteristic configuration descriptor, which a client writes
     * to turn notifications on for a characteristic.
     */
    public static final UUID UUID_CHARACTERISTIC_2_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_HID_SERVICE = UUID.fromString("00001812-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_HID_SERVICE_CHARACTERISTIC = UUID.fromString("00002a4d-0000-1000-8000-00805f9b34fb");
    public static final UUID BLOOD_OXYGEN_CHARACTERISTIC_NOTIFY = UUID.fromString("00002a5f-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
}
