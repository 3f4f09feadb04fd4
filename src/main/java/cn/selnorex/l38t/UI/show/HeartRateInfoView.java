/*
 * Shows heart-rate zone limits derived from an age. refreshView sets personalHeartRateMax to 220
 * minus the age and fills the max, peak, cardio and fat-burn views from it, plus a fixed floor of
 * 50 in the normal view. The getters compute the zones from the same stored maximum, so they
 * reflect the last accepted age.
 */
package cn.selnorex.l38t.UI.show;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;

public class HeartRateInfoView extends LinearLayout {
    private TextView tvNormal, tvFatBurn,
            tvCardio, tvPeak, tvMax;
    private final int MAX_HEART = 220;
    private final int MIN_HEART = 50;
    private final int DEFAULT_AGE = 25;
    /**
     * Stays 220 until refreshView receives a non-negative age.
     */
    private int personalHeartRateMax = MAX_HEART;

    public HeartRateInfoView(Context context) {
        super(context);
        initView(context);
    }

    public HeartRateInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeartRateInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HeartRateInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_heart_info, this, true);
        tvNormal = (TextView) findViewById(R.id.tv_normal);
        tvFatBurn = (TextView) findViewById(R.id.tv_fat_burn);
        tvCardio = (TextView) findViewById(R.id.tv_cardio);
        tvPeak = (TextView) findViewById(R.id.tv_peak);
        tvMax = (TextView) findViewById(R.id.tv_max);
    }

    public HeartRateInfoView refreshView(int age) {
        // A negative age leaves both the stored maximum and the texts unchanged. Age 30 gives max
        // 190, peak 161, cardio 133 and fat burn 95; the int cast truncates each fraction.
        if (age >= 0) {
            personalHeartRateMax = MAX_HEART - age;
            tvMax.setText(personalHeartRateMax + "");
            tvPeak.setText(getPersonalPeakHeartRateMax() + "");
            tvCardio.setText(getPersonalCardioHeartRateMax() + "");
            tvFatBurn.setText(getPersonalFatBurnHeartRateMax() + "");
            tvNormal.setText(MIN_HEART + "");
        }
        return this;
    }

    public int getPersonalHeartRateMax() {
        return personalHeartRateMax;
    }

    /**
     * 峰值运动值
     */
    public int getPersonalPeakHeartRateMax() {
        // Reads personalHeartRateMax, so before any refreshView this reports 85 percent of 220,
        // which is 187.
        return (int) (personalHeartRateMax * 0.85);
    }

    /**
     * 循环运动值
     */
    public int getPersonalCardioHeartRateMax() {
        return (int) (personalHeartRateMax * 0.7);
    }

    /**
     * 脂肪燃烧值
     */
    public int getPersonalFatBurnHeartRateMax() {
        return (int) (personalHeartRateMax * 0.5);
    }
}
