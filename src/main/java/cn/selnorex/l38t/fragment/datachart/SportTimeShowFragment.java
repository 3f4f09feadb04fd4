package cn.selnorex.l38t.fragment.datachart;

/**
 * Active time of a week or a month.
 */
public class SportTimeShowFragment extends SportShowFragment {

    public SportTimeShowFragment() {
        page = 4;
    }
}
