/*
 * Shows a step chart for a week or a month, with totals, averages and per-point details of
 * calories, distance, active time and step rank. init builds a SportDataHelper, registers a
 * callback that forwards its result maps to showViews on the UI thread, and then selects the week
 * view. requestData reads the local database first and, when a network is connected, asks the
 * helper for remote data 500 ms later on a background thread. Tapping a chart point fills the
 * detail fields from the helper's maps, keyed by the point's timeIndex. In month view the chart
 * scrolls to about today's position.
 */
package cn.selnorex.l38t.activity.new_draw;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.cardview.base.CardTopView;
import cn.selnorex.l38t.UI.draw.TextViewWithUnit;
import cn.selnorex.l38t.UI.showView.datachart.BaseDataChartView;
import cn.selnorex.l38t.UI.showView.datachart.SportStepView;
import cn.selnorex.l38t.activity.new_draw.base.BaseChartActivity;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.l38t.model.draw.SportDataHelper;
import cn.selnorex.l38t.utils.AlgorithmUtil;
import com.selnorex.bluetooth.utils.BackgroundThread;
import cn.selnorex.l38t.utils.UnitTool;
import cn.selnorex.l38t.utils.viewUtil.DateDrawTool;
import cn.selnorex.l38t.utils.viewUtil.ScreenUtil;
import cn.selnorex.netlib.util.DateUtil;
import cn.selnorex.netlib.util.NetworkUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 运动图表界面
 */

public class SportChartActivity extends BaseChartActivity {
    private static final String TAG = SportChartActivity.class.getSimpleName();
    private SportStepView sportStepView;//显示步数view
    private TextViewWithUnit tvwuTotalStep;//总步数(sumsteps)
    private TextViewWithUnit tvwuAvgStep;//平均步数(avgSteps)
    private TextViewWithUnit tvwuCal;//卡路里消耗(calorie)
    private TextViewWithUnit tvwuDis;//距离(distance)
    private TextViewWithUnit tvwuTime;//时间(time)
    private TextView tvCalTip;//fat数值提示
    private TextView tvDisTip;//跑道数
    private TextView tvTimeTip;//步数排名
    private LinearLayout llBottom;

    private CardTopView ctvSportTotal;
    private CardTopView ctvSportInfo;

