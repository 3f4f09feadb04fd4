/*
 * Logs package install, removal and replacement broadcasts, keyed by the package name carried in
 * the intent's data URI. It also holds a helper that, when the named package is this app itself,
 * tears down the Bluetooth manager and restarts the sync and push services.
 */
package cn.selnorex.uploaddata.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.push.lefit_beat_pro.SelnoRexPushService;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;

public class AppInstallReceiver extends BroadcastReceiver {
	private static final String TAG = AppInstallReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// The package name is the scheme-specific part of the package URI, so package:a.b yields
		// a.b.
		String packageName = intent.getData().getSchemeSpecificPart();
		// Each action is tested on its own, so only the matching one logs, and any other action
		// does nothing.
		if (!TextUtils.isEmpty(packageName)) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				AppLogger.d(TAG, "packageName=" + packageName + ",安装成功");
			}
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				AppLogger.d(TAG, "packageName=" + packageName + ",卸载成功");
			}
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
				AppLogger.d(TAG, "packageName=" + packageName + ",替换成功");
			}
		}
	}

	private void killBluetooth(String packageName) {

		// Acts only for this app's own package; each service is stopped before it is started so
		// that it restarts.
		if (packageName.equals(GlobalApp.getAppContext().getPackageName())) {
			AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).onDestroy();
			SyncDataService.stopService();
			SyncDataService.startService(true);
			SelnoRexPushService.stopService();
			SelnoRexPushService.startService();
		}
	}
}
