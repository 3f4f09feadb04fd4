/*
 * Wraps Android runtime permissions: checking whether permissions are held, listing the missing
 * ones, requesting them, reading the grant results and opening the app's settings page. Below API
 * 23 every permission counts as granted, so the check returns true and the filter returns null.
 * checkPermissionWithRequest only starts a request. The outcome arrives later through the
 * activity's result callback, where checkPermissionResult turns the result array into a granted or
 * denied notification.
 */
package cn.selnorex.l38t.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.selnorex.l38t.app.GlobalApp;

import com.selnorex.bluetooth.permission.PermissionTools;

import java.util.ArrayList;

/**
 * 检查权限并发起请求
 */

public class PermissionManager {

    /**
     * 检查权限
     *
     * @param permissions 权限
     */
    public static final boolean checkPermissions(String[] permissions) {
        boolean result = true;
        // A null or empty array counts as granted, as does any device below API 23, where
        // permissions are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                // Stops at the first permission not granted; the check uses the application
                // context, not an activity.
                if (ContextCompat.checkSelfPermission(GlobalApp.getAppContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 获取未授权的权限
     *
     * @param permissions 权限
     */
    public static final String[] filterPermissions(String[] permissions) {
        // Stays null when nothing is missing, when the input is null or empty, or below API 23, so
        // callers must test for null rather than for an empty array.
        String[] filterPermissions = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null && permissions.length >
                0) {
            ArrayList<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(GlobalApp.getAppContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }

            if (permissionList != null && permissionList.size() > 0) {
                filterPermissions = new String[permissionList.size()];
                for (int i = 0; i < permissionList.size(); i++) {
                    filterPermissions[i] = permissionList.get(i);
                }
            }
        }
        return filterPermissions;
    }

    /**
     * 检查权限并请求权限
     *
     * @param permission  权限
     * @param requestCode 请求码
     */
    public static final boolean checkPermissionWithRequest(Activity activity, String[] permission, int requestCode, PermissionTools.PermissionListener listener) {

        // True only when everything is already granted.
        boolean result = false;
        if (checkPermissions(permission)) {
            result = true;
            if (listener != null) {
                listener.onGranted();
            }
        } else {
            // The request is asynchronous and its answer reaches the activity's permission result
            // callback, so false here means pending, not denied.
            ActivityCompat.requestPermissions(activity, permission, requestCode);
            // Only the first permission decides whether the tip is shown; a null or empty array
            // passes the check above and never reaches this line.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission[0])) {
                if (listener != null) {
                    listener.onShowTip();
                }
            }
        }
        return result;
    }


    /**
     * 授权结果的判断
     */
    public static final boolean checkPermissionResult(int[] grantResults, PermissionManagerListener listener) {
        // A null or empty results array (the request was interrupted) returns false without
        // calling the listener.
        boolean result = false;
        if (grantResults != null && grantResults.length > 0) {
            result = true;
            // Every entry must be granted; one denial among several makes the whole result denied.
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }

            if (result) {
                if (listener != null) {
                    listener.onGranted();
                }
            } else {
                if (listener != null) {
                    listener.onDenied();
                }
            }
        }
        return result;
    }


    public interface PermissionManagerListener {

        void onGranted();

        void onDenied();
    }


    /**
     * 打开应用信息页
     */
    public static void openSettingIntent(Context context) {
        try {
            // Opens this app's details page through a package: URI; if starting it throws, the
            // general application settings list opens instead.
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
            context.startActivity(intent);
        }
    }
}
