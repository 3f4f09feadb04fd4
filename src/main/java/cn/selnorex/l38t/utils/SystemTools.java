package cn.selnorex.l38t.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Version compare and view capture.
 */
public class SystemTools {

    /**
     * True when remote is a newer version than local, part by part: "2.9.46" is newer than
     * "2.9.5". Only the digits of a part count; a part without any counts as 0.
     */
    public static boolean checkVerison(String local, String remote) {
        if (remote == null) {
            return false;
        }
        String[] localParts = local == null ? new String[0] : local.trim().split("\\.");
        String[] remoteParts = remote.trim().split("\\.");
        for (int i = 0; i < Math.max(localParts.length, remoteParts.length); i++) {
            int l = i < localParts.length ? toInt(localParts[i]) : 0;
            int r = i < remoteParts.length ? toInt(remoteParts[i]) : 0;
            if (l != r) {
                return r > l;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        try {
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The view as drawn now, in a bitmap of its size.
     */
    public static Bitmap shotView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
