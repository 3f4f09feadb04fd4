package com.selnorex.bluetooth.bean;

import java.io.Serializable;

/**
 * A reminder on the band.
 */
public class RemindData implements Serializable {
    private static final long serialVersionUID = 0x00000004L;

    public int remind_id;
    // 0 吃饭, 1 吃药, 3 睡觉, 4 闹钟, 5 运动, 8 休息, 其他 自定义
    public int remind_type;
    public int remind_time_hours;
    public int remind_time_minutes;
    // 7 chars, '1' for an active day, read right to left: index 6 Monday ... index 0 Sunday
    public String remind_week;
    // 1 when the reminder is on
    public int remind_set_ok;

    @Override
    public String toString() {
        return "RemindData{" +
                "remind_id=" + remind_id +
                ", remind_type=" + remind_type +
                ", remind_time=" + remind_time_hours + ":" + remind_time_minutes +
                ", remind_week=" + remind_week +
                '}';
    }
}
