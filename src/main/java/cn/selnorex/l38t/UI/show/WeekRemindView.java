/*
 * Shows seven clickable day cells and keeps which ones are chosen as a string of '1' and '0'
 * characters. Each child of ll_parent carries its state as a Character tag, and setViewSelected
 * and setViewNotSelected always change the tag and the background together. initView must run
 * first, because it tags every child as not selected, which gives getViewTagValue and the click
 * listener a tag to read. setValue writes the state from a string, a click toggles one cell, and
 * getValue reads the state back in child order.
 */
package cn.selnorex.l38t.UI.show;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;

/**
 * 用于展示周提醒的一个自定义View
 */

public class WeekRemindView extends LinearLayout {
    /**
     * These are the tag values stored on each day cell; setViewValue and getViewTagValue treat any
     * character other than IS_NOT_SELECTED as selected.
     */
    private static final char IS_SELECTED = '1';
    private static final char IS_NOT_SELECTED = '0';

    private String[] weekDesc;
    private LinearLayout llParent;

    public WeekRemindView(Context context) {
        super(context);
        initView(context);
    }

    public WeekRemindView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeekRemindView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WeekRemindView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_view_week_remind, this, true);
        // The array needs at least seven entries, because indexes 0 to 6 are read below for the
        // day labels.
        weekDesc = context.getResources().getStringArray(R.array.week_desc);
        llParent = findViewById(R.id.ll_parent);
        // Every child is tagged here before any click can happen, so the (char) casts on getTag
        // find a Character tag.
        for (int i = 0; i < llParent.getChildCount(); i++) {
            llParent.getChildAt(i).setOnClickListener(onClickListener);
            setViewValue(llParent.getChildAt(i), IS_NOT_SELECTED);
        }
        // 设置星期描述（多语言处理-读取 arrays 文件中的内容设置文本）
        ((TextView)findViewById(R.id.tv_mon)).setText(weekDesc[0]);
        ((TextView)findViewById(R.id.tv_tues)).setText(weekDesc[1]);
        ((TextView)findViewById(R.id.tv_wed)).setText(weekDesc[2]);
        ((TextView)findViewById(R.id.tv_thu)).setText(weekDesc[3]);
        ((TextView)findViewById(R.id.tv_fri)).setText(weekDesc[4]);
        ((TextView)findViewById(R.id.tv_sat)).setText(weekDesc[5]);
        ((TextView)findViewById(R.id.tv_sun)).setText(weekDesc[6]);
    }

    /**
     * The value needs at least seven characters, and the i-th character drives the i-th child of
     * ll_parent. Null, empty or shorter input leaves the cells as they are, and extra characters
     * are dropped. For example, "1010000xyz" selects the first and third cells and clears the
     * other five; a character such as 'x' in the first seven would also select its cell.
     */
    public void setValue(String value) {
        if (TextUtils.isEmpty(value) || value.length() < 7) {
            return;
        }

        value = value.substring(0, 7);

        for (int i = 0; i < value.length(); i++) {
            setViewValue(llParent.getChildAt(i), value.charAt(i));
        }
    }

    private void setViewValue(View view, char tag) {
        if (tag == IS_NOT_SELECTED) {
            setViewNotSelected(view);
        }
        else {
            setViewSelected(view);
        }
    }

    /**
     * Monday and Sunday cells get their own drawables, and all other cells share one. The tag is
     * set in every branch, so getValue matches what is drawn.
     */
    private void setViewSelected(View v) {
        if (v.getId() == R.id.rl_mon) {
            v.setTag(IS_SELECTED);
            v.setBackgroundResource(R.drawable.week_view_monday_selected);
        }
        else if (v.getId() == R.id.rl_sun) {
            v.setTag(IS_SELECTED);
            v.setBackgroundResource(R.drawable.week_view_sunday_selected);
        }
        else {
            v.setTag(IS_SELECTED);
            v.setBackgroundResource(R.drawable.week_view_selected);
        }
    }

    private void setViewNotSelected(View v) {
        if (v.getId() == R.id.rl_mon) {
            v.setTag(IS_NOT_SELECTED);
            v.setBackgroundResource(R.drawable.week_view_monday_not_selected);
        }
        else if (v.getId() == R.id.rl_sun) {
            v.setTag(IS_NOT_SELECTED);
            v.setBackgroundResource(R.drawable.week_view_sunday_not_selected);
        }
        else {
            v.setTag(IS_NOT_SELECTED);
            v.setBackgroundResource(R.drawable.week_view_not_selected);
        }
    }

    /**
     * Turns the stored tag into '0' or '1'; the cast unboxes the Character set by setViewSelected
     * or setViewNotSelected.
     */
    private char getViewTagValue(View view) {
        char value = (char)view.getTag();
        if (value == IS_NOT_SELECTED) {
            return IS_NOT_SELECTED;
        }
        else {
            return IS_SELECTED;
        }
    }

    /**
     * Builds one character per child in layout order. With seven cells the result has the form
     * setValue accepts, e.g. "0100001".
     */
    public String getValue() {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < llParent.getChildCount(); i++) {
            sb.append(getViewTagValue(llParent.getChildAt(i)));
        }
        return sb.toString();
    }


    /**
     * A click flips only the tapped cell between the two states, reading its current state from
     * the tag.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((char)v.getTag() == IS_NOT_SELECTED) {
                setViewSelected(v);
            }
            else {
                setViewNotSelected(v);
            }
        }
    };


}
