/*
 * Shows or hides a top banner view for three conditions (network error, unbound device, device
 * disconnected). Each method first sets the matching flag on the view and then shows or dismisses
 * it. A null view is ignored, so callers need no check.
 */
package cn.selnorex.l38t.utils.viewUtil;

import cn.selnorex.l38t.UI.tip.ActivityTopView;

public class ActivityTopShowUtils {


    public static void showNetworkErrorView(ActivityTopView activityTopView) {
        if (activityTopView != null) {
            activityTopView.setNetworkError(true);
            activityTopView.show();
        }
    }

    public static void dismissNetworkErrorView(ActivityTopView activityTopView) {
        if (activityTopView != null) {
            activityTopView.setNetworkError(false);
            // Dismissing clears only this flag but hides the whole view, even if a flag set by
            // another show method is still on.
            activityTopView.dismiss();
        }
    }

    public static void showUnbindDeviceView(ActivityTopView activityTopView) {
        if (activityTopView != null) {
            activityTopView.setDeviceUnbind(true);
            activityTopView.show();
        }
    }

    public static void dismissUnbindDeviceView(ActivityTopView activityTopView) {
        if (activityTopView != null) {
            activityTopView.setDeviceUnbind(false);
            activityTopView.dismiss();
        }
    }


    public static void showDeviceDisconnectedErrorView(ActivityTopView activityTopView) {
        if (activityTopView != null) {
            activityTopView.setDeviceDisconnected(true);
            activityTopView.show();
        }
    }

    public static void dismissDeviceDisconnectedErrorView(ActivityTopView activityTopView) {
        if (activityTopView != null) {
            activityTopView.setDeviceDisconnected(false);
            activityTopView.dismiss();
        }
    }


}
