/*
 * Mood chart screen that shows MoodShowFragment under its title.
 */
package cn.selnorex.l38t.activity.draw;

import android.view.View;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.draw.base.BaseChartActivity;
import cn.selnorex.l38t.fragment.datachart.MoodShowFragment;

public class MoodChartActivity extends BaseChartActivity {
    private static final String TAG = MoodChartActivity.class.getSimpleName();

    @Override
    protected void initFragment() {
        showFragment = new MoodShowFragment();
        setTitle(getString(R.string.mood));

        // The sync icon is hidden, and this screen sends no device request on resume.
        ivSync.setVisibility(View.GONE);
    }
}
