/*
 * Persists device settings in the inherited local config store: a do-not-disturb flag, a light
 * level and a BluetoothScanBean kept as a JSON string. The bean goes through the Gson instance
 * from getInstance() on both save and load. An empty string marks that no bean is stored, so a
 * null passed to setBluetoothScanBean comes back as null from getBluetoothScanBean.
 */
package cn.selnorex.l38t.config;

import android.text.TextUtils;

import cn.selnorex.l38t.model.bean.BluetoothScanBean;
import cn.selnorex.netlib.config.BaseLocalConfig;

/**
 * 设置
 */

public class DeviceSettingConfig extends BaseLocalConfig {
    private static final String KEY_NOT_DISTURB = "KEY_NOT_DISTURB";
    private static final String KEY_DEVICE_LIGHT = "KEY_DEVICE_LIGHT";
    private static final String KEY_DEVICE_BLUETOOTHSCAN = "KEY_DEVICE_BLUETOOTHSCAN";

    public static boolean getNotDisturb() {
        return getInstance().getBoolean(KEY_NOT_DISTURB, false);
    }

    public static void setNotDisturb(boolean flag) {
        getInstance().saveBoolean(KEY_NOT_DISTURB, flag);
    }

    public static int getDeviceLight() {
        // Light defaults to 35 when nothing has been saved; no range check is made here.
        return getInstance().getInt(KEY_DEVICE_LIGHT, 35);
    }

    public static void setDeviceLight(int light) {
        getInstance().saveInt(KEY_DEVICE_LIGHT, light);
    }

    public static BluetoothScanBean getBluetoothScanBean() {
        String result = getInstance().getString(KEY_DEVICE_BLUETOOTHSCAN, "");
        BluetoothScanBean scanBean = null;
        // The isEmpty guard keeps Gson from parsing empty text, so an unset or cleared key returns
        // null and callers must handle that.
        if (!TextUtils.isEmpty(result)) {
            scanBean = getInstance().getGson().fromJson(result, BluetoothScanBean.class);
        }
        return scanBean;
    }

    public static void setBluetoothScanBean(BluetoothScanBean scanBean) {

        if (scanBean == null) {
            getInstance().saveString(KEY_DEVICE_BLUETOOTHSCAN, "");
        } else {
            String result = getInstance().getGson().toJson(scanBean);
            // If Gson produces empty text, the key is cleared the same way as for a null bean.
            if (TextUtils.isEmpty(result)) {
                getInstance().saveString(KEY_DEVICE_BLUETOOTHSCAN, "");
            } else {
                getInstance().saveString(KEY_DEVICE_BLUETOOTHSCAN, result);
            }
        }


    }


}
