/*
 * Sleep chart page backed by SleepChartDataHelper. onCreate builds the helper and its callback,
 * and queryData asks it for the local records and then, when online, for the server's. Each answer
 * goes to showValues together with the night count. The summed deep, light and awake minutes are
 * rounded to whole numbers and written into the bottom view's sleep text on the UI thread.
 * onDestroy detaches the callback.
 */
package cn.selnorex.l38t.fragment.datachart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.showView.datachart.BaseDataChartView;
import cn.selnorex.l38t.UI.showView.datachart.SleepTimeView;
import cn.selnorex.l38t.fragment.base.ChartShowFragment;
import cn.selnorex.l38t.model.draw.SleepChartDataHelper;
import cn.selnorex.l38t.utils.UnitTool;
import cn.selnorex.netlib.util.NetworkUtil;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Sleep of a day (by the hour), a week or a month (by the night), with its deep, light and awake
 * minutes.
 */
public class SleepTimeShowFragment extends ChartShowFragment {
    /**
     * Created in onCreate, so queryData and onDestroy need onCreate to have run first.
     */
    private SleepChartDataHelper sleepDataHelper;

    public SleepTimeShowFragment() {
        page = 2;
    }

    @Override
    protected String unit() {
        return getString(R.string.bar_unit_minutes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sleepDataHelper = new SleepChartDataHelper();
        sleepDataHelper.setResponse(new SleepChartDataHelper.SleepDataResponse() {
            @Override
            public void onSuccessed(Date startDate, LinkedHashMap<Integer, Float> sleeps, final float deep,
                                    final float light, final float awake, int nights) {
                showValues(startDate, sleeps, nights);
                // The callback can arrive after the fragment has left its activity, so both
                // activity and the bottom view are checked before the text is set.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (baseFragBottomView != null) {
                                baseFragBottomView.setTvSleep(getString(R.string.sleep_phases,
                                        UnitTool.getHalfUpValue(deep, 0), UnitTool.getHalfUpValue(light, 0),
                                        UnitTool.getHalfUpValue(awake, 0)));
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initView(View fView) {
        super.initView(fView);
        // Turns on the bottom view's sleep row, which the callback fills with the phase minutes.
        baseFragBottomView.setRlSleepVisibility(true);
    }

    @Override
    protected BaseDataChartView createChartView(Context context) {
        return new SleepTimeView(context);
    }

    @Override
    protected void queryData(Date date) {
        // Local records first, server second; the helper drops any answer whose range is no longer
        // the current one.
        sleepDataHelper.showLocalDatabase(date, timeType);
        if (NetworkUtil.isNetworkConnected(activity)) {
            sleepDataHelper.requestData(date, timeType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the helper's callback so a late local or server answer no longer reaches this
        // fragment.
        sleepDataHelper.onDestory();
    }
}
