/*
 * Builds one chart page by inflating a fixed layout into this vertical LinearLayout and keeping
 * handles on its date row, chart slot, sleep row, figures slot and tab strip. Callers fill the
 * page through the setters. addToTopView and addToBottomView each clear their slot first, so after
 * any call the slot holds exactly one view. The tab strip gets one equal-width tab per PAGES
 * entry. A tap jumps the enclosing ViewPager to that tab's index without animation, and the strip
 * is shown only when pager() finds a suitable pager at attach time.
 */
package cn.selnorex.l38t.UI.showView.datachart;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;

/**
 * The page of a chart fragment: the date with its earlier/later arrows, the chart (top), the sleep
 * phases row, the figures (bottom) and, in a pager of several pages, a tab per page that opens it.
 */
public class BaseFragBottomView extends LinearLayout {
    /**
     * The tab order is the page order: tab i moves the pager to item i, so this array must list
     * pages in the same order as the pager's adapter.
     */
    private static final int[] PAGES = {R.string.step_desc, R.string.calories_desc, R.string.sleep_desc,
            R.string.distance_desc, R.string.activity_desc, R.string.heatrbeat};

    private final TextView tvDate;
    private final LinearLayout llTop;
    private final View rlSleep;
    private final TextView tvSleep;
    private final LinearLayout llBottom;
    private final LinearLayout llDoOn;

    public BaseFragBottomView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_base_frag_bottom_view, this, true);
        tvDate = (TextView) findViewById(R.id.tv_date);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        rlSleep = findViewById(R.id.rl_sleep);
        tvSleep = (TextView) findViewById(R.id.tv_sleep);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom_content);
        llDoOn = (LinearLayout) findViewById(R.id.ll_do_on);
        for (int i = 0; i < PAGES.length; i++) {
            // A final copy of the loop index, so each anonymous listener captures its own page
            // number.
            final int page = i;
            TextView tab = new TextView(context);
            tab.setText(PAGES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(12);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager is looked up at click time rather than in the constructor, because
                    // the view has no parent until it is added to a pager.
                    ViewPager pager = pager();
                    if (pager != null) {
                        pager.setCurrentItem(page, false);
                    }
                }
            });
            // A width of 0 with weight 1 splits the strip evenly, so six tabs each take a sixth of
            // the width.
            llDoOn.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** The pager this page is in, when it has a page for every tab. */
    private ViewPager pager() {
        ViewParent parent = getParent();
        // Returns null when the parent is not a ViewPager, has no adapter yet, or has fewer pages
        // than tabs. For example, with a 3-page adapter, tab 3 would target an item that does not
        // exist.
        return parent instanceof ViewPager && ((ViewPager) parent).getAdapter() != null
                && ((ViewPager) parent).getAdapter().getCount() >= PAGES.length ? (ViewPager) parent : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This is decided once per attach. If the adapter is set or grows after attaching, the
        // strip stays hidden until the view is attached again.
        llDoOn.setVisibility(pager() != null ? VISIBLE : GONE);
    }

    public void setOnDateClick(OnClickListener pre, OnClickListener next) {
        findViewById(R.id.iv_date_pre).setOnClickListener(pre);
        findViewById(R.id.iv_date_next).setOnClickListener(next);
    }

    public void setTvDate(String date) {
        tvDate.setText(date);
    }

    public void setRlSleepVisibility(boolean visible) {
        rlSleep.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTvSleep(String text) {
        tvSleep.setText(text);
    }

    public void addToTopView(View view) {
        llTop.removeAllViews();
        llTop.addView(view);
    }

    public void addToBottomView(View view) {
        llBottom.removeAllViews();
        llBottom.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Marks the tab of the given page (0 steps ... 5 heart rate). */
    public void setDoOn(int page) {
        // Tabs are coloured by child position, so page indexes follow PAGES order. A page outside
        // 0 to childCount-1 leaves every tab gray.
        for (int i = 0; i < llDoOn.getChildCount(); i++) {
            ((TextView) llDoOn.getChildAt(i)).setTextColor(getResources().getColor(
                    i == page ? R.color.main_color : R.color.gray1));
        }
    }
}
