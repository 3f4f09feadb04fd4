package cn.selnorex.l38t.utils.viewUtil;

import android.content.Context;

/**
 * Short toasts from any thread (through ToastHelper).
 */
public class ToastViewUtil {

    public static void showShortToast(Context context, String msg) {
        ToastHelper.getInstance(context).show(msg);
    }
}
