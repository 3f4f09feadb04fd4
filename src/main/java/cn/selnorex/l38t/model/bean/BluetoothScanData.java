/*
 * Pairs a scanned Bluetooth device with a selection flag that starts false and changes only
 * through setChoose.
 */
package cn.selnorex.l38t.model.bean;

import com.selnorex.bluetooth.bean.BluetoothScanDevice;

public class BluetoothScanData {

    private BluetoothScanDevice bluetoothScanDevice;
    private boolean choose;

    public BluetoothScanData(BluetoothScanDevice bluetoothScanDevice) {
        this.bluetoothScanDevice = bluetoothScanDevice;
        this.choose = false;
    }


    public int getRssi() {
        // A missing device reads as a signal strength of 0, so it sorts or compares as the weakest
        // value.
        return bluetoothScanDevice != null ? bluetoothScanDevice.getRssi() : 0;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public BluetoothScanDevice getBluetoothScanDevice() {
        return bluetoothScanDevice;
    }

    public boolean isChoose() {
        return choose;
    }

    @Override
    public String toString() {
        // Shows the wrapped platform device's own string form followed by the flag.
        return "BluetoothScanData{" +
                "bluetooth=" + bluetoothScanDevice.getBluetoothDevice().toString() +
                ", choose=" + choose +
                '}';
    }
}
