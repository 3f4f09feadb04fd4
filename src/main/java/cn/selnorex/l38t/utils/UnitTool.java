package cn.selnorex.l38t.utils;

import cn.selnorex.devicewidget.utils.DeviceStatusUtils;

import java.math.BigDecimal;

/**
 * Unit conversions for display: calories to kcal, metres to km, minutes to hours.
 */
public class UnitTool {

    public static BigDecimal getHalfUpValue(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /** Calories to kilocalories, as the widget shows them. */
    public static BigDecimal getKaToKKa(int ka) {
        return DeviceStatusUtils.getKaToKKa(ka);
    }

    public static String getKaToKKaShowString(int ka) {
        return DeviceStatusUtils.getKaToKKaShowString(ka);
    }

    /** Metres to kilometres, two decimals. */
    public static BigDecimal getMiToKm(int metres) {
        return getHalfUpValue(metres / 1000d, 2);
    }

    /** Metres to kilometres, at most two decimals: 1500 gives "1.5". */
    public static String getMiToKmShowString(double metres) {
        BigDecimal km = getHalfUpValue(metres / 1000d, 2);
        return km.signum() == 0 ? "0" : km.stripTrailingZeros().toPlainString();
    }

    /** Minutes to hours, one decimal: 90 gives "1.5". */
    public static String getMinToHourShowString(int min) {
        return getHalfUpValue(min / 60d, 1).stripTrailingZeros().toPlainString();
    }

    /** Minutes to {hours, minutes}. */
    public static int[] getMinToHourMin(int min) {
        return new int[]{min / 60, min % 60};
    }
}
