/*
 * Shows sleep for a day, week or month on a SleepTimeView chart, next to the total, the average
 * per night, and the deep, light and awake figures. init creates SleepChartDataHelper; its
 * response is moved to the UI thread and passed to showViews, and init then selects type 1.
 * selectTimeType stores timeType, lays out the chart and calls loadData for dateNow. requestData
 * first shows the local database and then, when a network is connected, asks the server. After a
 * band sync the local data is shown again for the current date and type.
 */
package cn.selnorex.l38t.activity.new_draw;

import android.view.LayoutInflater;
import android.view.View;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.cardview.base.CardTopView;
import cn.selnorex.l38t.UI.draw.TextViewWithUnit;
import cn.selnorex.l38t.UI.showView.datachart.SleepTimeView;
import cn.selnorex.l38t.activity.new_draw.base.BaseChartActivity;
import cn.selnorex.l38t.model.draw.SleepChartDataHelper;
import cn.selnorex.l38t.utils.UnitTool;
import cn.selnorex.l38t.utils.viewUtil.ScreenUtil;
import cn.selnorex.netlib.util.NetworkUtil;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 睡眠图表界面: a day (minutes asleep in each hour), a week or a month (minutes asleep each
 * night), the total and nightly average, and the deep, light and awake minutes.
 */
public class SleepChartActivity extends BaseChartActivity {
    /**
     * Null until initView creates it. selectTimeType checks it before use.
     */
    private SleepTimeView sleepTimeView;
    private TextViewWithUnit tvwuTotal;
    private TextViewWithUnit tvwuAvg;
    private TextViewWithUnit tvwuDeep;
    private TextViewWithUnit tvwuLight;
    private TextViewWithUnit tvwuAwake;

