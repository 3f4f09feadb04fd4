/*
 * Configures the shared BaseDataChartView for step data, with the sport drawing colour, the
 * axis-line and unselected-circle colours, a steps unit and a half-up number of 0.
 */
package cn.selnorex.l38t.UI.showView.datachart;

import android.content.Context;
import android.util.AttributeSet;

import cn.selnorex.l38t.R;

public class SportStepView extends BaseDataChartView {

    //当在XML布局文件中使用标签来创建一个组件对象时（带属性）
    public SportStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //当在代码中通过new操作符来创建一个组件对象时使用
    public SportStepView(Context context) {
        super(context);
        init(context);
    }

    public SportStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SportStepView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs after the base constructor in all four constructors. Unlike SleepTimeView, it leaves
     * the draw-top type at whatever the base view holds.
     */
    private void init(Context context) {
        circleColor = context.getResources().getColor(R.color.sport_draw_color);
        yLineColor = context.getResources().getColor(R.color.activity_bg_color);
        circleNotSelectedColor = context.getResources().getColor(R.color.circle_not_selected_color);
        setUnit(getContext().getString(R.string.bar_unit_steps));
        setHalfUpNum(0);
    }
}
