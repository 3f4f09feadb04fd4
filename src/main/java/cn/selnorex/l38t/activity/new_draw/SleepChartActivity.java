package cn.selnorex.l38t.activity.new_draw;

/**
 * 睡眠图表界面. First version: only its name, for AppUtil and the chart base that name it; the
 * screen itself extends the chart base, which compiles only together with AppUtil, so it replaces
 * this once those compile.
 */
public interface SleepChartActivity {
}
