package cn.selnorex.l38t.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers.
 */
public class ImageUtil {
    /**
     * The bitmap scaled to width x height.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the bitmap as a JPEG named name in the app's files folder, recycling it after when
     * asked; false when it could not be written.
     */
    public static boolean writeBitmapToLocal(Context context, Bitmap bitmap, String name, boolean recycle) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
