/*
 * Activity-time chart screen: it shows SportTimeShowFragment under the activity title and sends a
 * sport-data request on each resume.
 */
package cn.selnorex.l38t.activity.draw;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.draw.base.BaseChartActivity;
import cn.selnorex.l38t.fragment.datachart.SportTimeShowFragment;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

public class SportTimeChartActivity extends BaseChartActivity {
    private static final String TAG = SportTimeChartActivity.class.getSimpleName();

    @Override
    protected void initFragment() {
        showFragment = new SportTimeShowFragment();
        setTitle(getString(R.string.activity_desc));
    }

    @Override public void onResume() {
        super.onResume();
        // The same action is sent by the calorie, distance and step screens.
        SyncDataService.sendBroadcast(SyncDataService.ACTION_GET_DEVICE_SPORT_DATA_NOW);
    }
}
