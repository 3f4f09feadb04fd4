/*
 * Shows last night's sleep against a goal: a circular bar with the percentage reached, plus
 * duration and goal labels written as "(H hours MM mins)". Every public setter returns this so
 * calls can be chained. Each setter stands alone, and callers pass minutes.
 */
package cn.selnorex.l38t.UI.cardview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.cardview.base.CardTopView;
import cn.selnorex.l38t.UI.progress.CircleProgressBar;
import cn.selnorex.l38t.utils.UnitTool;

import java.math.BigDecimal;

/**
 * 睡眠
 */
public class CardSleepView extends LinearLayout {

    private CardTopView cardTopView;
    private TextView tvSleepTime;
    private CircleProgressBar progressbar;

    private TextView tvSleepGoal;

    public CardSleepView(Context context) {
        super(context);
        initView(context);
    }

    public CardSleepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardSleepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CardSleepView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.card_view_sleep, this, true);
        cardTopView = (CardTopView) findViewById(R.id.card_top_view);

        cardTopView.setIvIcon(R.mipmap.sleep_icon)
                .setTvName(context.getString(R.string.actiity_title_sleep))
                .setIvInfoVisibility(false)
                .setSplitMargin(true);

        progressbar = (CircleProgressBar) findViewById(R.id.sleep_progressbar);
        tvSleepTime = (TextView) findViewById(R.id.tv_sleep_time);
        tvSleepGoal = (TextView) findViewById(R.id.tv_sleep_goal);
    }

    /**
     * The ratio is computed in double, rounded half-up to two decimals by UnitTool, then scaled to
     * a whole percent. For example, 420/480 = 0.875 rounds to 0.88, which gives 88. Sleep past the
     * goal gives more than 100 against the fixed maximum of 100.
     */
    public CardSleepView setProgress(int sleepTime, int sleepGoal) {
        //计算百分比值
        progressbar.setMax(100);

        BigDecimal bigDecimal = UnitTool.getHalfUpValue((double) sleepTime / sleepGoal, 2);
        int sleepPercent = (int) (bigDecimal.doubleValue() * 100);

        //设置值
        progressbar.setProgress(sleepPercent);
        return this;
    }

    /**
     * 设置睡眠时间
     *
     * @param min 睡眠时长(分钟)
     */
    public CardSleepView setTvSleepTime(int min) {
        // Index 0 is used as hours and index 1 as minutes. Minutes are zero-padded to two digits,
        // so a split of 7 and 5 shows as "(7 <hours> 05 <mins>)".
        int[] hoursMins = UnitTool.getMinToHourMin(min);
        String currentString = "(" + hoursMins[0] + " " + getContext().getString(R.string.sleeps_hint_hours) +
                " " + String.format("%02d", hoursMins[1]) + " " + getContext().getString(R.string.sleeps_hint_mins) + ")";
        tvSleepTime.setText(currentString);
        return this;
    }

    /**
     * Uses the same format as setTvSleepTime, applied to the goal label.
     */
    public CardSleepView setTvSleepGoal(int min) {
        int[] hoursMins = UnitTool.getMinToHourMin(min);
        String currentString = "(" + hoursMins[0] + " " + getContext().getString(R.string.sleeps_hint_hours) +
                " " + String.format("%02d", hoursMins[1]) + " " + getContext().getString(R.string.sleeps_hint_mins) + ")";
        tvSleepGoal.setText(currentString);
        return this;
    }

}
