package com.selnorex.bluetooth.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager {

	/**
	 * if permissions have been authorized
	 * 
	 * @param activity
	 * @param permissions
	 * @return true have authorized false is unauthorized
	 */

	public final static boolean checkPermissions(@NonNull Activity activity,
			@Size(min = 1) String[] permissions) {
		// Stays true below API 23 (M), where permissions are granted at install time, and also for
		// a null or empty array.
		boolean flag = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null && permissions.length > 0) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
					flag = false;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 *  
	 * @param activity
	 * @param permissions
	 * @param requestCode
	 * @param listener
	 * @return true have authorized false is unauthorized
	 */
	public final static boolean checkPermissionWithRequest(@NonNull Activity activity,
			@Size(min = 1) String[] permissions, int requestCode,
			PermissionTools.PermissionListener listener) {
		boolean flag = checkPermissions(activity, permissions);
		if (flag) {
			if (listener != null)
				listener.onGranted();
		} else {
			// The request is sent before the rationale check. false means the dialog was
			// requested, not that access was denied; the user's answer arrives later.
			ActivityCompat.requestPermissions(activity, permissions, requestCode);
			// Only the first permission decides whether onShowTip is called.
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
				if (listener != null) {
					listener.onShowTip();
				}
			}
		}
		return flag;
	}

	public final static boolean checkPermissionResult(int[] grantFlags,
			PermissionManagerListener listener) {
		// An empty array, as an interrupted or cancelled request gives, calls onDenied. A null
		// array returns true without calling the listener.
		boolean flag = grantFlags == null || grantFlags.length > 0;
		if (grantFlags != null && grantFlags.length >= 0) {
			for (int flags : grantFlags) {
				if (flags != PackageManager.PERMISSION_GRANTED) {
					flag = false;
					break;
				}
			}
			if (flag) {
				if (listener != null)
					listener.onGranted();
			} else {
				if (listener != null)
					listener.onDenied();
			}
		}
		return flag;
	}

	/**
	 * the listener interfaces of permissionManager
	 *
	 *
	 */
	public interface PermissionManagerListener {

		public void onGranted();

		public void onDenied();
	}
}
