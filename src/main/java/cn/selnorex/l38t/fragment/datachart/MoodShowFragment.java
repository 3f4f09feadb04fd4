package cn.selnorex.l38t.fragment.datachart;

import cn.selnorex.netlib.bean.mood.UploadMood;

/**
 * Mood through a day, a week or a month.
 */
public class MoodShowFragment extends MoodFatigueShowFragment {

    public MoodShowFragment() {
        page = 6;
    }

    @Override
    protected int level(UploadMood.MoodData data) {
        return data.getMoodStatus();
    }
}
