/*
 * Holds one scanned band for the bind list: its name, address, signal strength and whether the
 * user picked it, as plain fields with getters and setters and no checks.
 */
package cn.selnorex.l38t.model.bean;

/**
 * A band found by the scan, as the bind list shows it.
 */
public class BluetoothScanBean {
    private String name;
    private String address;
    private int rssi;
    /**
     * False by default, so a new bean starts unpicked.
     */
    private boolean choose;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
