package cn.selnorex.l38t.fragment.datachart;

/**
 * Calories of a week or a month.
 */
public class CaloriesShowFragment extends SportShowFragment {

    public CaloriesShowFragment() {
        page = 1;
    }
}
