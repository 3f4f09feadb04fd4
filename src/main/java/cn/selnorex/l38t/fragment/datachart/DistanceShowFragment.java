package cn.selnorex.l38t.fragment.datachart;

/**
 * Distance of a week or a month.
 */
public class DistanceShowFragment extends SportShowFragment {

    public DistanceShowFragment() {
        page = 3;
    }
}
