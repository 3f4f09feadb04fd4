/*
 * Step chart screen: it shows SportStepShowFragment under its title and leaves the sync icon
 * untouched.
 */
package cn.selnorex.l38t.activity.draw;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.draw.base.BaseChartActivity;
import cn.selnorex.l38t.fragment.datachart.SportStepShowFragment;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

public class SportStepChartActivity extends BaseChartActivity {
    private static final String TAG = SportStepChartActivity.class.getSimpleName();

    @Override
    protected void initFragment() {
        showFragment = new SportStepShowFragment();
        setTitle(getString(R.string.step_desc));
    }

    @Override public void onResume() {
        super.onResume();
        // Asks the band for its sport records each time the screen resumes.
        SyncDataService.sendBroadcast(SyncDataService.ACTION_GET_DEVICE_SPORT_DATA_NOW);
    }
}
