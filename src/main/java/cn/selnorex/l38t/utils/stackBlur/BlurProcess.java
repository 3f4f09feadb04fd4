/*
 * Blur routines take a bitmap and a radius and return a blurred bitmap.
 */
package cn.selnorex.l38t.utils.stackBlur;

import android.graphics.Bitmap;

interface BlurProcess {

    Bitmap blur(Bitmap bitmap, float blurRadius);
}
