/*
 * Sleep chart screen: it shows SleepTimeShowFragment under its title and leaves the sync icon
 * untouched.
 */
package cn.selnorex.l38t.activity.draw;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.draw.base.BaseChartActivity;
import cn.selnorex.l38t.fragment.datachart.SleepTimeShowFragment;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

public class SleepChartActivity extends BaseChartActivity {
    private static final String TAG = SleepChartActivity.class.getSimpleName();

    @Override
    protected void initFragment() {
        showFragment = new SleepTimeShowFragment();
        setTitle(getString(R.string.sleep_desc));
    }

    @Override public void onResume() {
        super.onResume();
        // Each resume, including the first, sends the sleep-data request broadcast through
        // SyncDataService.
        SyncDataService.sendBroadcast(SyncDataService.ACTION_GET_DEVICE_SLEEP_DATA_NOW);
    }
}
