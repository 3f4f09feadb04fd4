/*
 * Detects a burst of rapid clicks on a view. A click within the allowed gap of the previous one
 * adds to a count, and reaching the target count fires the listener once and starts over. The
 * count and timestamp live in one shared instance, so all views set up through it share a single
 * counter and settings.
 */
package cn.selnorex.l38t.utils;

import android.view.View;

public class FastClickHelper {

    private static final String TAG = FastClickHelper.class.getSimpleName();
    private static FastClickHelper helper;

    private FastClickHelper(){
        fastClickTime = 0L;
        fastClickCount = 0;
    }

    public static FastClickHelper getInstance() {
        if (helper == null) {
            synchronized (FastClickHelper.class) {
                if (helper == null) {
                    helper = new FastClickHelper();
                }
            }
        }
        return helper;
    }


    // 快速点击的时间
    private long fastClickTime;
    // 快速点击的次数
    private int fastClickCount;
    /**
     * Defaults: at most 250 ms between clicks, 8 clicks to trigger.
     */
    private long fastClickDisTime = 250;
    private int fastClickTotalCount = 8;
    public void reset(){
        fastClickTime = 0L;
        fastClickCount = 0;
    }

    /**
     * 设置快速点击的总次数
     * @param count
     */
    public void setFastClickTotalCount(int count){
        fastClickTotalCount = count;
    }

    /**
     * 设置点击的间隔时间
     * @param disTime
     */
    public void setFastClickDisTime(long disTime){
        fastClickDisTime = disTime;
    }
    /**
     * 连续点击事件
     *
     * @param listener
     */
    public void setOnFastClick(View view, final FastClickHelperListener listener) {
        // Clears any progress left from an earlier view or burst.
        reset();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first click records its own time, so its gap is 0 and it counts as 1; e.g.
                // eight clicks each under 250 ms apart fire on the eighth.
                if (fastClickTime == 0) {
                    fastClickTime = System.currentTimeMillis();
                }
                long currentTime = System.currentTimeMillis();
                long disTime = currentTime - fastClickTime;
                if (disTime < fastClickDisTime) {
                    fastClickTime = System.currentTimeMillis();
                    fastClickCount++;
                    if (fastClickCount >= fastClickTotalCount) {
                        listener.onFastClick();
                        reset();
                    }
                } else {
                    // A slow click resets to zero and is not counted itself; the following click
                    // starts a new burst.
                    reset();
                }
            }
        });
    }

    public interface FastClickHelperListener {
        void onFastClick();
    }

}
