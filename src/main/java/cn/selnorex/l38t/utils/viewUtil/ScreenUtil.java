/*
 * Converts dp and sp values to pixels with the display metrics of the context's resources, and
 * reports the display's width and height in pixels.
 */
package cn.selnorex.l38t.utils.viewUtil;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen size and unit conversion.
 */
public class ScreenUtil {

    /**
     * Example: 16 dp at density 2.0 gives 32.0 px; the float result is not rounded.
     */
    public static float dip2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * sp also scales with the user's font-size setting, so it can differ from dip2px for the same
     * value.
     */
    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
