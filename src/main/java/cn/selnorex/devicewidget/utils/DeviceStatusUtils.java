/*
 * Formats device values for the widget. It picks a battery icon from a power level and turns a
 * calorie count into thousands, as a BigDecimal or as a string.
 */
package cn.selnorex.devicewidget.utils;

import cn.selnorex.devicewidget.R;

import java.math.BigDecimal;

public class DeviceStatusUtils {
    private static final String TAG = DeviceStatusUtils.class.getSimpleName();

    public static int getDevicePowerLevelDrawable2(int power) {
        int drawable = R.mipmap.battery_icon_1;
        // Upper bounds are inclusive and checked in order: 60 gives battery_icon_4, zero or less
        // gives icon_1, and values above 100 other than 255 keep the icon_1 default.
        if (power <= 5)
            drawable = R.mipmap.battery_icon_1;
        else if (power <= 25)
            drawable = R.mipmap.battery_icon_2;
        else if (power <= 50)
            drawable = R.mipmap.battery_icon_3;
        else if (power <= 75)
            drawable = R.mipmap.battery_icon_4;
        else if (power <= 90)
            drawable = R.mipmap.battery_icon_5;
        else if (power <= 100)
            drawable = R.mipmap.battery_icon_6;
        else if (power == 255)
            drawable = R.drawable.battery_new_charging;
        return drawable;
    }

    public static BigDecimal getKaToKKa(int ka) {
        double kka = (double) ka / 1000;
        BigDecimal b = BigDecimal.valueOf(kka);
        // Whole thousands get no decimals (2000 gives 2); other values keep two places rounded
        // half up (1500 gives 1.50).
        if (ka % 1000 == 0) {
            b = b.setScale(0, BigDecimal.ROUND_HALF_UP);
        } else {
            b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        return b;
    }

    public static String getKaToKKaShowString(int ka) {
        return "" + getKaToKKa(ka);
    }
}
