/*
 * Shows a clear icon as the end compound drawable while the field holds text, and removes it when
 * the field is empty. init sizes the icon and installs a watcher that re-checks after every edit.
 * A touch released over the icon's strip at the right edge empties the text instead of passing the
 * event to EditText.
 */
package cn.selnorex.l38t.UI.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its end while it holds text; a tap on the button empties it.
 */
public class AutoDelEditText extends EditText {
    private Drawable clear;

    public AutoDelEditText(Context context) {
        super(context);
        init();
    }

    public AutoDelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is 1.5 times the text size; for example, 16px text gives a 24px square. Bounds
        // must be set here because setCompoundDrawables uses them as given.
        int size = (int) (getTextSize() * 1.5f);
        clear.setBounds(0, 0, size, size);
        showClear();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClear();
            }
        });
    }

    private void showClear() {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the start, top and bottom drawables already set and swaps only the end one.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clear : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is checked, so the down and move events still reach EditText first. The
        // hit strip runs from the icon's width inside the right padding to the edge.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
