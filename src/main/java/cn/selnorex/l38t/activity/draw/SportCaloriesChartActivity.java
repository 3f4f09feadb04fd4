/*
 * Calorie chart screen: it shows CaloriesShowFragment under its title and sends a sport-data
 * request on each resume.
 */
package cn.selnorex.l38t.activity.draw;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.draw.base.BaseChartActivity;
import cn.selnorex.l38t.fragment.datachart.CaloriesShowFragment;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

public class SportCaloriesChartActivity extends BaseChartActivity {
    private static final String TAG = SportCaloriesChartActivity.class.getSimpleName();

    @Override
    protected void initFragment() {
        showFragment = new CaloriesShowFragment();
        setTitle(getString(R.string.calories_desc));
    }

    @Override public void onResume() {
        super.onResume();
        // The step, distance and time chart screens send this same sport-data action.
        SyncDataService.sendBroadcast(SyncDataService.ACTION_GET_DEVICE_SPORT_DATA_NOW);
    }
}
