/*
 * Shows a three-way day/week/month switch above a day-navigation row with previous, next and date
 * controls, and reports taps to one registered listener. The selection lives only in the
 * background and text colour of the three tabs. Selecting a tab sets its selected background,
 * which also fires the matching callback, and resets the other two tabs. Construction inflates the
 * layout, loads the two colours, wires the listeners and shows all three tabs with the left one
 * selected. showWeekMonth narrows the switch to two tabs, and showDayOnly hides it.
 */
package cn.selnorex.l38t.UI.draw;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;

public class DayWeekMonthView extends LinearLayout {
    private static final String TAG = DayWeekMonthView.class.getSimpleName();

    private FrameLayout flDayWeekMonth;
    private RelativeLayout rlLeft;
    private RelativeLayout rlCenter;
    private RelativeLayout rlRight;
    private TextView tvLeft;
    private TextView tvCenter;
    private TextView tvRight;
    private LinearLayout llDayPre;
    private ImageView ivDayPre;
    private ImageView ivDayNext;
    private LinearLayout llDayNext;
    private LinearLayout llDay;
    private TextView tvDay;
    private int colorSelected;
    private int colorNotSelected;

    public DayWeekMonthView(Context context) {
        super(context);
        initView(context);
    }

    public DayWeekMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DayWeekMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DayWeekMonthView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_view_day_week_month, this, true);
        flDayWeekMonth = (FrameLayout) findViewById(R.id.fl_day_week_month);
        rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        rlCenter = (RelativeLayout) findViewById(R.id.rl_center);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvRight = (TextView) findViewById(R.id.tv_right);
        llDayPre = (LinearLayout) findViewById(R.id.ll_day_pre);
        ivDayPre = (ImageView) findViewById(R.id.iv_day_pre);
        ivDayNext = (ImageView) findViewById(R.id.iv_day_next);
        llDayNext = (LinearLayout) findViewById(R.id.ll_day_next);
        llDay = (LinearLayout) findViewById(R.id.ll_day);
        tvDay = (TextView) findViewById(R.id.tv_day);
        // If Resources is null, both colours stay 0, which is fully transparent.
        if (context.getResources() != null) {
            colorSelected = context.getResources().getColor(R.color.bg_day_week_month);
            colorNotSelected = context.getResources().getColor(R.color.activity_subTitle_color);
        }
        initListeners();
        // This runs after the colours are loaded and the listeners are wired, so the first
        // selection paints with real colours. No listener is set yet, so no callback fires here.
        showDayWeekMonth();
    }

    private void initListeners() {
        // The left tab goes through onLeftSelected, the same code that showDayWeekMonth and
        // showWeekMonth use to reset the selection.
        rlLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftSelected();
            }
        });
        rlCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelected runs first, so the listener is told about the change before the
                // other tabs and the text colours are updated.
                setSelected(rlCenter);
                setNotSelected(rlLeft);
                setNotSelected(rlRight);
                setTextColor(tvLeft, colorNotSelected);
                setTextColor(tvCenter, colorSelected);
                setTextColor(tvRight, colorNotSelected);
            }
        });
        rlRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(rlRight);
                setNotSelected(rlCenter);
                setNotSelected(rlLeft);
                setTextColor(tvLeft, colorNotSelected);
                setTextColor(tvCenter, colorNotSelected);
                setTextColor(tvRight, colorSelected);
            }
        });
        // The arrow icons and the rows around them fire the same callback, so a tap on either one
        // is reported. With no listener registered, taps are ignored.
        llDayPre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    selectedListener.onDayPreClick();
                }
            }
        });
        ivDayPre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    selectedListener.onDayPreClick();
                }
            }
        });
        ivDayNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    selectedListener.onDayNextClick();
                }
            }
        });
        llDayNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    selectedListener.onDayNextClick();
                }
            }
        });
        llDay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    selectedListener.onDayClick();
                }
            }
        });

    }

    /**
     * Rounds to the nearest pixel. With density 2.0, 180 dp gives 180*2 + 0.5 = 360.5, which
     * truncates to 360. With density 1.5, 180 dp gives 270.
     */
    private int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void onLeftSelected() {
        setSelected(rlLeft);
        setNotSelected(rlCenter);
        setNotSelected(rlRight);
        setTextColor(tvLeft, colorSelected);
        setTextColor(tvCenter, colorNotSelected);
        setTextColor(tvRight, colorNotSelected);
    }

    private void setTextColor(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * Besides painting the background, this is the only place tab callbacks fire. It picks the
     * callback by view id, so only the three tab views trigger one.
     */
    private void setSelected(View view) {
        if (view != null) {
            view.setBackgroundResource(R.drawable.bg_day_week_month_selected);
            if (selectedListener != null) {
                switch (view.getId()) {
                    case R.id.rl_left:
                        selectedListener.onLeftSelected();
                        break;
                    case R.id.rl_center:
                        selectedListener.onCenterSelected();
                        break;
                    case R.id.rl_right:
                        selectedListener.onRightSelected();
                        break;
                }
            }
        }
    }

    private void setNotSelected(View view) {
        if (view != null) {
            view.setBackgroundResource(R.drawable.bg_day_week_month_not_selected);
        }
    }

    /**
     * 显示日周月
     */
    public void showDayWeekMonth() {
        tvLeft.setText(R.string.day);
        tvCenter.setText(R.string.week);
        tvRight.setText(R.string.month);
        flDayWeekMonth.setVisibility(VISIBLE);
        rlLeft.setVisibility(VISIBLE);
        rlCenter.setVisibility(VISIBLE);
        rlRight.setVisibility(VISIBLE);
        setWidth(-1);
        onLeftSelected();
    }

    /**
     * A positive width is taken as dp and converted to pixels. Zero or a negative value, such as
     * the -1 from showDayWeekMonth, makes the switch fill the parent's width.
     */
    private void setWidth(int width) {
        ViewGroup.LayoutParams layoutParams = flDayWeekMonth.getLayoutParams();
        if (width > 0) {
            layoutParams.width = dp2px(width);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        flDayWeekMonth.setLayoutParams(layoutParams);
    }

    /**
     * 显示周月
     */
    public void showWeekMonth() {
        // Only the left and right labels change. The centre tab keeps its week label but is
        // hidden.
        tvLeft.setText(R.string.week);
        tvRight.setText(R.string.month);
        flDayWeekMonth.setVisibility(VISIBLE);
        rlLeft.setVisibility(VISIBLE);
        rlCenter.setVisibility(GONE);
        rlRight.setVisibility(VISIBLE);
        // The switch shrinks to a fixed 180 dp instead of filling the parent.
        setWidth(180);
        // Resets the selection to the left tab, which now reads week. If a listener is set,
        // onLeftSelected fires.
        onLeftSelected();
    }

    /**
     * 显示日
     */
    public void showDayOnly() {
        // Hides the switch frame without changing which tab is selected.
        flDayWeekMonth.setVisibility(GONE);
    }

    public void setTvDay(String day) {
        if (tvDay != null) {
            tvDay.setText(day + "");
        }
    }

    private DayWeekMonthViewSelectedListener selectedListener;  //切换日周月回调接口

    /**
     * Only one listener is held: a new call replaces it, and null stops all callbacks.
     */
    public void setSelectedListener(DayWeekMonthViewSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * The tab callbacks are named by position. Whether left means day or week depends on whether
     * showDayWeekMonth or showWeekMonth was called last.
     */
    public interface DayWeekMonthViewSelectedListener {
        void onDayPreClick();

        void onLeftSelected();

        void onCenterSelected();

        void onRightSelected();

        void onDayNextClick();

        void onDayClick();
    }
}
