package cn.selnorex.l38t.model.bean;

import com.selnorex.bluetooth.bean.DeviceTimeFormat;

/**
 * One row of a time format list: its text (in DeviceTimeFormat's form, such as
 * "TIME+DATE+BATTERY\n24-H"), its picture and whether it is the band's format now.
 */
public class DeviceTimeFormatBean {
    private int id;
    private String timeFormat;
    private String timeFormatShowValue;
    private int drawable;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getTimeFormatShowValue() {
        return timeFormatShowValue;
    }

    public void setTimeFormatShowValue(String timeFormatShowValue) {
        this.timeFormatShowValue = timeFormatShowValue;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The format the text names, to send to the band; null without a text. */
    public DeviceTimeFormat getDeviceTimeFormat() {
        return timeFormat == null ? null : new DeviceTimeFormat().praseTimeFormat(timeFormat);
    }
}
