/*
 * Vibrates the device either for a given number of seconds or in a fixed pattern played once.
 */
package cn.selnorex.l38t.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {


    public static void Vibrate(Context context, long seconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(1000 * seconds);
    }


    public static void Vibrate(Context context) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {100, 1000, 1000, 1000, 1000, 1000};
        // Waits 100 ms, then buzzes three times for 1000 ms each with 1000 ms gaps; -1 means no
        // repeat.
        vib.vibrate(pattern, -1);
    }
}
