package cn.selnorex.push.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Whether the user has let this app read notifications (which the e-mail, social and calendar
 * pushes need).
 */
public class NotificationServiceUtil {

    public static boolean CheckNotifiServiceValid(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(listeners)) {
            return false;
        }
        for (String listener : listeners.split(":")) {
            if (listener.startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }
}
