/*
 * Builds an activity card with three SportItemView rows for calories, distance and active time.
 * Each row starts at "0" plus its unit. Text and progress are set through separate chained
 * setters. Only the distance text and the distance progress maximum depend on
 * AppConfig.getLocalUnit, where 1 selects miles.
 */
package cn.selnorex.l38t.UI.cardview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.cardview.base.CardTopView;
import cn.selnorex.l38t.UI.cardview.base.SportItemView;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.l38t.utils.UnitTool;

/**
 * 运动
 */
public class CardSportView extends LinearLayout {

    private SportItemView sportCal, sportDistance, sportTime;

    private CardTopView cardTopView;

    private TextView tv_hour,tv_min,tv_cal,tv_distance;

    public CardSportView(Context context) {
        super(context);
        initView(context);
    }

    public CardSportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardSportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CardSportView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.card_view_sport, this, true);

        sportCal = (SportItemView) findViewById(R.id.sport_cal);
        sportDistance = (SportItemView) findViewById(R.id.sport_dis);
        sportTime = (SportItemView) findViewById(R.id.sport_time);

        cardTopView = (CardTopView) findViewById(R.id.card_top_view);

        cardTopView.setIvIcon(R.mipmap.run_icon)
                .setTvName(context.getString(R.string.actiity_title_sport))
                .setIvInfoVisibility(false)
                .setSplitMargin(true);

        // Each row is set to zero text at inflation, so the card reads sensibly before any data
        // arrives.
        sportCal.setIvIcon(R.mipmap.cal_icon)
                .setItemName(context.getString(R.string.caloris_name))
                .setProgressBarBackground(R.drawable.progressbar_cal)
                .setItemValue("0 " + context.getString(R.string.unit_calories));

        sportDistance.setIvIcon(R.mipmap.distance_icon)
                .setItemName(context.getString(R.string.distance_name))
                .setProgressBarBackground(R.drawable.progressbar_dis)
                .setItemValue("0 " + context.getString(R.string.unit_distance));

        sportTime.setIvIcon(R.mipmap.time_icon)
                .setItemName(context.getString(R.string.sport_name))
                .setProgressBarBackground(R.drawable.progressbar_time)
                .setItemValue("0 " + context.getString(R.string.unit_activetime));

        setListeners();
    }

    private void setListeners() {
        cardTopView.setIvInfoOnclickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The caller's string is shown as given, with only the calorie unit appended, so any rounding
     * is the caller's job.
     */
    public CardSportView setCalItemValue(String value) {
        sportCal.setItemValue(value + " " + getContext().getString(R.string.unit_calories));
        return this;
    }

    /**
     * When the unit flag is 1, the value is scaled by 0.6214 (miles per kilometre) before
     * formatting, and the miles label is used. For example, 5000 becomes 3107.0 before it goes to
     * UnitTool.getMiToKmShowString. Any other flag passes the value through unchanged.
     */
    public CardSportView setDisItemValue(int value) {
        int unit = AppConfig.getLocalUnit();
        double resule;
        if (unit == 1) {
            resule = value * 0.6214;
        } else {
            resule = value;
        }
        String currentString = UnitTool.getMiToKmShowString(resule);
        if (unit == 1) {
            sportDistance.setItemValue(currentString + " " + getContext().getString(R.string.unit_distance_miles));
        } else {
            sportDistance.setItemValue(currentString + " " + getContext().getString(R.string.unit_distance));
        }
        return this;
    }

    /**
     * Converts a goal to the progress scale by multiplying by 1000, first converting miles to
     * kilometres with 1.609344. For example, a goal of 5 gives 8046 when the flag is 1 (8046.72
     * truncated) and 5000 otherwise.
     */
    private int getMaxDis(int goal) {
        double resule;
        if (AppConfig.getLocalUnit() == 1) {
            resule = goal * 1.609344 * 1000;
        } else {
            // This product is computed in int before it is widened to double.
            resule = goal * 1000;
        }
        return (int) resule;
    }


    public CardSportView setTimeItemValue(int value) {
        sportTime.setItemValue(value + " " + getContext().getString(R.string.unit_activetime));
        return this;
    }

    public CardSportView setCalProgressValue(int progressValue, int max) {
        sportCal.setProgress(progressValue, max);
        return this;
    }

    /**
     * Distance is the only row whose maximum is converted. Calories and time pass max through
     * unchanged.
     */
    public CardSportView setDisProgressValue(int progressValue, int max) {
        sportDistance.setProgress(progressValue, getMaxDis(max));
        return this;
    }

    public CardSportView setTimeProgressValue(int progressValue, int max) {
        sportTime.setProgress(progressValue, max);
        return this;
    }
}
