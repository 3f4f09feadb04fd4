/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager taken from the
 * field's own context.
 */
package cn.selnorex.l38t.utils.viewUtil;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The soft keyboard.
 */
public class KeyboardTools {
    /**
     * Shows the keyboard for the field, or hides it.
     */
    public static void KeyBoard(EditText editText, boolean show) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // SHOW_IMPLICIT makes this an implicit request, and the field normally needs focus for
            // the keyboard to appear.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding goes through the field's window token, so the field must be attached to a
            // window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
