/*
 * Shows the current heart rate on a card, picks a heart image by training zone, and pulses that
 * image. setAge passes the age to HeartRateInfoView, and getHeartBgDrawable reads that view's zone
 * maxima to choose the image. setTvValue writes the number, swaps the image and starts a beat. A
 * beat is two shared animation sets that are built on first use: the swell set's end listener
 * starts the shrink set. stopHeartbeatAnimation cancels both sets.
 */
package cn.selnorex.l38t.UI.cardview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.cardview.base.CardTopView;
import cn.selnorex.l38t.UI.show.HeartRateInfoView;
import cn.selnorex.l38t.utils.viewUtil.DialogWhiteUtil;

/**
 * 心率
 */
public class CardHeartRateView extends LinearLayout {

    private CardTopView cardTopView;
    private TextView tvValue;
    private ImageView ivHeart;
    private HeartRateInfoView heartRateInfoView;

    public CardHeartRateView(Context context) {
        super(context);
        initView(context);
    }

    public CardHeartRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardHeartRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CardHeartRateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * All four constructors end here, so a view made in code or inflated from XML gets the same
     * children. The layout is attached to this view directly.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.card_view_heart_rate, this, true);
        cardTopView = (CardTopView) findViewById(R.id.card_top_view);
        cardTopView.setIvIcon(R.mipmap.heart_icon)
                .setTvName(context.getString(R.string.actiity_title_heart_rate))
                .setSplitMargin(true);
        tvValue = (TextView) findViewById(R.id.tv_value);
        ivHeart = (ImageView) findViewById(R.id.iv_heart);
        heartRateInfoView = (HeartRateInfoView) findViewById(R.id.heartRateInfoView);
        setListeners();
    }

    private void setListeners() {
        cardTopView.setIvInfoOnclickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info icon opens a one-button dialog with the heart-range tips text.
                DialogWhiteUtil.createDialogPositive(getContext(), getContext().getString(R.string.heart_range_tips)).show();
            }
        });
    }

    public CardHeartRateView setAge(int age) {
        heartRateInfoView.refreshView(age);
        return this;
    }


    /**
     * A value of zero or less blanks the text instead of showing "0". The image and the beat are
     * still updated for every value.
     */
    public void setTvValue(int value) {
        if (tvValue != null) {
            if (value <= 0) {
                tvValue.setText("");
            } else {
                // Concatenating with "" passes a String, because TextView.setText(int) would read
                // the number as a string resource id.
                tvValue.setText("" + value);
            }
        }
        ivHeart.setImageResource(getHeartBgDrawable(value));
        playHeartbeatAnimation(ivHeart);
    }

    public void stopHeartbeatAnimation() {
        if (null != scaleBigAnimationSet) {
            scaleBigAnimationSet.cancel();
        }
        if (null != scaleNormalAnimationSet) {
            scaleNormalAnimationSet.cancel();
        }
    }

    /**
     * Created once and reused, so each listener is attached only once however often setTvValue
     * runs.
     */
    private AnimationSet scaleBigAnimationSet;
    private AnimationSet scaleNormalAnimationSet;

    private void playHeartbeatAnimation(final View heartbeatView) {
        if (null == scaleBigAnimationSet) {
            scaleBigAnimationSet = initScaleBigAnimationSet();
            scaleBigAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Chains the shrink half after the swell half, giving one beat per setTvValue
                    // call. heartbeatView is the view captured on the first call.
                    heartbeatView.startAnimation(scaleNormalAnimationSet);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        if (null == scaleNormalAnimationSet) {
            scaleNormalAnimationSet = initScaleNormalAnimationSet();
        }

        // Each call restarts the beat from the swell half, replacing any animation still running
        // on the view.
        heartbeatView.startAnimation(scaleBigAnimationSet);
    }

    private AnimationSet initScaleBigAnimationSet() {
        AnimationSet swellAnimationSet = new AnimationSet(true);
        // Scales from 1 to 1.2 around the view's centre. Fill-after holds the 1.2 size until the
        // shrink half starts, so the image does not snap back between halves.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        swellAnimationSet.addAnimation(scaleAnimation);
        swellAnimationSet.setDuration(400);//设置动画持续时间
        swellAnimationSet.setInterpolator(new AccelerateInterpolator());//设置插值器
        swellAnimationSet.setFillAfter(true);
        return swellAnimationSet;
    }

    private AnimationSet initScaleNormalAnimationSet() {
        AnimationSet shrinkAnimationSet = new AnimationSet(true);
        // Scales from 1.2 back to 1 with deceleration. Without fill-after the view ends at its
        // natural size. A whole beat lasts 400 + 400 = 800 ms.
        ScaleAnimation scaleAnimationNormal = new ScaleAnimation(1.2f, 1, 1.2f, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        shrinkAnimationSet.addAnimation(scaleAnimationNormal);
        shrinkAnimationSet.setDuration(400);//设置动画持续时间
        shrinkAnimationSet.setInterpolator(new DecelerateInterpolator());//设置插值器
        shrinkAnimationSet.setFillAfter(false);
        return shrinkAnimationSet;
    }

    /**
     * Each zone includes its lower bound and excludes its upper bound. With maxima of, say,
     * 120/140/160/180, a value of 150 gets the medium image and 130 gets the little one. A value
     * of 190 matches no branch and keeps the strong default.
     */
    private int getHeartBgDrawable(int value) {
        int redId = R.mipmap.heart_strong_bg;
        if (value < heartRateInfoView.getPersonalFatBurnHeartRateMax()) {
            redId = R.mipmap.heart_slient_bg;
        } else if (value < heartRateInfoView.getPersonalCardioHeartRateMax()
                && value >= heartRateInfoView.getPersonalFatBurnHeartRateMax()) {
            redId = R.mipmap.heart_little_bg;
        } else if (value < heartRateInfoView.getPersonalPeakHeartRateMax()
                && value >= heartRateInfoView.getPersonalCardioHeartRateMax()) {
            redId = R.mipmap.heart_mediu_bg;
        } else if (value < heartRateInfoView.getPersonalHeartRateMax()
                && value >= heartRateInfoView.getPersonalPeakHeartRateMax()) {
            redId = R.mipmap.heart_strong_bg;
        }
        return redId;
    }

}
