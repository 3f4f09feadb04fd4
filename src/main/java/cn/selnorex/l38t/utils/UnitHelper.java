/*
 * Static conversions of height and weight between metric and imperial, working on text fields or
 * their strings. parse turns text that is not a number into 0, so a blank field converts to 0
 * rather than failing.
 */
package cn.selnorex.l38t.utils;

import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.app.GlobalApp;

/**
 * Height and weight between metric (cm, kg) and imperial (feet'inches", lbs), and the unit labels
 * by unit index (0 metric, 1 imperial).
 */
public class UnitHelper {

    /**
     * Exact inches to centimetres, used in both directions.
     */
    private static final float CM_PER_INCH = 2.54f;
    /**
     * Pounds per kilogram; division by it gives the way back.
     */
    private static final float LBS_PER_KG = 2.2046226f;
    /**
     * getInstance returns this, but every conversion here is static.
     */
    private static UnitHelper instance;

    public static synchronized UnitHelper getInstance() {
        if (instance == null) {
            instance = new UnitHelper();
        }
        return instance;
    }

    /** "170" cm gives {5, 7}: whole feet and the rounded inches left over. */
    public static int[] switchCmToFtIn(String cm) {
        // 170 / 2.54 = 66.93, rounded to 67, which is 5 feet and 7 inches. The inches left over
        // are always from 0 to 11.
        int inches = Math.round(parse(cm) / CM_PER_INCH);
        return new int[]{inches / 12, inches % 12};
    }

    /** "5'7\"" gives 170.18 cm; a text without the inch part counts whole feet. */
    public static float getSwitchHeightFtInToCm(String ftIn) {
        // "5'7\"" becomes ["5", "7"], which is 67 inches. For "6'", split drops the empty last
        // part, which leaves 72 inches.
        String[] parts = ftIn.replace("\"", "").trim().split("'");
        float inches = parse(parts[0]) * 12;
        if (parts.length > 1) {
            inches += parse(parts[1]);
        }
        return inches * CM_PER_INCH;
    }

    public static float getSwitchHeightFtInToCm(TextView tv) {
        return getSwitchHeightFtInToCm(tv.getText().toString());
    }

    public static float getNowCmHeightValue(String cm) {
        return parse(cm);
    }

    public static float getNowCmHeightValue(TextView tv) {
        return parse(tv.getText().toString());
    }

    /**
     * "70" gives 154.32. There is no rounding here; callers such as the weight wheel round.
     */
    public static float switchWeightKgToLbs(String kg) {
        return parse(kg) * LBS_PER_KG;
    }

    /**
     * "154.3" gives about 69.99 kg.
     */
    public static float switchWeightLbsToKg(String lbs) {
        return parse(lbs) / LBS_PER_KG;
    }

    public static float getSwitchWeightLbsToKg(TextView tv) {
        return switchWeightLbsToKg(tv.getText().toString());
    }

    public static float getNowWeightValue(String kg) {
        return parse(kg);
    }

    public static float getNowKgWeightValue(TextView tv) {
        return parse(tv.getText().toString());
    }

    public static String[] getArrHeightUnit() {
        return units(R.string.unit_cm, R.string.unit_ft_in);
    }

    public static String[] getArrWeightUnit() {
        return units(R.string.unit_kg, R.string.unit_lbs);
    }

    public static String[] getArrDistanceUnit() {
        return units(R.string.unit_distance, R.string.unit_distance_miles);
    }

    /**
     * Metric label at index 0 and imperial at index 1, matching the unit index used elsewhere.
     */
    private static String[] units(int metric, int imperial) {
        return new String[]{GlobalApp.getAppContext().getString(metric), GlobalApp.getAppContext().getString(imperial)};
    }

    /** The trimmed text as a number; anything else gives 0. */
    private static float parse(String text) {
        // Only a NumberFormatException is turned into 0.
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
