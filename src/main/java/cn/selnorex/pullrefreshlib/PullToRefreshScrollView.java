/*
 * Lays out a zero-height header holding a spinner above a ScrollView, then moves the inflated
 * children into that ScrollView. A downward drag that starts while the scroll view is at its top
 * grows the header. onInterceptTouchEvent decides when a drag becomes a pull. onTouchEvent sizes
 * the header from the finger travel and, on release, either enters the refreshing state or
 * collapses. The refreshing flag blocks new pulls until onRefreshComplete clears it.
 */
package cn.selnorex.pullrefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

/**
 * A ScrollView that refreshes when pulled down from its top: the children given in the layout
 * scroll inside it, a header with a spinner grows while pulling, and a release past the threshold
 * keeps the header and calls the listener until onRefreshComplete().
 */
public class PullToRefreshScrollView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshScrollView refreshView);
    }

    private final FrameLayout header;
    private final ScrollView scrollView;
    private final int threshold;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The threshold is 64 dp in pixels, for example 192 px at density 3. The spinner is a
        // square half that size, and a pull must reach the threshold to refresh.
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new FrameLayout(context);
        ProgressBar spinner = new ProgressBar(context);
        header.addView(spinner, new FrameLayout.LayoutParams(threshold / 2, threshold / 2, Gravity.CENTER));
        scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        // The header and scroll view are always children 0 and 1, and onFinishInflate relies on
        // this when it treats index 2 onward as the layout's own children.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The layout's own children move into the scroll view (one, or a column of several). */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The constructor's two views fill the first two slots, so two or fewer children means the
        // layout declared none.
        if (getChildCount() <= 2) {
            return;
        }
        View inner;
        if (getChildCount() == 3) {
            inner = getChildAt(2);
            removeView(inner);
        } else {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            // Taking index 2 each time works because every removal shifts the next child into that
            // slot, which keeps the children's order in the column.
            while (getChildCount() > 2) {
                View child = getChildAt(2);
                removeView(child);
                column.addView(child);
            }
            inner = column;
        }
        scrollView.addView(inner, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ScrollView getRefreshableView() {
        return scrollView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing header and calls the listener, as a pull past the threshold does. */
    public void setRefreshing() {
        refreshing = true;
        setHeaderHeight(threshold);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        pulling = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, nothing is intercepted, so the scroll view scrolls normally and a
        // second pull cannot start.
        if (refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - downY > touchSlop && scrollView.getScrollY() == 0) {
            // Only a move more than the touch slop downward while scrolled to the top becomes a
            // pull. From then on, returning true takes the rest of the gesture away from the
            // scroll view.
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        // The header follows half the finger travel and is never negative. For example, a 300 px
        // drag gives 150, which is under a 192 px threshold and collapses on release.
        int pull = (int) Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The height is capped at twice the threshold so an overlong drag stops stretching
                // the header.
                setHeaderHeight(Math.min(pull, threshold * 2));
                break;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (pull >= threshold) {
                    setRefreshing();
                } else {
                    setHeaderHeight(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                setHeaderHeight(0);
                break;
            default:
                break;
        }
        return true;
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }
}
