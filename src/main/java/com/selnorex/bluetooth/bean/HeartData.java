/*
 * Carries one heart-rate record as public fields: type, device timestamp, heart rate, mood and
 * tiredness values, and a local timestamp. It renders the record as English- or Chinese-labelled
 * text, and the Chinese form also formats the local timestamp as a date through BluetoothDateUtil.
 */
package com.selnorex.bluetooth.bean;

import com.selnorex.bluetooth.utils.BluetoothDateUtil;

import java.io.Serializable;

public class HeartData implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible class changes;
     * the three record classes use 1, 2 and 3.
     */
    private static final long serialVersionUID = 0x00000002L;

    public int id;
    public int type;
    public long time_stamp;
    public int heartRate_value;
    public int mood_value;
    public int tired_value;
    public long local_time_stamp;

    public HeartData() {
    }

    public HeartData(int type, long time_stamp, int heartRate_value, int mood_value, int tired_value,
                     long local_time_stamp) {
        // -1 marks a record built without an id, while the no-argument constructor leaves id at 0.
        this.id = -1;
        this.type = type;
        this.time_stamp = time_stamp;
        this.heartRate_value = heartRate_value;
        this.mood_value = mood_value;
        this.tired_value = tired_value;
        this.local_time_stamp = local_time_stamp;
    }

    public HeartData(int id, int type, long time_stamp, int heartRate_value, int mood_value, int tired_value,
                     long local_time_stamp) {
        this.id = id;
        this.type = type;
        this.time_stamp = time_stamp;
        this.heartRate_value = heartRate_value;
        this.mood_value = mood_value;
        this.tired_value = tired_value;
        this.local_time_stamp = local_time_stamp;
    }


    @Override
    public String toString() {
        return "HeartData{" +
                "id=" + id +
                ", type=" + type +
                ", time_stamp=" + time_stamp +
                ", heartRate_value=" + heartRate_value +
                ", mood_value=" + mood_value +
                ", tired_value=" + tired_value +
                ", local_time_stamp=" + local_time_stamp +
                '}';
    }


    public String toZhString() {
        // local_time_stamp is multiplied by 1000 in long arithmetic before
        // BluetoothDateUtil.timeStampToDate, so 60 is passed as 60000; the device timestamp is
        // printed unconverted.
        return "心率数据{" +
                "id=" + id +
                ", 类型=" + type +
                ", 心率值=" + heartRate_value +
                ", 心情值=" + mood_value +
                ", 疲劳度=" + tired_value +
                ", 设备时间戳=" + time_stamp +
                "，本地时间=" + BluetoothDateUtil.dateToDefaultTimeZoneSec(BluetoothDateUtil.timeStampToDate(local_time_stamp * 1000)) +
                '}';
    }
}
