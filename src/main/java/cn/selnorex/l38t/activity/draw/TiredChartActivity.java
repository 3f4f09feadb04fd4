/*
 * Tiredness chart screen that shows TiredShowFragment under its title.
 */
package cn.selnorex.l38t.activity.draw;

import android.view.View;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.draw.base.BaseChartActivity;
import cn.selnorex.l38t.fragment.datachart.TiredShowFragment;

public class TiredChartActivity extends BaseChartActivity {
    private static final String TAG = TiredChartActivity.class.getSimpleName();

    @Override
    protected void initFragment() {
        showFragment = new TiredShowFragment();
        setTitle(getString(R.string.tired));

        // The sync icon is hidden, and this screen sends no device request on resume.
        ivSync.setVisibility(View.GONE);
    }
}
