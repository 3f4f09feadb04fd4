/*
 * Compound view that inflates a layout holding two value/unit text pairs and offers chainable
 * setters for them. Every constructor goes to initView, which looks up the four TextViews once.
 * Each text setter then writes its text and makes that view visible, so a view never set keeps
 * whatever visibility the layout gives it. Every setter returns this, so calls can be chained, as
 * in setTvValue("72").setTvUnit("bpm").
 */
package cn.selnorex.l38t.UI.draw;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;

public class TextViewWithUnit extends LinearLayout {
    private static final String TAG = TextViewWithUnit.class.getSimpleName();

    /**
     * Filled by initView and null if the layout lacks that id, which is why every setter checks
     * before using one.
     */
    private TextView tvValue, tvUnit,
            tvValue2, tvUnit2;

    public TextViewWithUnit(Context context) {
        super(context);
        initView(context);
    }

    public TextViewWithUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextViewWithUnit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TextViewWithUnit(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_textview_with_unit, this, true);
        tvValue = (TextView) findViewById(R.id.tv_value);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvValue2 = (TextView) findViewById(R.id.tv_value2);
        tvUnit2 = (TextView) findViewById(R.id.tv_unit2);
    }

    /**
     * Besides setting the text, makes the view visible, so a value hidden in the layout appears
     * once it is set.
     */
    public TextViewWithUnit setTvValue(String val) {
        if (tvValue != null) {
            tvValue.setText(val);
            tvValue.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * Applies the same colour to both value views; the unit views keep the colour the layout gives
     * them.
     */
    public TextViewWithUnit setTvValueColor(int color) {
        if (tvValue != null) {
            tvValue.setTextColor(color);
        }
        if (tvValue2 != null) {
            tvValue2.setTextColor(color);
        }
        return this;
    }

    public TextViewWithUnit setTvUnit(String val) {
        if (tvUnit != null) {
            tvUnit.setText(val);
            tvUnit.setVisibility(VISIBLE);
        }
        return this;
    }

    public TextViewWithUnit setTvValue2(String val) {
        if (tvValue2 != null) {
            tvValue2.setText(val);
            tvValue2.setVisibility(VISIBLE);
        }
        return this;
    }

    public TextViewWithUnit setTvUnit2(String val) {
        if (tvUnit2 != null) {
            tvUnit2.setText(val);
            tvUnit2.setVisibility(VISIBLE);
        }
        return this;
    }


}
