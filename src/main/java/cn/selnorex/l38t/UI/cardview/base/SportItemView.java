/*
 * Shows one activity row: an icon, a name, a value text, a progress bar and a marker image that
 * appears once the goal is reached. The layout is inflated into this LinearLayout when the view is
 * built, its children are cached, and the setters return this so calls can be chained. setProgress
 * drives both the bar and the marker. Construction calls it with 0 of 100, so the marker starts
 * hidden.
 */
package cn.selnorex.l38t.UI.cardview.base;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.selnorex.l38t.R;

public class SportItemView extends LinearLayout {
    private ImageView ivIcon;
    private ImageView ivStart;
    private TextView tvItemName;
    private TextView tvItemValue;
    private ProgressBar progressBar;

    public SportItemView(Context context) {
        super(context);
        initView(context);
    }

    public SportItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SportItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SportItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.card_view_item_sport, this, true);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivStart = (ImageView) findViewById(R.id.iv_start);
        tvItemName = (TextView) findViewById(R.id.tv_item_name);
        tvItemValue = (TextView) findViewById(R.id.tv_item_value);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        setProgress(0, 100);
    }

    public SportItemView setIvIcon(int drawableId) {
        // Resource ids of 0 or less are ignored, so passing 0 keeps the current icon.
        if (drawableId > 0) {
            ivIcon.setImageResource(drawableId);
        }
        return this;
    }
    /**
     * Replaces the whole progress drawable, so the layers of the new drawable decide how primary
     * and secondary progress look.
     */
    public SportItemView setProgressBarBackground(int progressResourceId){
        if (progressBar != null){
            progressBar.setProgressDrawable(getResources().getDrawable(progressResourceId));
        }
        return this;
    }

    public SportItemView setProgress(int progress, int max) {
        // The marker shows only when progress is positive and has reached a positive max. For
        // example, (100, 100) and (120, 100) show it, while (99, 100) and (0, 0) hide it.
        if (progress >= max && progress > 0 && max > 0){
            ivStart.setVisibility(VISIBLE);
        }else {
            ivStart.setVisibility(GONE);
        }
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        // Secondary progress is always set to max, so the secondary layer fills the whole bar
        // behind the primary progress.
        progressBar.setSecondaryProgress(max);
        return this;
    }

    public SportItemView setItemName(String name) {
        // A null name or value is shown as the text "null" because of the string concatenation.
        tvItemName.setText("" + name);
        return this;
    }

    public SportItemView setItemValue(String data) {
        tvItemValue.setText("" + data);
        return this;
    }
}
