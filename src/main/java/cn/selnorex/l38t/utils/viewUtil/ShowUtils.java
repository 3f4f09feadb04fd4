/*
 * Sizes a ListView to its full content height by measuring each adapter row, adding dividers and
 * padding, and writing the total into its layout params.
 */
package cn.selnorex.l38t.utils.viewUtil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * View sizing helpers.
 */
public class ShowUtils {
    /**
     * Makes the list as tall as its rows and dividers, so it shows them all inside a scroll view.
     */
    public static void setListViewLayoutHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the height stays as it is.
        if (adapter == null) {
            return;
        }
        // Before layout the width is 0, so rows are measured with no width limit; after layout
        // they may be at most the list's width.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, so the cost grows with the adapter's
            // count.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 40 px with a 2 px divider and 8 px padding top
        // and bottom give 120 + 4 + 16 = 140 px, and an empty adapter gives padding only.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
