/*
 * Static helpers for the bound wearable. They sort Bluetooth device names by prefix to decide
 * scanning, display name, device type, OTA name and language support, check Bluetooth readiness,
 * open the main and chart screens, and tear down a binding. Binding state is read per user through
 * AccountConfig.getUserId() and UserBindDevice, so haveBindDevice, getShowName,
 * checkBluetooth(BaseActivity) and unbindDevice act on the account current at call time. Prefix
 * tests run in order, so where one prefix begins another, as HR does HR2, the earlier branch
 * decides.
 */
package cn.selnorex.l38t.constant;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.NewMainActivity;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.activity.new_draw.HeartRateChartActivity;
import cn.selnorex.l38t.activity.new_draw.SleepChartActivity;
import cn.selnorex.l38t.activity.new_draw.SportChartActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.l38t.config.GoalConfig;
import cn.selnorex.l38t.model.database.DeviceStatusInfo;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.l38t.widget.WidgetManager;
import cn.selnorex.push.config.PushConfig;

import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;

public class AppUtil
{

    public static final String getEncrptyPassword(String loginName, String password)
    {
        // The password is handed back unchanged, and loginName does not affect the result.
        return password;
    }


    public static final boolean haveBindDevice()
    {
        // The user id is read on every call, so the answer follows whichever account AccountConfig
        // reports at that moment.
        return UserBindDevice.haveBindDevice(AccountConfig.getUserId());
    }


    public static final String getShowName()
    {
        String showName = GlobalApp.getAppContext().getString(R.string.device_name_unbind);
        UserBindDevice userBindDevice = UserBindDevice.getBindDevice(AccountConfig.getUserId());
        if (null != userBindDevice)
        {
            String deviceName = userBindDevice.getDeviceName();
            if (!TextUtils.isEmpty(deviceName))
            {
                // HR2 is tested before HR, so "HR2-0A" gets the HR2 label while "HR7" reaches the
                // later HR branch and shows the unbound label. L30T, L38i-CA01 and unmatched names
                // also keep that default label.
                if (deviceName.startsWith("HR2"))
                {
                    showName = GlobalApp.getAppContext().getString(R.string.device_name_l38t_hr2);
                }
                else if (deviceName.startsWith("Lefit HR#"))
                {
                    showName = GlobalApp.getAppContext().getString(R.string.device_name_lfo2a);
                }
                else if (deviceName.startsWith("Lefit Basic#"))
                {
                    showName = GlobalApp.getAppContext().getString(R.string.device_name_lfo1a);
                }
                else if (deviceName.startsWith("AM01"))
                {
                    showName = GlobalApp.getAppContext().getString(R.string.device_name_l38t);
                }
                else if (deviceName.startsWith("L30T"))
                {
                    showName = GlobalApp.getAppContext().getString(R.string.device_name_unbind);
                }
                else if (deviceName.startsWith("L38i-CA01"))
                {
                    showName = GlobalApp.getAppContext().getString(R.string.device_name_unbind);
                }
                else if (deviceName.startsWith("HR"))
                {
                    showName = GlobalApp.getAppContext().getString(R.string.device_name_unbind);
                }
            }
        }
        return showName;
    }


    public static final boolean isCanScanDevice(String deviceName)
    {
        boolean isCan = false;
        // Every scanned name, null included, is printed to standard output before filtering.
        System.out.println("发现设备=" + deviceName);
        if (!TextUtils.isEmpty(deviceName))
        {
            // Any name starting with HR, including HR2 names, is accepted here, so later branches
            // only see names without that prefix. Names that match no prefix stay rejected.
            if (deviceName.startsWith("HR"))
            {
                isCan = true;
            }
            else if (deviceName.startsWith("HR2"))
            {
                isCan = true;
            }
            else if (deviceName.startsWith("L38i-CA01"))
            {
                isCan = true;
            }
            // Lefit devices are not accepted by the scan
            else if (deviceName.startsWith("Lefit HR#"))
            {
                isCan = false;
            }
            else if (deviceName.startsWith("Lefit Basic#"))
            {
                isCan = false;
            }
            else if (deviceName.startsWith("L30T"))
            {
                isCan = true;
            }
            else if (deviceName.startsWith("AM01"))
            {
                isCan = true;
            }
        }
        return isCan;
    }

