/*
 * Tracks the app's activities through lifecycle callbacks: creation pushes onto the stack,
 * destruction removes it, and start and stop move a counter that tells whether any activity is
 * visible. One static instance serves as both the callback object and the query point, so its
 * state only follows the activities once it is registered with the Application. Static helpers
 * also launch another installed app and check for a running service.
 */
package cn.selnorex.l38t.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the stack of the app's open activities (GlobalApp registers it for their lifecycle) and
 * knows whether one of them is on screen.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static final AppManager instance = new AppManager();

    private final Stack<Activity> activityStack = new Stack<>();
    /**
     * Number of activities started minus those stopped; zero or less means none is on screen.
     */
    private int startedCount;

    public static AppManager getAppManager() {
        return instance;
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /** The activity opened last, or null. */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** True when none of the app's activities is started (on screen). */
    public boolean isInBackground() {
        return startedCount <= 0;
    }

    public void finishActivity(Class<?> cls) {
        // Loops over a copy, so removals from the live stack by onActivityDestroyed cannot disturb
        // the iteration.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /** Leaves the app: every activity is closed. */
    public void AppExit(Context context) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
    }

    public static void startApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package is not installed or has no launcher activity; nothing is started
        // then.
        if (intent != null) {
            // NEW_TASK lets the launch work when the context is not an activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Walks every running service the system reports and needs an exact match on the fully
        // qualified class name.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
    }
}
