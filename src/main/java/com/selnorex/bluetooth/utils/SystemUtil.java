/*
 * Lists installed packages through PackageManager and tests whether a given package name is among
 * them.
 */
package com.selnorex.bluetooth.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取系统信息的工具类
 */
public class SystemUtil {
    public static List<PackageInfo> getInstalledPackages(Context context) {
        List<PackageInfo> mAllPackages;
        // A null context, or a null list from the package manager, both give an empty list, so
        // callers can iterate without a null check.
        if (context == null) {
            mAllPackages = new ArrayList<PackageInfo>();
        } else {
            // Flag 0 asks for no extra PackageInfo details; only packageName is read here.
            mAllPackages = context.getPackageManager().getInstalledPackages(0);
            if (mAllPackages == null) {
                mAllPackages = new ArrayList<PackageInfo>();
            }
        }
        return mAllPackages;
    }

    public static boolean isContainApp(Context context, String appPackageName) {
        boolean isContainApp = false;
        // An empty or null name returns false without any query. Entries with empty package names
        // are skipped, and the linear scan stops at the first equal name.
        if (!TextUtils.isEmpty(appPackageName)) {
            List<PackageInfo> mAllPackages = getInstalledPackages(context);
            for (int i = 0; i < mAllPackages.size(); i++) {
                PackageInfo packageInfo = mAllPackages.get(i);
                if (TextUtils.isEmpty(packageInfo.packageName)) {
                    continue;
                }
                if (packageInfo.packageName.equals(appPackageName)) {
                    isContainApp = true;
                    break;
                }
            }
        }
        return isContainApp;
    }
}