    /**
     * Created in init. onDestroy checks it for null in case init never ran.
     */
    private SleepChartDataHelper sleepDataHelper;

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.actiity_title_sleep));
        View sleepView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_sleep_chart, null);
        addBottomView(sleepView);

        ((CardTopView) sleepView.findViewById(R.id.ctv_sleep_total)).setIvIcon(R.mipmap.sleep_icon)
                .setTvName(getString(R.string.actiity_title_sleep)).setIvInfoVisibility(false);
        ((CardTopView) sleepView.findViewById(R.id.ctv_sleep_info)).setIvIcon(R.mipmap.sleep_icon)
                .setTvName(getString(R.string.sleep_detail)).setIvInfoVisibility(false);
        tvwuTotal = (TextViewWithUnit) sleepView.findViewById(R.id.tvwu_sleep_total);
        tvwuAvg = (TextViewWithUnit) sleepView.findViewById(R.id.tvwu_sleep_avg);
        tvwuDeep = (TextViewWithUnit) sleepView.findViewById(R.id.tvwu_deep);
        tvwuLight = (TextViewWithUnit) sleepView.findViewById(R.id.tvwu_light);
        tvwuAwake = (TextViewWithUnit) sleepView.findViewById(R.id.tvwu_awake);
        int color = getResources().getColor(R.color.sleep_draw_color);
        // Total and average show 0 hours 0 minutes until data arrives.
        setHourMin(tvwuTotal.setTvValueColor(color), 0);
        setHourMin(tvwuAvg.setTvValueColor(color), 0);
        tvwuDeep.setTvValue("0").setTvUnit(getString(R.string.unit_activetime));
        tvwuLight.setTvValue("0").setTvUnit(getString(R.string.unit_activetime));
        tvwuAwake.setTvValue("0").setTvUnit(getString(R.string.unit_activetime));

        // The switch reports its choice through the three onDayWeekMonthView...Selected overrides
        // below.
        timeView.showDayWeekMonth();

        emptyView.setIvEmpty(R.mipmap.sleep_icon);
        sleepTimeView = new SleepTimeView(this);
        addDataChartView(sleepTimeView);
    }

    private void setHourMin(TextViewWithUnit view, float minutes) {
        // Math.round turns the float into whole minutes before the split, so 437.6 becomes 438.
        // hourMin[0] is shown with the hours unit and hourMin[1] with the minutes unit.
        int[] hourMin = UnitTool.getMinToHourMin(Math.round(minutes));
        view.setTvValue(hourMin[0] + "").setTvUnit(getString(R.string.sleeps_hint_hours))
                .setTvValue2(hourMin[1] + "").setTvUnit2(getString(R.string.sleeps_hint_mins));
    }

    private void selectTimeType(int type) {
        // The switch calls back while the screen is built, before the chart is there.
        if (null != sleepTimeView) {
            // Resets the chart to the screen width before each new layout.
            sleepTimeView.setOriSelfWidth(ScreenUtil.getScreenWidth(this));
            // The values 1, 2 and 3 come from the left, centre and right of the switch.
            timeType = type;
            setDataChartLayout(timeType);
            // Results come back later through the helper's response, not from this call.
            loadData(dateNow);
        }
    }

    @Override
    protected void onDayWeekMonthViewLeftSelected() {
        selectTimeType(1);
    }

    @Override
    protected void onDayWeekMonthViewCenterSelected() {
        selectTimeType(2);
    }

    @Override
    protected void onDayWeekMonthViewRightSelected() {
        selectTimeType(3);
    }

    @Override
    public void init() {
        super.init();
        sleepDataHelper = new SleepChartDataHelper();
        sleepDataHelper.setResponse(new SleepChartDataHelper.SleepDataResponse() {
            @Override
            public void onSuccessed(final Date startDate, final LinkedHashMap<Integer, Float> sleeps, final float deep,
                                    final float light, final float awake, final int nights) {
                // showViews touches views, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showViews(startDate, sleeps, deep, light, awake, nights);
                    }
                });
            }
        });
        // Starts on choice 1. If the chart is not built yet, selectTimeType does nothing.
        selectTimeType(1);
    }

    private void showViews(Date startDate, LinkedHashMap<Integer, Float> sleeps, float deep, float light, float awake,
                           int nights) {
        sleepTimeView.setStartDate(startDate);
        sleepTimeView.setTimeType(timeType);
        sleepTimeView.setDatas(sleeps);
        // Sleep is the deep and light time; the awake time is apart.
        setHourMin(tvwuTotal, deep + light);
        // For example, 300 deep plus 540 light minutes over 2 nights gives 420 minutes, shown as
        // an average. With zero nights the average is set to 0 rather than dividing by zero.
        setHourMin(tvwuAvg, nights > 0 ? (deep + light) / nights : 0);
        // Each figure is rounded to 0 decimal places with getHalfUpValue before it is shown.
        tvwuDeep.setTvValue(UnitTool.getHalfUpValue(deep, 0) + "");
        tvwuLight.setTvValue(UnitTool.getHalfUpValue(light, 0) + "");
        tvwuAwake.setTvValue(UnitTool.getHalfUpValue(awake, 0) + "");
        // With zero nights the empty view replaces the chart, but the figures above are still
        // updated.
        if (nights == 0) {
            showEmptyView();
        } else {
            addDataChartView(sleepTimeView);
        }
    }

    @Override
    protected void requestData(Date now, Date startTime, Date endTime, int timeType) {
        super.requestData(now, startTime, endTime, timeType);
        // Local data is shown first, so something appears even offline. The server is asked only
        // when a network is connected.
        sleepDataHelper.showLocalDatabase(now, timeType);
        if (NetworkUtil.isNetworkConnected(this)) {
            sleepDataHelper.requestData(now, timeType);
        }
    }

    @Override
    protected void syncBandDataSuccess() {
        super.syncBandDataSuccess();
        // The sync has stored new data locally, so the current date and type are reloaded from
        // there.
        sleepDataHelper.showLocalDatabase(dateNow, timeType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != sleepDataHelper) {
            sleepDataHelper.onDestory();
        }
    }
}
