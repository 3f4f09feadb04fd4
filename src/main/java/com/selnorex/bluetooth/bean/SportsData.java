/*
 * Carries one sport record as public fields: type, device timestamp, steps, distance, calories,
 * total duration, local timestamp and an id in sid. It has English- and Chinese-labelled string
 * forms. The Chinese form prints the local timestamp both raw and converted to a readable time
 * through BluetoothDateUtil.
 */
package com.selnorex.bluetooth.bean;

import com.selnorex.bluetooth.utils.BluetoothDateUtil;

import java.io.Serializable;

public class SportsData implements Serializable {
    private static final long serialVersionUID = 0x00000001L;

    public int sport_type;
    public long sport_time_stamp;
    public int sport_steps;
    public int sport_distance;
    public int sport_cal;
    public int sport_timeTotal;
    public long sport_local_time_stamp ;
    public int  sid;
    

    public SportsData() {
    }


    /**
     * Unlike the heart and sleep records, this constructor sets no id, so sid keeps its default 0;
     * the last parameter is stored in sport_local_time_stamp.
     */
    public SportsData(int sport_type, long sport_time_stamp, int sport_steps, int sport_distance, int sport_cal, int sport_timeTotal, long local_time_stamp) {
        this.sport_type = sport_type;
        this.sport_time_stamp = sport_time_stamp;
        this.sport_steps = sport_steps;
        this.sport_distance = sport_distance;
        this.sport_cal = sport_cal;
        this.sport_timeTotal = sport_timeTotal;
        this.sport_local_time_stamp = local_time_stamp;
    }


    /**
     * Takes sid first, followed by the same values in the same order as the constructor above.
     */
    public SportsData(int sid, int sport_type, long sport_time_stamp, int sport_steps, int sport_distance, int sport_cal, int sport_timeTotal, long local_time_stamp) {
        this.sid = sid;
        this.sport_type = sport_type;
        this.sport_time_stamp = sport_time_stamp;
        this.sport_steps = sport_steps;
        this.sport_distance = sport_distance;
        this.sport_cal = sport_cal;
        this.sport_timeTotal = sport_timeTotal;
        this.sport_local_time_stamp = local_time_stamp;
    }

    @Override
    public String toString() {
        // Lists sport_timeTotal before steps, distance and calories, the same order as the Chinese
        // form.
        return "SportsData{" +
                "sid=" + sid +
                ", sport_type=" + sport_type +
                ", sport_time_stamp=" + sport_time_stamp +
                ", sport_timeTotal=" + sport_timeTotal +
                ", sport_steps=" + sport_steps +
                ", sport_distance=" + sport_distance +
                ", sport_cal=" + sport_cal +
                ", sport_local_time_stamp=" + sport_local_time_stamp +
                '}';
    }

    public String toZhString() {
        // sport_local_time_stamp is multiplied by 1000 in long arithmetic before
        // BluetoothDateUtil.timeStampToDate, so 60 is passed as 60000.
        return "运动数据{" +
                "id=" + sid +
                ", 类型=" + sport_type +
                ", 设备时间戳=" + sport_time_stamp +
                ", 运动时长=" + sport_timeTotal +
                ", 步数=" + sport_steps +
                ", 距离=" + sport_distance +
                ", 卡路里=" + sport_cal +
                ", 本地时间戳=" + sport_local_time_stamp +
                "，本地时间=" + BluetoothDateUtil.dateToDefaultTimeZoneSec(BluetoothDateUtil.timeStampToDate(sport_local_time_stamp * 1000)) +
                '}';
    }

    
}