    public static final String getDeviceType(String deviceName)
    {
        // Only the two Lefit prefixes change the type. Every other name, including null or empty,
        // yields L38I.
        String deviceType = "L38I";
        if (TextUtils.isEmpty(deviceName))
        {
            deviceType = "L38I";
        }
        else if (deviceName.startsWith("Lefit HR#"))
        {
            deviceType = "LF02A";
        }
        else if (deviceName.startsWith("Lefit Basic#"))
        {
            deviceType = "LF01A";
        }
        else if (deviceName.startsWith("AM01"))
        {
            deviceType = "L38I";
        }
        else if (deviceName.startsWith("L30T"))
        {
            deviceType = "L38I";
        }
        else if (deviceName.startsWith("HR"))
        {
            deviceType = "L38I";
        }
        else if (deviceName.startsWith("HR2"))
        {
            deviceType = "L38I";
        }
        else if (deviceName.startsWith("L38i-CA01"))
        {
            deviceType = "L38I";
        }
        else
        {
            deviceType = "L38I";
        }
        return deviceType;
    }


    public static final String getDeviceOTA_Name(String deviceName)
    {
        // Lefit HR# names give F02A#OTA and Lefit Basic# names give F01A#OTA. All other names end
        // up with L38OTA, including those whose serial suffix is cut out below, because that
        // pattern holds no format specifier. For example, "AM01A1B2" yields the suffix "A1B2" and
        // the result "L38OTA".
        String OTA_Name = "L38OTA";
        if (TextUtils.isEmpty(deviceName))
        {
            OTA_Name = "L38OTA";
        }
        else if (deviceName.startsWith("Lefit HR#"))
        {
            OTA_Name = "F02A#OTA";
        }
        else if (deviceName.startsWith("Lefit Basic#"))
        {
            OTA_Name = "F01A#OTA";
        }
        else if (deviceName.startsWith("AM01"))
        {
            String deviceSN = deviceName.substring("AM01".length(), deviceName.length());
            OTA_Name = String.format("L38OTA", deviceSN);
        }
        else if (deviceName.startsWith("HR2"))
        {
            String deviceSN = deviceName.substring("HR2".length(), deviceName.length());
            OTA_Name = String.format("L38OTA", deviceSN);
        }
        else if (deviceName.startsWith("HR"))
        {
            String deviceSN = deviceName.substring("HR".length(), deviceName.length());
            OTA_Name = String.format("L38OTA", deviceSN);
        }
        else if (deviceName.startsWith("L38i-CA01"))
        {
            String deviceSN = deviceName.substring("L38i-CA01".length(), deviceName.length());
            OTA_Name = String.format("L38OTA", deviceSN);
        }
        else
        {
            OTA_Name = "L38OTA";
        }
        return OTA_Name;
    }


    /**
     * The flag is fixed, so this check and the three feature checks after it always return true.
     */
    public static final boolean isShowTimeFormat()
    {
        boolean isShow = true;

        if (isShow)
        {
            return true;
        }
        return false;
    }


    public static final boolean isDeviceHaveScreen()
    {
        if (true)
        {
            return true;
        }
        return false;
    }


    public static final boolean isShowHeartRate()
    {
        boolean isShow = true;

        if (isShow)
        {
            return true;
        }
        return false;
    }


    public static final boolean isShowRestoreFactory()
    {
        boolean isShowRestoreFactory = true;
        if (isShowRestoreFactory)
        {
            return true;
        }
        return false;
    }


