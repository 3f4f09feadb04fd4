/*
 * Built in code rather than from XML: a vertical, centred stack with 32dp top and bottom padding,
 * holding an image and a fixed no-data label. After construction, only the image can change,
 * through setIvEmpty.
 */
package cn.selnorex.l38t.UI.show;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;

/**
 * What a chart shows when its range holds no data: a picture over "No data".
 */
public class EmptyView extends LinearLayout {
    private final ImageView ivEmpty;

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (32 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        ivEmpty = new ImageView(context);
        // Hidden from accessibility services because the label below already says what the picture
        // shows.
        ivEmpty.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        addView(ivEmpty);
        TextView tvEmpty = new TextView(context);
        tvEmpty.setText(R.string.no_data);
        tvEmpty.setTextColor(getResources().getColor(R.color.gray1));
        addView(tvEmpty);
    }

    public void setIvEmpty(int resId) {
        ivEmpty.setImageResource(resId);
    }
}
