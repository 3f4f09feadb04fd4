/*
 * Drives the device-sync home-screen widget. Each broadcast goes first through the
 * AppWidgetProvider base dispatch. After that, ACTION_UPDATE_ALL or the system update action
 * builds one RemoteViews from the stored DeviceScreen, the saved sync time and the current
 * DeviceStatus, and pushes it to every placed instance. Taps come back as ACTION_ON_EVENT
 * broadcasts whose data URI carries the tapped view id, and they are passed to the
 * DeviceSyncWidgetListener held by WidgetApplicationContext. Enabling and disabling save the
 * widget switch before the listener is told, and each listener call is skipped when none is
 * registered.
 */
package cn.selnorex.devicewidget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import cn.selnorex.devicewidget.R;
import cn.selnorex.devicewidget.app.WidgetApplicationContext;
import cn.selnorex.devicewidget.bean.DeviceScreen;
import cn.selnorex.devicewidget.bean.DeviceStatus;
import cn.selnorex.devicewidget.config.DeviceScreenShowConfig;
import cn.selnorex.devicewidget.config.WidgetConfig;
import cn.selnorex.devicewidget.config.WidgetSyncConfig;
import cn.selnorex.devicewidget.constant.WidgetConstant;
import cn.selnorex.devicewidget.utils.DateUtil;
import cn.selnorex.devicewidget.utils.DeviceStatusUtils;

import java.util.Date;

public class DeviceSyncWidgetProvider extends AppWidgetProvider {

