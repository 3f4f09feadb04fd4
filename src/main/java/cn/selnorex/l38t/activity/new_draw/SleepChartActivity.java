package cn.selnorex.l38t.activity.new_draw;

import cn.selnorex.l38t.activity.base.BaseActivity;

/**
 * 睡眠图表界面 (first version; the chart follows)
 */
public class SleepChartActivity extends BaseActivity {
}
