/*
 * Offers a blocking sleep helper and a check for whether a service with a given class name is in
 * ActivityManager's running-service list.
 */
package com.selnorex.bluetooth.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 通用工具类
 * 
 */
public class CommonUtil {
	public static void threadDelayTime(int time) {
		try {
			// Blocks the calling thread; an interruption is printed and swallowed, so the sleep
			// can end early.
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every entry; the loop compares full class names and stops at
		// the first match.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		for (int i = 0; i < serviceList.size(); i++) {
			String serviceClassName = serviceList.get(i).service.getClassName();
			if (className.equals(serviceClassName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

}
