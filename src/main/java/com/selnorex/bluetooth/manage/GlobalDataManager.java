/*
 * Shared in-memory store for sports, sleep, heart and reminder records kept as LinkedLists.
 * getInstance returns one lazily created instance; the first three lists are created on first
 * access, while the reminder list exists only after setRemindDatas. onDestory empties and drops
 * every list and the shared instance, so the next getInstance yields an empty store.
 */
package com.selnorex.bluetooth.manage;

import com.selnorex.bluetooth.bean.HeartData;
import com.selnorex.bluetooth.bean.RemindData;
import com.selnorex.bluetooth.bean.SleepData;
import com.selnorex.bluetooth.bean.SportsData;

import java.util.LinkedList;

/**
 * Description: 全局数据变量
 */
public class GlobalDataManager {
    private LinkedList<SportsData> sportsDatas;
    private LinkedList<SleepData> sleepDatas;
    private LinkedList<HeartData> heartDatas;
    private LinkedList<RemindData> remindDatas;
    private static GlobalDataManager dataManager;

    public GlobalDataManager() {
        init();
    }

    private void init() {

    }

    public static GlobalDataManager getInstance() {
        if (dataManager == null) {
            synchronized (GlobalDataManager.class) {
                if (dataManager == null) {
                    dataManager = new GlobalDataManager();
                }
            }
        }
        return dataManager;
    }

    /**
     * Creates the list on first call, so callers always get a non-null list they can add to
     * directly.
     */
    public LinkedList<SportsData> getSportsDatas() {
        if (sportsDatas == null) {
            sportsDatas = new LinkedList<SportsData>();
        }
        return sportsDatas;
    }

    public LinkedList<SleepData> getSleepDatas() {
        if (sleepDatas == null) {
            sleepDatas = new LinkedList<SleepData>();
        }
        return sleepDatas;
    }

    public LinkedList<HeartData> getHeartDatas() {
        if (heartDatas == null) {
            heartDatas = new LinkedList<HeartData>();
        }
        return heartDatas;
    }

    /**
     * Not lazily created: returns null until setRemindDatas supplies a list, and again after
     * onDestory.
     */
    public LinkedList<RemindData> getRemindDatas() {
        return remindDatas;
    }

    public void setRemindDatas(LinkedList<RemindData> remindDatas) {
        this.remindDatas = remindDatas;
    }

    /**
     * Description 结束
     */
    public void onDestory() {
        if (sportsDatas != null) {
            sportsDatas.clear();
            sportsDatas = null;
        }
        if (sleepDatas != null) {
            sleepDatas.clear();
            sleepDatas = null;
        }
        if (heartDatas != null) {
            heartDatas.clear();
            heartDatas = null;
        }
        if (remindDatas != null) {
            // The cleared list is the one passed to setRemindDatas, so the caller's own reference
            // is emptied too.
            remindDatas.clear();
            remindDatas = null;
        }
        dataManager = null;
    }
}
