package com.selnorex.bluetooth.permission;

/**
 * Callbacks of a permission request.
 */
public class PermissionTools {

    public interface PermissionListener {
        // 已授权
        void onGranted();

        // 需要向用户说明
        void onShowTip();
    }
}
