package cn.selnorex.l38t.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.l38t.model.bean.HomeListBean;

/**
 * The goal rows: the icon shows a goal reached when its bar is full.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGoalAdapterTest {

    @Test
    public void aDistanceGoalInMilesIsNotReachedBeforeItsBarIsFull() {
        AppConfig.setLocalUnit(1);
        List<HomeListBean> goals = new ArrayList<>();
        // 5 miles is 8046 m: 6000 m is short of it
        goals.add(new HomeListBean(4, 5, 6000));
        View row = new HomeGoalAdapter(RuntimeEnvironment.getApplication(), goals).getView(0, null, null);
        ImageView icon = (ImageView) row.findViewById(R.id.iv_tp_icon);
        assertEquals(R.mipmap.ic_goal_distance, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
