package cn.selnorex.l38t.fragment.datachart;

import cn.selnorex.netlib.bean.mood.UploadMood;

/**
 * Fatigue through a day, a week or a month.
 */
public class TiredShowFragment extends MoodFatigueShowFragment {

    public TiredShowFragment() {
        page = 7;
    }

    @Override
    protected int level(UploadMood.MoodData data) {
        return data.getFatigueStatus();
    }
}
