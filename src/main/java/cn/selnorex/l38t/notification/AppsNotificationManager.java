/*
 * Posts local notifications that open a given activity when tapped, and clears them.
 * showNotification builds an auto-cancelling notification with the default sound, vibration and
 * lights. It wraps an Intent for the target class, with optional extras, in a PendingIntent and
 * posts it under a random id. showDeviceNewVersionNotification keeps a stored last-shown time so
 * it posts at most once per five hours, and sends the zip URL and version to EnterOTAActivity.
 */
package cn.selnorex.l38t.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.EnterOTAActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.OTANotificationConfig;
import cn.selnorex.l38t.utils.AppLogger;

import java.util.Random;

public class AppsNotificationManager {

    private static final String TAG = AppsNotificationManager.class.getSimpleName();

    public static final void showNotification(Context context, String title, String description, Class<?> cls, Bundle bundle) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder
                .setContentTitle(title)
                .setContentText(description)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher_selnorex);
        Intent resultIntent = new Intent(context, cls);
        if (bundle != null) {
            resultIntent.putExtras(bundle);
        }
        // Request code 0: a matching PendingIntent is reused, and FLAG_UPDATE_CURRENT puts the new
        // extras in it, since extras are not part of the match.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        // Ids run from 1 to 1000, so separate calls usually show as separate entries; when two
        // draw the same id, the newer replaces the older.
        mNotificationManager.notify(getRandomNum(), mBuilder.build());
    }

    private static int getRandomNum() {
        // nextInt(1000) returns 0 to 999, and adding 1 gives 1 to 1000.
        return new Random().nextInt(1000) + 1;
    }

    public static final void showDeviceNewVersionNotification(String json, String zipUrl) {
        //取上次显示时间，与当前时间如果小于5个小时的话，不提示
        if (System.currentTimeMillis() - OTANotificationConfig.getLastShowNotificationTime() > 5 * 60 * 60 * 1000) {
            // Saved before anything is built, so the five-hour window starts from this call.
            OTANotificationConfig.setLastShowNotificationTime(System.currentTimeMillis());
            String title = GlobalApp.getAppContext().getString(R.string.new_version_title);
            // json is the format argument of the tip text and is also stored under "version".
            String description = GlobalApp.getAppContext().getString(R.string.updateFw_tips, json);
            Bundle bundle = new Bundle();
            // These extras ride on the tap intent under the keys zipFileUrl, version and
            // needEnterOTA.
            bundle.putString("zipFileUrl", zipUrl);
            bundle.putString("version", json);
            bundle.putBoolean("needEnterOTA", true);
            showNotification(GlobalApp.getAppContext(), title, description, EnterOTAActivity.class, bundle);
        } else {
            AppLogger.d(TAG, "距离上次通知小于5个小时，不提示");
        }
    }

    public static final void clearAllNotifications(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has showing, not only those posted through this
        // class.
        mNotificationManager.cancelAll();
    }

}
