package cn.selnorex.l38t.fragment.base;

import android.support.v4.app.Fragment;

/**
 * The base of the app's fragments.
 */
public class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
}
