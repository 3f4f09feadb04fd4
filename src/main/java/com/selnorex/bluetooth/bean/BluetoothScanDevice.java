/*
 * Wraps a scanned BluetoothDevice and its RSSI as a Parcelable, so a scan hit can travel in an
 * Intent extra; the manager reads it back with getParcelableExtra. writeToParcel and the Parcel
 * constructor must stay mirror images of each other.
 */
package com.selnorex.bluetooth.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device found by a scan, with its signal strength.
 */
public class BluetoothScanDevice implements Parcelable {
    private BluetoothDevice bluetoothDevice;
    private int rssi;

    public BluetoothScanDevice(BluetoothDevice bluetoothDevice, int rssi) {
        this.bluetoothDevice = bluetoothDevice;
        this.rssi = rssi;
    }

    /**
     * Reads in the same order that writeToParcel writes: device first, then rssi. Changing one
     * order without the other misreads the parcel.
     */
    protected BluetoothScanDevice(Parcel in) {
        bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        rssi = in.readInt();
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bluetoothDevice, flags);
        dest.writeInt(rssi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel, so it must stay
     * public static final.
     */
    public static final Creator<BluetoothScanDevice> CREATOR = new Creator<BluetoothScanDevice>() {
        @Override
        public BluetoothScanDevice createFromParcel(Parcel in) {
            return new BluetoothScanDevice(in);
        }

        @Override
        public BluetoothScanDevice[] newArray(int size) {
            return new BluetoothScanDevice[size];
        }
    };
}
