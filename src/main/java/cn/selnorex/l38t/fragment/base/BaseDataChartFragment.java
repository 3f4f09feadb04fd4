package cn.selnorex.l38t.fragment.base;

/**
 * A chart page over a day (1), a week (2) or a month (3).
 */
public class BaseDataChartFragment extends BaseFragment {
    protected int timeType = 1;

    public int getCurrentTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
        onTimeTypeChanged();
    }

    protected void onTimeTypeChanged() {
    }
}
