/*
 * Feeds a FragmentPagerAdapter from a list the caller supplies: page i is the list's element i,
 * and the page count is the list's size.
 */
package cn.selnorex.l38t.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, in the list's order.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, so the caller's list must not shrink while the pager may still ask for an
     * old position.
     */
    private final List<Fragment> fragmentList;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
