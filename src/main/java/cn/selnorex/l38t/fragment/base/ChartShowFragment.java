package cn.selnorex.l38t.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.draw.TextViewWithUnit;
import cn.selnorex.l38t.UI.showView.datachart.BaseDataChartView;
import cn.selnorex.l38t.utils.UnitTool;
import cn.selnorex.l38t.utils.viewUtil.ScreenUtil;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * A chart page of one kind of value: the chart of the range, then its total and its average.
 */
public abstract class ChartShowFragment extends BaseShowFragment {
    protected BaseDataChartView chartView;
    private TextViewWithUnit tvwuFigures;
    /** False where a total means nothing (mood, fatigue): only the average is shown. */
    protected boolean withTotal = true;
    /** Decimal places of the figures. */
    protected int halfUpNum;

    protected abstract BaseDataChartView createChartView(Context context);

    /** Loads the shown range (rangeStart to rangeEnd) and hands it to showValues. */
    protected abstract void queryData(Date date);

    protected String unit() {
        return "";
    }

    @Override
    protected void initView(View fView) {
        super.initView(fView);
        chartView = createChartView(activity);
        chartView.setUnit(unit());
        chartView.setHalfUpNum(halfUpNum);
        chartView.setOriSelfWidth(ScreenUtil.getScreenWidth(activity));
        baseFragBottomView.addToTopView(chartView);
        tvwuFigures = new TextViewWithUnit(activity);
        tvwuFigures.setGravity(Gravity.CENTER_HORIZONTAL);
        tvwuFigures.setPadding(0, (int) ScreenUtil.dip2px(activity, 16), 0, 0);
        baseFragBottomView.addToBottomView(tvwuFigures);
    }

    @Override
    protected void loadData(Date date) {
        super.loadData(date);
        queryData(date);
    }

    /**
     * Shows the values of the range that begins at startDate (from any thread); the average is
     * the total over count, or over the values when count is 0.
     */
    protected void showValues(final Date startDate, final LinkedHashMap<Integer, Float> values, final int count) {
        final Activity host = activity;
        if (host == null) {
            return;
        }
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (baseFragBottomView == null) {
                    return;
                }
                chartView.setStartDate(startDate);
                chartView.setTimeType(timeType);
                chartView.setDatas(values);
                float sum = 0;
                for (Float value : values.values()) {
                    sum += value;
                }
                int n = count > 0 ? count : values.size();
                String average = UnitTool.getHalfUpValue(n > 0 ? sum / n : 0, halfUpNum).toString();
                if (withTotal) {
                    tvwuFigures.setTvValue(UnitTool.getHalfUpValue(sum, halfUpNum).toString()).setTvUnit(unit())
                            .setTvValue2(average).setTvUnit2(getString(R.string.average_unit, unit()));
                } else {
                    tvwuFigures.setTvValue(average).setTvUnit(getString(R.string.average_unit, unit()));
                }
            }
        });
    }
}
