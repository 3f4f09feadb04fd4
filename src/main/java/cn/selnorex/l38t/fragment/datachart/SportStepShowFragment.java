package cn.selnorex.l38t.fragment.datachart;

/**
 * Steps of a week or a month.
 */
public class SportStepShowFragment extends SportShowFragment {

    public SportStepShowFragment() {
        page = 0;
    }
}
