/*
 * setDatas copies the map, and layoutPoints turns each entry into a DataPoint at its slot's x,
 * with a y scaled against the largest value. The highest index is then selected and reported to
 * the listener. onSizeChanged rebuilds the points for the new size and keeps the selection by
 * index. onDraw paints the slot grid and labels, the points, and then the selected value's text.
 * setTimeType and setStartDate should be called before setDatas, because x positions and the
 * month's slot count use them when points are laid out.
 */
package cn.selnorex.l38t.UI.showView.datachart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.selnorex.l38t.utils.UnitTool;
import cn.selnorex.l38t.utils.viewUtil.DateDrawTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A point chart over a day (24 hours, index 0-23), a week (Sunday to Saturday, index 0-6) or a
 * month (index 1 to its last day) from the start date. Each value stands on a line from the axis;
 * a tap selects the nearest one, and the latest one is selected when data are set.
 */
public class BaseDataChartView extends View {

    /**
     * ARGB colors, protected so subclasses can change them.
     */
    protected int circleColor = 0xFF1A9BFF;
    protected int yLineColor = 0xFFF2F4F7;
    protected int circleNotSelectedColor = 0xFFBBBBBB;

    private String unit = "";
    private int halfUpNum;
    private int drawTopType;
    private int oriSelfWidth;
    private Date startDate = new Date();
    /**
     * Defaults to a week chart (type 2).
     */
    private int timeType = 2;
    /**
     * Keys are slot indexes as getTimeIndex returns them, and values are the figures. Insertion
     * order only decides which point is painted on top.
     */
    private LinkedHashMap<Integer, Float> datas = new LinkedHashMap<>();
    private final List<DataPoint> points = new ArrayList<>();
    private DataPoint selected;
    private SelectPointListener selectPointListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface SelectPointListener {
        void onPointSelected(DataPoint mDataPoint);

        void onViewTouchDown();
    }

    /**
     * x and y are pixel positions computed by layoutPoints from the current view size and
     * recomputed on every size change.
     */
    public static class DataPoint {
        public int timeIndex;
        public float value;
        public float x;
        public float y;
    }

    public BaseDataChartView(Context context) {
        super(context);
    }

    public BaseDataChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDataChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseDataChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /** Decimal places of the value labels. */
    public void setHalfUpNum(int halfUpNum) {
        this.halfUpNum = halfUpNum;
    }

    /** 0: the selected value is written over its point; 1: along the top edge. */
    public void setDrawTopType(int drawTopType) {
        this.drawTopType = drawTopType;
    }

    public void setSelectPointListener(SelectPointListener selectPointListener) {
        this.selectPointListener = selectPointListener;
    }

    /** The width of a day or week chart in pixels; a month chart is twice as wide. */
    public void setOriSelfWidth(int oriSelfWidth) {
        this.oriSelfWidth = oriSelfWidth;
        // Re-measures, because onMeasure reads this width.
        requestLayout();
    }

    public void setStartDate(Date startDate) {
        // Nothing is re-laid out here. Points keep x positions based on the old date's slot count
        // until setDatas or a size change lays them out again. The grid and labels use the new
        // date at the next draw, which this method does not request.
        this.startDate = startDate;
    }

    /** 1 day, 2 week, 3 month. */
    public void setTimeType(int timeType) {
        this.timeType = timeType;
        requestLayout();
    }

    public void setDatas(LinkedHashMap<Integer, Float> datas) {
        // Copies the map so later changes by the caller cannot move points without a relayout;
        // null gives an empty chart.
        this.datas = datas == null ? new LinkedHashMap<Integer, Float>() : new LinkedHashMap<>(datas);
        layoutPoints();
        // Picks the highest index rather than the last one inserted, so a map filled out of order
        // still selects the latest time. With no data, the selection becomes null and the listener
        // is not called.
        DataPoint latest = null;
        for (DataPoint p : points) {
            if (latest == null || p.timeIndex > latest.timeIndex) {
                latest = p;
            }
        }
        select(latest);
        invalidate();
    }

    /** The index of a date's slot: its hour (day), its day from Sunday (week) or of the month. */
    public static int getTimeIndex(Date date, int timeType) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The week index counts from Sunday whatever the locale's first day of the week:
        // DAY_OF_WEEK is 1 for Sunday, so Sunday gives 0 and Saturday gives 6. Any type other than
        // 1 or 3 is treated as a week.
        return timeType == 1 ? cal.get(Calendar.HOUR_OF_DAY) : timeType == 3 ? cal.get(Calendar.DAY_OF_MONTH)
                : cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int firstIndex() {
        // Month slots are numbered by day of the month, starting at 1; hour and weekday slots
        // start at 0.
        return timeType == 3 ? 1 : 0;
    }

    private int slotCount() {
        return timeType == 1 ? 24 : timeType == 3 ? DateDrawTool.getDaysOfMonth(startDate) : 7;
    }

    private float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private float slotWidth() {
        // Leaves an 8dp margin on each side. Example: width 1080 at density 3 leaves 1032px, so
        // each hour slot is 43px wide.
        return (getWidth() - 2 * dp(8)) / slotCount();
    }

    private float slotX(int index) {
        // Returns the centre of the slot. On a week chart of the same size, index 0 sits at 24 +
        // 0.5 × 147.4, about 98px.
        return dp(8) + (index - firstIndex() + 0.5f) * slotWidth();
    }

