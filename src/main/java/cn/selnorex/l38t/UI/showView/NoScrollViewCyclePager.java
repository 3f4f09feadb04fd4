/*
 * Adds one internal page-change listener to the pager that records the latest scroll state and
 * passes the scrolled, selected and state-changed events on to a single replaceable listener.
 * getRealPosition maps an index in a list padded with one extra item at each end back to an index
 * in the real list.
 */
package cn.selnorex.l38t.UI.showView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.selnorex.l38t.utils.AppLogger;

public class NoScrollViewCyclePager extends NoScrollViewPager {

    /**
     * The only listener that receives forwarded events; while it is null, all three callbacks are
     * dropped.
     */
    private ViewPager.OnPageChangeListener listener;
    /**
     * Holds the last state seen in onPageScrollStateChanged; it is updated even with no listener
     * set and is read only by the scroll log line.
     */
    private int nowState;

    //当在XML布局文件中使用标签来创建一个组件对象时（带属性）
    public NoScrollViewCyclePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCycleListener();
    }

    //当在代码中通过new操作符来创建一个组件对象时使用
    public NoScrollViewCyclePager(Context context) {
        super(context);
        initCycleListener();
    }

    private void initCycleListener() {
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                if (listener != null) {
                    AppLogger.d("NoScrollViewCyclePager_onPageScrolled", "position=" + position + ",positionOffset="
                            + positionOffset + ",positionOffsetPixels=" + positionOffsetPixels + ",nowState=" + nowState);
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The state is stored before the null check, so nowState stays current even when
                // nothing is forwarded.
                nowState = state;
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Position 0 maps to the last real item and position size + 1 maps to the first; any other
     * position shifts down by one. For example, with size 3, positions 0, 1, 2, 3 and 4 map to 2,
     * 0, 1, 2 and 0.
     */
    protected int getRealPosition(int broadenPosition, int size) {
        int position;
        if (broadenPosition == 0) {
            position = size - 1;
        } else if (broadenPosition == size + 1) {
            position = 0;
        } else {
            position = broadenPosition - 1;
        }
        return position;
    }

    /**
     * Replaces any previous listener instead of adding a second one; passing null stops
     * forwarding.
     */
    public void setNewOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }
}
