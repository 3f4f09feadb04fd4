/*
 * Compound view showing an integer temperature with a degree mark and a unit label. Setters return
 * this for chaining. showLargeStyle and showSmallStyle resize the value and degree texts, while
 * the unit text keeps the size the layout gives it.
 */
package cn.selnorex.l38t.UI.show;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.utils.viewUtil.ScreenUtil;

public class TemplatureView extends LinearLayout {
    private TextView tvValue, tvDegree, tvUnit;

    public TemplatureView(Context context) {
        super(context);
        initView(context);
    }

    public TemplatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TemplatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TemplatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_temp_view, this, true);
        tvValue = (TextView) findViewById(R.id.tv_value);
        tvDegree = (TextView) findViewById(R.id.tv_degree);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
    }

    /**
     * The value is kept only as text; no field holds the number for reading back.
     */
    public TemplatureView setValue(int tmp) {
        tvValue.setText(tmp + "");
        return this;
    }

    public TemplatureView setUnit(String unit) {
        // Concatenating with "" turns a null unit into the text "null".
        tvUnit.setText(unit + "");
        return this;
    }

    public TemplatureView showLargeStyle() {
        // Sizes come from ScreenUtil.sp2px of 8 and 4 here, and of 5 and 2 in showSmallStyle, so
        // the value text stays larger than the degree mark in both styles.
        tvValue.setTextSize(ScreenUtil.sp2px(getContext(), 8.0F));
        tvDegree.setTextSize(ScreenUtil.sp2px(getContext(), 4.0F));

        return this;
    }

    public TemplatureView showSmallStyle() {
        tvValue.setTextSize(ScreenUtil.sp2px(getContext(), 5.0F));
        tvDegree.setTextSize(ScreenUtil.sp2px(getContext(), 2.0F));
        return this;
    }
}
