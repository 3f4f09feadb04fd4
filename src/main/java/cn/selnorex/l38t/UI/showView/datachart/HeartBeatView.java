/*
 * Draws one day of heart-rate readings held in a TreeMap keyed by minute, so both onDraw and the
 * tap search walk the readings in time order. x maps a minute linearly across the width inside 8dp
 * margins. y clamps bpm to 40–200 and maps it into the band between 28dp from the top and 24dp
 * from the bottom. setHeartRateDatas replaces the data and preselects the latest reading. On
 * finger lift, a tap moves the selection to the reading whose x is nearest, redraws, and reports
 * that reading to the listener.
 */
package cn.selnorex.l38t.UI.showView.datachart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import cn.selnorex.l38t.R;
import cn.selnorex.netlib.bean.heartRate.HeartBeatData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * One day of heart rates as a line over the minutes of the day (0-1439), 40 to 200 bpm high; a tap
 * selects the nearest reading.
 */
public class HeartBeatView extends View {

    private static final int MIN_BPM = 40;
    private static final int MAX_BPM = 200;

    /**
     * A sorted copy: consecutive entries are joined by line segments, so ordering by minute is
     * what makes the line run left to right.
     */
    private TreeMap<Integer, HeartBeatData> datas = new TreeMap<>();
    /**
     * The minute key of the highlighted reading, or null when there is no data. The selected
     * reading is drawn with a larger dot and gets a bpm label.
     */
    private Integer selectedIndex;
    private HeartBeatViewSelectPointListener selectPointListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineColor;

    public interface HeartBeatViewSelectPointListener {
        void onPointSelected(HeartBeatData curBeat);
    }

    public HeartBeatView(Context context) {
        super(context);
        lineColor = getResources().getColor(R.color.heart_text_color);
    }

    public void setSelectPointListener(HeartBeatViewSelectPointListener selectPointListener) {
        this.selectPointListener = selectPointListener;
    }

    /** Readings keyed by their minute of the day. */
    public void setHeartRateDatas(LinkedHashMap<Integer, HeartBeatData> values) {
        datas = new TreeMap<>(values);
        // The selection defaults to the last minute; for example, keys {60, 600, 1200} select
        // 1200.
        selectedIndex = datas.isEmpty() ? null : datas.lastKey();
        invalidate();
    }

    private float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private float x(int minute) {
        // Example: at width 1000 px and density 2, noon (720) gives 16 + 720 * 968 / 1440 = 16 +
        // 484 = 500. Minute 1440 lands on the right margin.
        return dp(8) + minute * (getWidth() - dp(16)) / 1440f;
    }

    private float y(int bpm) {
        float bottom = getHeight() - dp(24);
        float top = dp(28);
        // Clamping keeps outliers inside the plot: 30 is drawn like 40 at the bottom edge, and 220
        // like 200 at the top.
        int value = Math.max(MIN_BPM, Math.min(MAX_BPM, bpm));
        // Example: at height 400 and density 2, bottom is 352 and top is 56. 120 bpm gives 352 -
        // 80 * 296 / 160 = 352 - 148 = 204.
        return bottom - (value - MIN_BPM) * (bottom - top) / (MAX_BPM - MIN_BPM);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the screen width when the parent sets no width limit, and asks for 200dp of height
        // within whatever limit the parent gives.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) dp(200), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float bottom = getHeight() - dp(24);
        paint.setColor(0xFFBBBBBB);
        paint.setStrokeWidth(dp(1));
        paint.setTextSize(dp(11));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        for (int hour = 0; hour <= 24; hour += 6) {
            // Labels at 0, 6, 12, 18 and 24 o'clock are centred on their x, but clamped to at
            // least 16dp from each edge so the end labels are not cut off.
            canvas.drawText(hour + ":00", Math.max(dp(16), Math.min(getWidth() - dp(16), x(hour * 60))),
                    getHeight() - dp(8), paint);
        }
        paint.setColor(lineColor);
        paint.setStrokeWidth(dp(2));
        Map.Entry<Integer, HeartBeatData> last = null;
        for (Map.Entry<Integer, HeartBeatData> e : datas.entrySet()) {
            float ex = x(e.getKey());
            float ey = y(e.getValue().getHeartAvg());
            if (last != null) {
                canvas.drawLine(x(last.getKey()), y(last.getValue().getHeartAvg()), ex, ey, paint);
            }
            // Each point gets a 2dp dot and the selected one a 5dp dot. equals compares key
            // values, so a null selection matches no point.
            canvas.drawCircle(ex, ey, dp(e.getKey().equals(selectedIndex) ? 5 : 2), paint);
            last = e;
        }
        if (selectedIndex != null) {
            // selectedIndex is only ever set from a key of datas, so this lookup finds a reading.
            int bpm = datas.get(selectedIndex).getHeartAvg();
            String text = bpm + " " + getResources().getString(R.string.heart_bpm);
            float half = paint.measureText(text) / 2;
            // The label is centred over the selected point and pushed inward by half its text
            // width, so it stays on screen.
            canvas.drawText(text, Math.max(half, Math.min(getWidth() - half, x(selectedIndex))), dp(16), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift is acted on. Returning true for every event keeps the gesture
        // routed to this view, so the UP arrives at all.
        if (event.getAction() == MotionEvent.ACTION_UP && !datas.isEmpty()) {
            Integer nearest = null;
            for (Integer minute : datas.keySet()) {
                // A linear scan over all readings. The strict less-than keeps the earlier minute
                // when two readings are equally near.
                if (nearest == null || Math.abs(x(minute) - event.getX()) < Math.abs(x(nearest) - event.getX())) {
                    nearest = minute;
                }
            }
            selectedIndex = nearest;
            invalidate();
            if (selectPointListener != null) {
                selectPointListener.onPointSelected(datas.get(nearest));
            }
            // Also runs the click path, so click listeners and accessibility see the tap.
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
