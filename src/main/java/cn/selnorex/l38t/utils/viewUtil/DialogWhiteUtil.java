package cn.selnorex.l38t.utils.viewUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * A plain light dialog with a message and an OK button that closes it.
 */
public class DialogWhiteUtil {

    public static Dialog createDialogPositive(Context context, String message) {
        return new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