    private static final String TAG = DeviceSyncWidgetProvider.class.getSimpleName();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.d(TAG, "onUpdate(): appWidgetIds.length=" + appWidgetIds.length);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.d(TAG, "onDeleted widget");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d(TAG, "onEnabled widget");
        WidgetConfig.setWidgetSwitch(true);
        if (WidgetApplicationContext.getInstance().getDeviceSyncWidgetListener() != null)
            WidgetApplicationContext.getInstance().getDeviceSyncWidgetListener().onWidgetEnable();
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.d(TAG, "onDisabled widget");
        WidgetConfig.setWidgetSwitch(false);
        if (WidgetApplicationContext.getInstance().getDeviceSyncWidgetListener() != null)
            WidgetApplicationContext.getInstance().getDeviceSyncWidgetListener().onWidgetDisabled();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class runs first, so enable, disable, delete and update broadcasts still reach
        // the overrides above before the custom handling below.
        super.onReceive(context, intent);
        String action = intent.getAction();
        Log.d(TAG, "OnReceive:Action: " + action);
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(WidgetConstant.ACTION_UPDATE_ALL) || action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                updateAllWidgets(context, appWidgetManager);
            } else if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
                Uri data = intent.getData();
                int viewId = Integer.parseInt(data.getSchemeSpecificPart());
                onClickEvent(viewId);
            }
        }
    }

    /**
     * Ids other than the two wired in updateViewOnClickEvent are ignored.
     */
    private void onClickEvent(int viewId) {
        if (viewId == R.id.btn_sync) {
            if (WidgetApplicationContext.getInstance().getDeviceSyncWidgetListener() != null)
                WidgetApplicationContext.getInstance().getDeviceSyncWidgetListener().onClickSync();
        } else if (viewId == R.id.iv_device) {
            if (WidgetApplicationContext.getInstance().getDeviceSyncWidgetListener() != null)
                WidgetApplicationContext.getInstance().getDeviceSyncWidgetListener().onClickDevice();
        }
    }

    /**
     * The RemoteViews is new on each call, so click handlers and every value must be set again
     * here or the update would drop them. Applying it by ComponentName gives all placed instances
     * the same content.
     */
    private void updateAllWidgets(Context context, AppWidgetManager appWidgetManager) {
        if (context == null) {
            Log.d(TAG, "updateAllWidgets(): context=null");
        } else {
            ComponentName component = new ComponentName(context, DeviceSyncWidgetProvider.class);
            if (component == null) {
                Log.d(TAG, "updateAllWidgets(): component=null");
            } else {
                RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_device_sync);
                updateViewOnClickEvent(context, remoteView);
                updateViewInfo(remoteView);
                appWidgetManager.updateAppWidget(component, remoteView);
                Log.d(TAG, "updateAllWidgets(): ------------OK------------");
            }
        }
    }

    private void updateViewOnClickEvent(Context context, RemoteViews remoteView) {
        remoteView.setOnClickPendingIntent(R.id.btn_sync, getPendingIntent(context, R.id.btn_sync));
        remoteView.setOnClickPendingIntent(R.id.iv_device, getPendingIntent(context, R.id.iv_device));
    }

    /**
     * Fills text, icons and visibility from three sources: the saved screen snapshot, the saved
     * sync time and the live device status.
     */
    private void updateViewInfo(RemoteViews remoteView) {
        DeviceScreen deviceScreen = DeviceScreenShowConfig.getLocalDeviceScreen();
        // Without a stored snapshot, placeholders are shown instead of numbers.
        if (deviceScreen != null) {
            remoteView.setTextViewText(R.id.tv_steps, "" + deviceScreen.getStep());
            remoteView.setTextViewText(R.id.tv_heart, "" + deviceScreen.getHeartRate());
            // Calories go through the thousands conversion, so 1500 shows as "1.50" and 2000 as
            // "2".
            remoteView.setTextViewText(R.id.tv_calu, DeviceStatusUtils.getKaToKKaShowString(deviceScreen.getCalories()));
        } else {
            remoteView.setTextViewText(R.id.tv_steps, "----");
            remoteView.setTextViewText(R.id.tv_heart, "----");
            remoteView.setTextViewText(R.id.tv_calu, "--");
        }
        // A sync time of zero or less leaves this text view as the layout defines it.
        if (WidgetSyncConfig.getLastWidgetSyncTime() > 0) {
            Date date = new Date(WidgetSyncConfig.getLastWidgetSyncTime());
            if (date != null) {
                remoteView.setTextViewText(R.id.tv_last_sync_time, "" + DateUtil.dateToSec(date));
            }
        }
        DeviceStatus deviceStatus = WidgetApplicationContext.getInstance().getDeviceStatus();
        if (deviceStatus != null) {
            // Only state 1 counts as connected; any other value shows the disconnected icon.
            if (deviceStatus.getConnectState() == 1) {
                remoteView.setImageViewResource(R.id.iv_device, R.mipmap.device_connected);
            } else {
                remoteView.setImageViewResource(R.id.iv_device, R.mipmap.device_disconnected);
            }
            // The power row is hidden for zero or negative power. A power of 255 keeps the row but
            // hides the percentage text, and the icon for every positive value comes from
            // getDevicePowerLevelDrawable2.
            if (deviceStatus.getPower() > 0) {
                remoteView.setViewVisibility(R.id.ll_power, View.VISIBLE);
                if (deviceStatus.getPower() == 255) {
                    remoteView.setViewVisibility(R.id.tv_device_power, View.GONE);
                } else {
                    remoteView.setTextViewText(R.id.tv_device_power, deviceStatus.getPower() + "%");
                    remoteView.setViewVisibility(R.id.tv_device_power, View.VISIBLE);
                }
                remoteView.setImageViewResource(R.id.iv_device_power, DeviceStatusUtils.getDevicePowerLevelDrawable2(deviceStatus.getPower()));
            } else {
                remoteView.setViewVisibility(R.id.ll_power, View.INVISIBLE);
            }
        } else {
            // With no status yet, the device is shown as disconnected with the power row hidden.
            remoteView.setViewVisibility(R.id.ll_power, View.INVISIBLE);
            remoteView.setImageViewResource(R.id.iv_device, R.mipmap.device_disconnected);
        }
    }

    /**
     * Every button uses request code 0, yet each gets its own PendingIntent, because the data URIs
     * differ and Intent matching includes data. setClass sends the tap back to this provider's
     * onReceive.
     */
    private PendingIntent getPendingIntent(Context context, int viewId) {
        Intent intent = new Intent();
        intent.setAction(WidgetConstant.ACTION_ON_EVENT);
        intent.setClass(context, DeviceSyncWidgetProvider.class);
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        intent.setData(Uri.parse("custom:" + viewId));
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
}
