/*
 * Compound row inflated from layout_title_progress. The constructor looks up its six child views
 * once, and the setters write straight into them. Text and icon setters return this so calls can
 * chain, as in setName(..).setCurr(..).setGoal(..), while the bar methods return void and end a
 * chain. Values are shown exactly as given, with no formatting or checks.
 */
package cn.selnorex.l38t.UI.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.selnorex.l38t.R;

/**
 * One goal row: icon, name and description, the current value against the goal, and a bar.
 */
public class TitleProgressView extends LinearLayout {
    private final ImageView ivIcon;
    private final TextView tvName;
    private final TextView tvDescript;
    private final TextView tvCurr;
    private final TextView tvGoal;
    private final ProgressBar progressBar;

    public TitleProgressView(Context context) {
        this(context, null);
    }

    public TitleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated views as children of this layout. The ids looked up
        // below must exist in that layout, or findViewById returns null and the setters throw.
        LayoutInflater.from(context).inflate(R.layout.layout_title_progress, this, true);
        ivIcon = (ImageView) findViewById(R.id.iv_tp_icon);
        tvName = (TextView) findViewById(R.id.tv_tp_name);
        tvDescript = (TextView) findViewById(R.id.tv_tp_descript);
        tvCurr = (TextView) findViewById(R.id.tv_tp_curr);
        tvGoal = (TextView) findViewById(R.id.tv_tp_goal);
        progressBar = (ProgressBar) findViewById(R.id.pb_tp);
    }

    public TitleProgressView setName(String name) {
        tvName.setText(name);
        return this;
    }

    public TitleProgressView setGoal(String goal) {
        tvGoal.setText(goal);
        return this;
    }

    public TitleProgressView setCurr(String curr) {
        tvCurr.setText(curr);
        return this;
    }

    public TitleProgressView setDescript(String descript) {
        tvDescript.setText(descript);
        return this;
    }

    public TitleProgressView setIcon(int drawable) {
        ivIcon.setImageResource(drawable);
        return this;
    }

    public void setProgressBarBackground(int drawable) {
        // Replaces the bar's whole progress drawable. The secondary progress is visible only if
        // that drawable has a secondary-progress layer.
        progressBar.setProgressDrawable(getResources().getDrawable(drawable));
    }

    /** The bar runs to max; the second bar (the goal) to secondMax. */
    public void setProgress(int current, int secondMax, int max) {
        // Sets max first so the values that follow are clamped against the new max. Example: with
        // the old max at 100, setting progress 500 before raising max would leave the bar stuck at
        // 100.
        progressBar.setMax(max);
        progressBar.setProgress(current);
        // secondMax is drawn as the secondary progress on the same 0-to-max scale, so a value
        // above max is clamped to the bar's end.
        progressBar.setSecondaryProgress(secondMax);
    }
}
