/*
 * Row of day toggles that is stored and exchanged as a string of '0' and '1' characters. initView
 * unchecks every child of ll_parent, and setValue applies the first seven characters to the first
 * seven children in order. getValue reads the children back as one character each. Each loop casts
 * the children it visits to ToggleButton.
 */
package cn.selnorex.l38t.UI.show;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import cn.selnorex.l38t.R;

/**
 * Description: 新版的周View
 */
public class NewWeekView extends LinearLayout {
    private LinearLayout llParent;
    /**
     * When a value is applied, only IS_NOT_SELECTED is tested; any other character counts as
     * selected.
     */
    private static final char IS_SELECTED = '1';
    private static final char IS_NOT_SELECTED = '0';

    public NewWeekView(Context context) {
        super(context);
        initView(context);
    }

    public NewWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NewWeekView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_new_week_view, this, true);
        llParent = (LinearLayout) findViewById(R.id.ll_parent);
        for (int i = 0; i < llParent.getChildCount(); i++) {
            ToggleButton button = (ToggleButton) llParent.getChildAt(i);
            setViewValue(button, IS_NOT_SELECTED);
        }
    }

    /**
     * 设置数据
     */
    public void setValue(String value) {
        // A null or empty string, or one shorter than seven characters, is ignored and leaves the
        // toggles as they were; a longer one is cut to seven, so "1010101xx" sets seven toggles.
        if (!TextUtils.isEmpty(value)) {
            if (value.length() >= 7) {
                String values = value.substring(0, 7);
                for (int i = 0; i < values.length(); i++) {
                    ToggleButton button = (ToggleButton) llParent.getChildAt(i);
                    setViewValue(button, values.charAt(i));
                }
            }
        }
    }

    /**
     * For example, '0' unchecks the button, while '1', 'x' or ' ' all check it.
     */
    private void setViewValue(ToggleButton button, char value) {
        if (value == IS_NOT_SELECTED) {
            button.setChecked(false);
        } else {
            button.setChecked(true);
        }
    }

    private char getViewTagValue(ToggleButton button) {
        char selectValue = IS_NOT_SELECTED;
        if (button.isChecked()) {
            selectValue = IS_SELECTED;
        } else {
            selectValue = IS_NOT_SELECTED;
        }
        return selectValue;
    }

    /**
     * 返回数据
     *
     * @return one '0'/'1' character per child, from the last child to the first
     */
    public String getValue() {
        // With the children off, on, on from first to last, the result is "110".
        StringBuilder result = new StringBuilder("");
        for (int i = llParent.getChildCount() - 1; i >= 0; i--) {
            ToggleButton button = (ToggleButton) llParent.getChildAt(i);
            result.append(getViewTagValue(button));
        }
        return result.toString();
    }
}
