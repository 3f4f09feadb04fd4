/*
 * Distance chart screen: it shows DistanceShowFragment under its title and sends a sport-data
 * request on each resume.
 */
package cn.selnorex.l38t.activity.draw;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.draw.base.BaseChartActivity;
import cn.selnorex.l38t.fragment.datachart.DistanceShowFragment;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

public class SportDistanceChartActivity extends BaseChartActivity {
    private static final String TAG = SportDistanceChartActivity.class.getSimpleName();

    @Override
    protected void initFragment() {
        showFragment = new DistanceShowFragment();
        setTitle(getString(R.string.distance_desc));
    }

    @Override public void onResume() {
        super.onResume();
        // The calorie, step and time screens share this sport-data action.
        SyncDataService.sendBroadcast(SyncDataService.ACTION_GET_DEVICE_SPORT_DATA_NOW);
    }
}
