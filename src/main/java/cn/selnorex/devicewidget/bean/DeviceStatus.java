package cn.selnorex.devicewidget.bean;

/**
 * Link state shown by the widget: connectState 1 connected, 0 not; power in percent, 255
 * charging, 0 or less unknown.
 */
public class DeviceStatus {
    private int connectState;
    private int power = -1;

    public int getConnectState() {
        return connectState;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }
}
