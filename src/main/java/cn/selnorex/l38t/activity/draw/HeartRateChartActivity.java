/*
 * Heart-rate chart screen: it shows HeartBeatFragment under its title, turns the sync icon into a
 * settings button and asks for fresh heart data on every resume.
 */
package cn.selnorex.l38t.activity.draw;

import android.view.View;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.draw.base.BaseChartActivity;
import cn.selnorex.l38t.activity.setting.HeartRateSettingActivity;
import cn.selnorex.l38t.fragment.datachart.HeartBeatFragment;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

public class HeartRateChartActivity extends BaseChartActivity {
    private static final String TAG = HeartRateChartActivity.class.getSimpleName();

    @Override
    protected void initFragment() {
        showFragment = new HeartBeatFragment();
        setTitle(getString(R.string.heatrbeat));

        // ivSync now shows a settings icon, and onClickRightMenu opens HeartRateSettingActivity.
        ivSync.setImageResource(R.mipmap.ic_setting);
    }

    @Override
    public void onClickRightMenu(View view) {
        startActivity(HeartRateSettingActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on each resume, including the first, through SyncDataService's static
        // sendBroadcast.
        SyncDataService.sendBroadcast(SyncDataService.ACTION_GET_DEVICE_HEART_DATA_NOW);
    }
}