    private SportDataHelper sportDataHelper;
    /**
     * Pixel offset written by showCurrentStepView and read later by scrollRunnable when it scrolls
     * the chart.
     */
    private int scrollWidth;

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.actiity_title_sport));
        // Inflated without a parent; addBottomView is what places it in the screen.
        View sportView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_sport_chart, null);
        addBottomView(sportView);

        llBottom = (LinearLayout) sportView.findViewById(R.id.ll_bottom);
        ctvSportTotal = (CardTopView) llBottom.findViewById(R.id.ctv_sport_total);
        ctvSportInfo = (CardTopView) llBottom.findViewById(R.id.ctv_sport_info);
        tvwuTotalStep = (TextViewWithUnit) llBottom.findViewById(R.id.tvwu_total_step);
        tvwuAvgStep = (TextViewWithUnit) llBottom.findViewById(R.id.tvwu_avg_step);
        tvwuCal = (TextViewWithUnit) llBottom.findViewById(R.id.tvwu_cal);
        tvCalTip = (TextView) llBottom.findViewById(R.id.tv_cal_tip);
        tvwuDis = (TextViewWithUnit) llBottom.findViewById(R.id.tvwu_dis);
        tvDisTip = (TextView) llBottom.findViewById(R.id.tv_dis_tip);
        tvwuTime = (TextViewWithUnit) llBottom.findViewById(R.id.tvwu_time);
        tvTimeTip = (TextView) llBottom.findViewById(R.id.tv_time_tip);

        ctvSportTotal.setIvIcon(R.mipmap.step_icon).setTvName(getString(R.string.sport_info)).setIvInfoVisibility(false);
        ctvSportInfo.setIvIcon(R.mipmap.run_icon).setTvName(getString(R.string.sport_detail)).setIvInfoVisibility(false);
        // Every field starts at "0" so the card shows zeros until the first data response arrives.
        tvwuTotalStep.setTvValue("0").setTvUnit(getString(R.string.unit_steps)).setTvValueColor(getResources().getColor(R.color.sport_text_color));
        tvwuAvgStep.setTvValue("0").setTvUnit(getString(R.string.unit_steps)).setTvValueColor(getResources().getColor(R.color.sport_text_color));
        tvwuCal.setTvValue("0").setTvUnit(getString(R.string.unit_calories)).setTvValueColor(getResources().getColor(R.color.black));
        tvwuDis.setTvValue("0").setTvUnit(getString(R.string.unit_distance)).setTvValueColor(getResources().getColor(R.color.black));
        tvwuTime.setTvValue("0").setTvUnit(getString(R.string.unit_activetime)).setTvValueColor(getResources().getColor(R.color.black));

        tvCalTip.setText(getString(R.string.sport_detail_fat, "0.0"));
        tvDisTip.setText(getString(R.string.sport_detail_playground, "0"));
        tvTimeTip.setText(getString(R.string.sport_detail_step_rank, "0%"));

        timeView.showWeekMonth();

        initChartView();
    }

    private void initChartView() {
        emptyView.setIvEmpty(R.mipmap.iv_sport_nodata);
        //运动graph
        sportStepView = new SportStepView(this);
        sportStepView.setSelectPointListener(new BaseDataChartView.SelectPointListener() {
            @Override
            public void onPointSelected(BaseDataChartView.DataPoint mDataPoint) {
                // All four helper maps share this timeIndex key, and each one is checked on its
                // own. A missing key resets only its own field to zero, so one point can show
                // calories but no distance.
                int timeIndex = mDataPoint.timeIndex;
                if (sportDataHelper.getSportCalories().containsKey(timeIndex)) {
                    Float cal = sportDataHelper.getSportCalories().get(timeIndex);
                    // The calories are cut to an int before conversion, so a stored 1234.7 is
                    // passed as 1234.
                    BigDecimal cals = UnitTool.getKaToKKa(cal.intValue());
                    tvwuCal.setTvValue(cals + "");
                    tvCalTip.setText(getString(R.string.sport_detail_fat, AlgorithmUtil.getCalorieToFat(cals.floatValue()) + ""));
                } else {
                    tvwuCal.setTvValue("0");
                    tvCalTip.setText(getString(R.string.sport_detail_fat, "0.0"));
                }

                //距离
                //用户单位
                if (AppConfig.getLocalUnit() == 1) {//英制
                    tvwuDis.setTvUnit(getString(R.string.unit_distance_miles));
                } else {//公制
                    tvwuDis.setTvUnit(getString(R.string.unit_distance));
                }

                if (sportDataHelper.getSportDistances().containsKey(timeIndex)) {
                    Float distance = sportDataHelper.getSportDistances().get(timeIndex);
                    double num;
                    if (AppConfig.getLocalUnit() == 1) {//英制
                        //km to mi *0.6214
                        num = distance * 0.6214;
                    } else {//公制
                        num = distance;
                    }
                    // The playground tip is worked out from the unconverted distance cut to an
                    // int, so it does not change with the unit setting.
                    BigDecimal km = UnitTool.getMiToKm(distance.intValue());
                    String distanceText = UnitTool.getMiToKmShowString(num);
                    tvwuDis.setTvValue(distanceText + "");
                    tvDisTip.setText(getString(R.string.sport_detail_playground, AlgorithmUtil.getKilometreToPlayground(km.floatValue()) + ""));
                } else {
                    tvwuDis.setTvValue("0");
                    tvDisTip.setText(getString(R.string.sport_detail_playground, "0"));
                }

                if (sportDataHelper.getSportDurations().containsKey(timeIndex)) {
                    Float duration = sportDataHelper.getSportDurations().get(timeIndex);
                    // Duration is shown as a whole number, with the fraction dropped rather than
                    // rounded.
                    tvwuTime.setTvValue(duration.intValue() + "");
                } else {
                    tvwuTime.setTvValue("0");
                }

                if (sportDataHelper.getSportSteps().containsKey(timeIndex)) {
                    Float step = sportDataHelper.getSportSteps().get(timeIndex);
                    // The global rank is looked up from the step count cut to an int and shown as
                    // a percentage.
                    tvTimeTip.setText(getString(R.string.sport_detail_step_rank, AlgorithmUtil.getStepGlobalRank(step.intValue()) + "%"));
                } else {
                    tvTimeTip.setText(getString(R.string.sport_detail_step_rank, "0%"));
                }
            }

            @Override
            public void onViewTouchDown() {

            }
        });

        addDataChartView(sportStepView);
    }

    @Override
    protected void onDayWeekMonthViewLeftSelected() {
        super.onDayWeekMonthViewLeftSelected();
        if (null != sportStepView) {
            // Resets the chart width to one screen before the period changes. timeType is then set
            // before setDataChartLayout and loadData, because both read the new period.
            sportStepView.setOriSelfWidth(ScreenUtil.getScreenWidth(this));
            //2: week
            timeType = 2;
            setDataChartLayout(timeType);
            loadData(dateNow);
        }
    }

    @Override
    protected void onDayWeekMonthViewRightSelected() {
        super.onDayWeekMonthViewRightSelected();
        if (null != sportStepView) {
            // Same order as the week case, but for the month period (3).
            sportStepView.setOriSelfWidth(ScreenUtil.getScreenWidth(this));
            //3: month
            timeType = 3;
            setDataChartLayout(timeType);
            loadData(dateNow);
        }
    }


    @Override
    public void init() {
        super.init();

        // Must exist before onDayWeekMonthViewLeftSelected below, because the point listener and
        // the data callbacks all go through this helper.
        sportDataHelper = new SportDataHelper(this);
        sportDataHelper.setSportDataResponse(new SportDataHelper.SportDataResponse() {
            @Override
            public void doResponseSuccess(final Date startDate, final LinkedHashMap<Integer, Float> sportSteps, final LinkedHashMap<Integer, Float> sportCalories, final LinkedHashMap<Integer, Float> sportDistances, final LinkedHashMap<Integer, Float> sportDurations) {
                // The helper may answer on a worker thread, so the views are only touched after
                // posting to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showViews(startDate, sportSteps, sportCalories, sportDistances, sportDurations);
                    }
                });
            }
        });
        // The screen opens on the week view, which also starts the first data load.
        onDayWeekMonthViewLeftSelected();
    }

    private void showViews(final Date startDate, final LinkedHashMap<Integer, Float> sportSteps, final LinkedHashMap<Integer, Float> sportCalories, final LinkedHashMap<Integer, Float> sportDistances, final LinkedHashMap<Integer, Float> sportDurations) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sportStepView.setStartDate(startDate);
                sportStepView.setTimeType(timeType);
                sportStepView.setDatas(sportSteps);

                //总数(total sum)
                float sum = 0;
                // In month view an empty result still scrolls the chart to today.
                if (sportSteps.size() == 0 && timeType == 3) {
                    showCurrentStepView();
                }
                for (Integer key : sportSteps.keySet()) {
                    Float value = sportSteps.get(key);
                    sum += value;

                    // Any month key above 15 posts a scroll to today, and each such key posts it
                    // again with the same offset.
                    if (key > 15 && timeType == 3) {
                        showCurrentStepView();
                    }
                }
                //平均值
                float num = sportSteps.keySet().size();
                float avgNum = sum / num;
                if (sum > 0) {
                    // Rounded half-up to zero decimals before display.
                    tvwuTotalStep.setTvValue(UnitTool.getHalfUpValue(sum, 0) + "");
                } else {
                    tvwuTotalStep.setTvValue("0");
                }
                if (avgNum > 0) {
                    tvwuAvgStep.setTvValue(UnitTool.getHalfUpValue(avgNum, 0) + "");
                } else {
                    tvwuAvgStep.setTvValue("0");
                }

                // Only the week view switches to the empty view. A month with no data still shows
                // the chart.
                if (sportSteps.size() <= 0 && timeType == 2) {
                    showEmptyView();
                } else {
                    addDataChartView(sportStepView);
                }
            }
        });

    }

    private void showLastNetworkDbData() {
        Date startTime = dateNow;
        Date endTime = dateNow;

        // Week (2) runs from the Sunday to the Saturday around dateNow, and month (3) covers the
        // whole calendar month. Any other type uses dateNow for both ends.
        switch (timeType) {
            case 2:
                startTime = DateDrawTool.getNowSunday(dateNow);
                endTime = DateDrawTool.getNowSaturday(dateNow);
                break;
            case 3:
                startTime = DateDrawTool.getCurrentDateMonthBeginDate(dateNow);
                endTime = DateDrawTool.getCurrentDateMonthEndDate(dateNow);
                break;
        }
        String ubdId = UserBindDevice.getBindDeviceId(AccountConfig.getUserId());
        // The range is passed as seconds, together with the device bound to the current user.
        sportDataHelper.showLocalNetworkDbSportData(ubdId, DateUtil.dateToSec(startTime), DateUtil.dateToSec(endTime), timeType);
    }

    @Override
    protected void updateDataNow() {
        // The cached network data is requested before the base class refreshes.
        showLastNetworkDbData();
        super.updateDataNow();
    }

    @Override
    protected void syncBandDataSuccess() {
        super.syncBandDataSuccess();
        // After a band sync the local database is read again for the current date and period.
        sportDataHelper.showLocalDatabase(dateNow, timeType);
    }

    @Override
    protected void requestData(final Date now, final Date startTime, final Date endTime, final int timeType) {
        super.requestData(now, startTime, endTime, timeType);
        // Local data is shown at once, keyed on the dateNow field. The remote request that may
        // follow uses the now parameter and the given range instead.
        sportDataHelper.showLocalDatabase(dateNow, timeType);
        if (NetworkUtil.isNetworkConnected(this)) {
            // The remote fetch runs 500 ms later on the background thread, and only while a
            // network is connected.
            BackgroundThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sportDataHelper.requestSportData(now, startTime, endTime, timeType);
                }
            }, 500);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != sportDataHelper) {
            // The null check covers a destroy that happens before init has created the helper.
            sportDataHelper.onDestory();
        }
        // Drops any pending scroll so it does not run on a destroyed activity.
        BackgroundThread.removeTask(scrollRunnable);
    }


    /**
     * Posted on the background thread, then sent on to the UI thread because the scroll view may
     * only be moved there.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hsvDataChart.scrollTo(scrollWidth, 0);
                }
            });

        }
    };

    public void showCurrentStepView() {
        Date nowDate = new Date();
        int monthValue = DateDrawTool.getDaysOfMonth(nowDate);
        int today = DateDrawTool.getCurrentDateDayOfMonth(nowDate);
        // The month is treated as spanning twice the screen width, and the integer division
        // happens before multiplying. For example, a 1080 px screen, a 30-day month and day 10
        // give (2160 / 30) × 10 = 720 px. The offset uses the real current date, not dateNow.
        scrollWidth = (2 * ScreenUtil.getScreenWidth(this) / monthValue) * today;
        // The scroll is delayed by 300 ms on the background thread and then run by scrollRunnable.
        BackgroundThread.postDelayed(scrollRunnable, 300);
    }
}