    /**
     * Checks run in order: first a missing adapter (no BluetoothManager or no hardware), then a
     * disabled adapter, then no bound device for the current user. The first failure shows its own
     * toast and returns false, so only one message appears.
     */
    public static boolean checkBluetooth(BaseActivity context)
    {
        BluetoothManager mBluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = null;
        if (null != mBluetoothManager)
        {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        if (mBluetoothAdapter == null)
        {
            context.showToast(context.getString(R.string.error_bluetooth_not_supported));
            return false;
        }
        else if (!mBluetoothAdapter.isEnabled())
        {
            context.showToast(context.getString(R.string.turn_on_bluetooth_tips));
            return false;
        }
        else
        {
            if (!haveBindDevice())
            {
                context.showToast(context.getString(R.string.no_bind_device));
                return false;
            }
            return true;
        }
    }

    public static void returnMainActivity(Context context)
    {
        Intent intent = new Intent(context, NewMainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if NewMainActivity is already in the task, the activities
        // above it are closed rather than a further copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Silent variant that uses the application context. It reports only whether an adapter exists
     * and is enabled, shows no toast and ignores whether a device is bound.
     */
    public static boolean checkBluetooth()
    {
        BluetoothManager mBluetoothManager =
                (BluetoothManager) GlobalApp.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = null;
        if (null != mBluetoothManager)
        {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        if (mBluetoothAdapter == null)
        {
            return false;
        }
        else if (!mBluetoothAdapter.isEnabled())
        {
            return false;
        }
        return true;
    }


    public static boolean needChangeDeviceLanguage(UserBindDevice userBindDevice)
    {
        // Result is false for a null binding, an empty name, or prefixes such as AM01 and the
        // Lefit ones. It is true for L30T, any HR name (HR2 included) and L38i-CA01.
        boolean need = true;
        if (null != userBindDevice && !TextUtils.isEmpty(userBindDevice.getDeviceName()))
        {
            String deviceName = userBindDevice.getDeviceName();
            if (deviceName.startsWith("L30T"))
            {
                need = true;
            }
            else if (deviceName.startsWith("HR"))
            {
                need = true;
            }
            else if (deviceName.startsWith("HR2"))
            {
                need = true;
            }
            else if (deviceName.startsWith("L38i-CA01"))
            {
                need = true;
            }
            else
            {
                need = false;
            }
        }
        else
        {
            need = false;
        }
        return need;
    }

    public static final void sendEmail(Context context)
    {
        Uri uri = Uri.parse("mailto:service@mail.example");
        // ACTION_SENDTO with a mailto URI narrows the chooser to email apps. The subject puts the
        // app name into the send_email_title format.
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        String oriTitle = context.getString(R.string.send_email_title);
        String title = String.format(oriTitle, context.getString(R.string.app_name));
        it.putExtra(Intent.EXTRA_SUBJECT, title);
        it.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.send_email_content));

        context.startActivity(Intent.createChooser(it, context.getString(R.string.send_email_app_choose)));
    }

    public static void showDataChart(Activity context, View v)
    {
        // Each of the three view ids opens its chart screen, and a view with any other id opens
        // nothing.
        switch (v.getId())
        {
            case R.id.tp_stpes:
            {
                Intent intent = new Intent(context, SportChartActivity.class);
                context.startActivity(intent);
            }
            break;
            case R.id.tp_sleep:
            {
                Intent i = new Intent(context, SleepChartActivity.class);
                context.startActivity(i);
                break;
            }
            case R.id.ll_hear_beat:
                Intent i = new Intent(context, HeartRateChartActivity.class);
                context.startActivity(i);
                break;
        }
    }

    /**
     * 重置设备数据生效
     */
    public static void unbindDevice()
    {
        //解绑设备
        DeviceStatusInfo.delAllByAccountId(AccountConfig.getUserLoginName());
        // Local binding records for the account are removed before the Bluetooth unbind.
        UserBindDevice.deleteByUserId(AccountConfig.getUserId());
        // The default MAC is read inside this call before the next line clears it. Clearing it
        // first would pass an empty address to doUnbindDevice.
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).doUnbindDevice(BluetoothConfig.getDefaultMac(GlobalApp.getAppContext()));

        BluetoothConfig.setDefaultMac(GlobalApp.getAppContext(), "");
        // Unit is set to 0 and push, goal and widget settings are reset, so values tied to the
        // removed device do not carry over to the next one.
        AppConfig.setLocalUnit(0);
        PushConfig.resetPushConfig();
        GoalConfig.setLocalUserGoal(null);
        WidgetManager.resetWidgetInfo();
    }


}
