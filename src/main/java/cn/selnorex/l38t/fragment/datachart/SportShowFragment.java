/*
 * Shared base of the sport pages: page values 1, 3 and 4 pick calories, distance and active time,
 * and any other value picks steps. It sets timeType to 2, names the page's unit, and on each query
 * asks SportDataHelper for the local records and then, when online, for the server's. Each answer
 * carries all four series. The callback picks the page's series, converts calories and distance,
 * and passes it to showValues.
 */
package cn.selnorex.l38t.fragment.datachart;

import android.content.Context;
import android.os.Bundle;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.showView.datachart.BaseDataChartView;
import cn.selnorex.l38t.UI.showView.datachart.SportStepView;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.l38t.fragment.base.ChartShowFragment;
import cn.selnorex.l38t.model.draw.SportDataHelper;
import cn.selnorex.netlib.util.NetworkUtil;

import com.selnorex.bluetooth.utils.BackgroundThread;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * A sport page (steps, calories, distance or active time) of a week or a month, from the band's
 * records and then the server.
 */
public abstract class SportShowFragment extends ChartShowFragment {
    private SportDataHelper sportDataHelper;

    public SportShowFragment() {
        // Subclass constructors set page after this one runs, so anything that depends on page has
        // to wait for onCreate or later calls.
        timeType = 2;
    }

    /**
     * Distance is in miles only on the distance page when the local unit setting is 1; every other
     * case uses the metric unit.
     */
    private boolean miles() {
        return page == 3 && AppConfig.getLocalUnit() == 1;
    }

    @Override
    protected String unit() {
        switch (page) {
            case 1:
                return getString(R.string.unit_calories);
            case 3:
                return getString(miles() ? R.string.unit_distance_miles : R.string.unit_distance);
            case 4:
                return getString(R.string.unit_activetime);
            default:
                return getString(R.string.unit_steps);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed here rather than in the constructor because page is set only in the subclass
        // constructor: calories get 1, distance 2, all others 0.
        halfUpNum = page == 1 ? 1 : page == 3 ? 2 : 0;
        sportDataHelper = new SportDataHelper(getContext());
        sportDataHelper.setSportDataResponse(new SportDataHelper.SportDataResponse() {
            @Override
            public void doResponseSuccess(Date startDate, LinkedHashMap<Integer, Float> sportSteps,
                                          LinkedHashMap<Integer, Float> sportCalories,
                                          LinkedHashMap<Integer, Float> sportDistances,
                                          LinkedHashMap<Integer, Float> sportDurations) {
                switch (page) {
                    case 1: // cal to kcal
                        showValues(startDate, scale(sportCalories, 0.001f), 0);
                        break;
                    case 3: // m to km or mi
                        // Meters times 0.0006214 give miles and times 0.001 give km, so 5000 m
                        // shows as about 3.107 mi or 5 km. miles() is read when the answer
                        // arrives, so a unit change between query and answer takes effect.
                        showValues(startDate, scale(sportDistances, miles() ? 0.0006214f : 0.001f), 0);
                        break;
                    case 4:
                        showValues(startDate, sportDurations, 0);
                        break;
                    default:
                        showValues(startDate, sportSteps, 0);
                        break;
                }
            }
        });
    }

    /**
     * Returns a new map in the same key order and leaves the helper's map unchanged; each value is
     * unboxed, so values must not be null.
     */
    private static LinkedHashMap<Integer, Float> scale(LinkedHashMap<Integer, Float> values, float factor) {
        LinkedHashMap<Integer, Float> scaled = new LinkedHashMap<>();
        for (Integer key : values.keySet()) {
            scaled.put(key, values.get(key) * factor);
        }
        return scaled;
    }

    @Override
    protected BaseDataChartView createChartView(Context context) {
        return new SportStepView(context);
    }

    @Override
    protected void queryData(final Date date) {
        sportDataHelper.showLocalDatabase(date, timeType);
        if (NetworkUtil.isNetworkConnected(activity)) {
            // Range and type are copied before posting, so the background request uses the values
            // of this call.
            final Date start = rangeStart();
            final Date end = rangeEnd();
            final int type = timeType;
            // after the local read, so that the server's answer comes last
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    sportDataHelper.requestSportData(date, start, end, type);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is made in onCreate, so this needs onCreate to have run.
        sportDataHelper.onDestory();
    }
}
