/*
 * Carries one sleep record as public fields: id, type, device timestamp and local timestamp. It
 * has English- and Chinese-labelled string forms, and the Chinese form converts the local
 * timestamp to a readable time through BluetoothDateUtil.
 */
package com.selnorex.bluetooth.bean;

import com.selnorex.bluetooth.utils.BluetoothDateUtil;

import java.io.Serializable;

public class SleepData implements Serializable {
    private static final long serialVersionUID = 0x00000003L;

    public int sleep_id;
    public int sleep_type;
    public long sleep_time_stamp;
    public long sleep_local_time_stamp;


    public SleepData() {
    }


    public SleepData(int sleep_type, long sleep_time_stamp,
                     long sleep_local_time_stamp) {
        // An id of -1 marks a record built without one, while the empty constructor leaves
        // sleep_id at 0.
        this.sleep_id = -1;
        this.sleep_type = sleep_type;
        this.sleep_time_stamp = sleep_time_stamp;
        this.sleep_local_time_stamp = sleep_local_time_stamp;
    }

    public SleepData(int sleep_id, int sleep_type, long sleep_time_stamp,
                     long sleep_local_time_stamp) {
        this.sleep_id = sleep_id;
        this.sleep_type = sleep_type;
        this.sleep_time_stamp = sleep_time_stamp;
        this.sleep_local_time_stamp = sleep_local_time_stamp;
    }

    @Override
    public String toString() {
        return "SleepData{" +
                "sleep_id=" + sleep_id +
                ", sleep_type=" + sleep_type +
                ", sleep_time_stamp=" + sleep_time_stamp +
                ", sleep_local_time_stamp=" + sleep_local_time_stamp +
                '}';
    }

    public String toZhString() {
        // sleep_local_time_stamp is scaled by 1000 in long arithmetic before timeStampToDate, so
        // 60 becomes 60000.
        return "睡眠数据{" +
                "id=" + sleep_id +
                ", 类型=" + sleep_type +
                ", 设备时间戳=" + sleep_time_stamp +
                "，本地时间=" + BluetoothDateUtil.dateToDefaultTimeZoneSec(BluetoothDateUtil.timeStampToDate(sleep_local_time_stamp * 1000)) +
                '}';
    }
}