    private float axisY() {
        // Leaves 24dp under the axis for the slot labels, which are drawn 8dp above the bottom.
        return getHeight() - dp(24);
    }

    private void layoutPoints() {
        points.clear();
        // Starts at 0, so if every value is 0 or negative, max stays 0 and all points sit on the
        // axis.
        float max = 0;
        for (Float v : datas.values()) {
            max = Math.max(max, v);
        }
        float top = dp(36);
        for (Integer index : datas.keySet()) {
            DataPoint p = new DataPoint();
            p.timeIndex = index;
            p.value = datas.get(index);
            p.x = slotX(index);
            // Scales so the largest value reaches 36dp from the top. Example: with the axis at
            // 600px and the top at 108px, values 50 and 100 land at 354 and 108.
            p.y = axisY() - (max > 0 ? p.value / max : 0) * (axisY() - top);
            points.add(p);
        }
    }

    private void select(DataPoint p) {
        selected = p;
        // The listener hears only non-null selections, so clearing the data sends it no call.
        if (p != null && selectPointListener != null) {
            selectPointListener.onPointSelected(p);
        }
    }

    private String label(int index) {
        if (timeType == 1) {
            // The hour chart labels every third hour (0, 3, ... 21) and leaves the others blank.
            return index % 3 == 0 ? String.valueOf(index) : "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        // Week and month labels are dates counted from startDate by the slot index minus the first
        // index. For correct labels, startDate must be the Sunday of a week chart or the first day
        // of a month chart.
        cal.add(Calendar.DATE, index - firstIndex());
        return String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = oriSelfWidth > 0 ? oriSelfWidth : getResources().getDisplayMetrics().widthPixels;
        if (timeType == 3) {
            width *= 2;
        }
        // When no width was set, an EXACTLY or AT_MOST parent spec overrides the screen-based
        // width, including the month doubling. Only an UNSPECIFIED spec, such as a horizontal
        // scroll view gives, keeps the screen-based width.
        if (oriSelfWidth <= 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // Asks for a height of 220dp, which the parent's spec may limit or replace.
        setMeasuredDimension(width, resolveSize((int) dp(220), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Remembers the selection by index because layoutPoints replaces every DataPoint object.
        // Otherwise selected would refer to an object that is no longer drawn, and no point would
        // be highlighted.
        int index = selected == null ? -1 : selected.timeIndex;
        layoutPoints();
        for (DataPoint p : points) {
            if (p.timeIndex == index) {
                // Reselected silently: the listener is not told again.
                selected = p;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(11));
        // Every slot, with or without data, gets a vertical grid line and its label.
        for (int i = firstIndex(); i < firstIndex() + slotCount(); i++) {
            paint.setColor(yLineColor);
            paint.setStrokeWidth(dp(1));
            canvas.drawLine(slotX(i), dp(36), slotX(i), axisY(), paint);
            paint.setColor(circleNotSelectedColor);
            canvas.drawText(label(i), slotX(i), getHeight() - dp(8), paint);
        }
        // The axis is drawn with the last color and width set in the loop: the unselected label
        // color at 1dp.
        canvas.drawLine(0, axisY(), getWidth(), axisY(), paint);
        for (DataPoint p : points) {
            // An identity check, so selected must be one of the current points; onSizeChanged
            // keeps that true after a relayout.
            boolean isSelected = p == selected;
            paint.setColor(isSelected ? circleColor : circleNotSelectedColor);
            paint.setStrokeWidth(dp(2));
            canvas.drawLine(p.x, axisY(), p.x, p.y, paint);
            canvas.drawCircle(p.x, p.y, dp(isSelected ? 6 : 4), paint);
        }
        if (selected != null) {
            paint.setColor(circleColor);
            paint.setTextSize(dp(13));
            String text = UnitTool.getHalfUpValue(selected.value, halfUpNum) + " " + unit;
            // Clamps the text's centre so the whole label stays inside the view: half its width
            // from the left edge at least, and half its width from the right edge at most.
            float x = Math.max(paint.measureText(text) / 2, Math.min(getWidth() - paint.measureText(text) / 2, selected.x));
            // drawTopType 1 puts the text 16dp from the top; any other value puts it 10dp above
            // the point.
            canvas.drawText(text, x, drawTopType == 1 ? dp(16) : selected.y - dp(10), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (selectPointListener != null) {
                selectPointListener.onViewTouchDown();
            }
            // Consumes the down event so the view goes on to receive the matching up event.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            DataPoint nearest = null;
            for (DataPoint p : points) {
                // Only points within one slot width of the finger qualify, and a tie keeps the
                // earlier point. A tap far from every point changes nothing but still counts as a
                // click.
                if (Math.abs(p.x - event.getX()) <= slotWidth()
                        && (nearest == null || Math.abs(p.x - event.getX()) < Math.abs(nearest.x - event.getX()))) {
                    nearest = p;
                }
            }
            if (nearest != null) {
                select(nearest);
                invalidate();
            }
            // Runs on every up event, whether or not a point was selected.
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // Overridden so the performClick call from onTouchEvent has a declared target, as Android
        // lint expects from views that handle touches.
        return super.performClick();
    }
}
