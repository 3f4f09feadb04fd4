/*
 * Frame for device setting screens: onCreate sets a shared layout with a title, a back button and
 * a right-hand button, puts the subclass's view from initContentView into ll_content, binds views
 * with ButterKnife and then calls initView. Subclasses override initContentView, initView and
 * onSave; the right-hand button runs onSave and the back button runs onBackPressed. getTextTime is
 * a static helper that turns hour:minute text into two numbers.
 */
package cn.selnorex.l38t.activity.device.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;

public class BaseSettingActivity extends BaseActivity {
    private static final String TAG = BaseSettingActivity.class.getSimpleName();
    @BindView(R.id.rl_right) protected RelativeLayout rlRight;
    @BindView(R.id.tv_title) protected TextView tvTitle;
    @BindView(R.id.ll_content) protected LinearLayout llContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_base_setting);

        addContentView(initContentView());
        ButterKnife.bind(this);
        // initView comes last, so overrides run after binding and after the content view is added.
        initView();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Joining with the empty string turns a null title into the text "null" rather than
        // failing.
        tvTitle.setText("" + title);
    }

    /**
     * Subclasses return the view to place in ll_content.
     */
    protected View initContentView() {
        return null;
    }

    protected void initView() {
        // Hides rlBar, a view from BaseActivity; subclasses call super.initView to keep it hidden.
        rlBar.setVisibility(View.GONE);
    }

    @OnClick({R.id.rl_back, R.id.rl_right}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_right:
                onSave();
                break;
        }
    }

    protected void onSave() {
    }

    private void addContentView(View contentView) {
        if (llContent != null) {
            llContent.removeAllViews();
            llContent.addView(contentView);
        }
    }

    /**
     * Parses "08:30" into {8, 30}. Null or empty text, a part count other than two, or an empty
     * part gives {0, 0}; "8:" splits into one part and so gives {0, 0}. A part that is not a
     * number makes parseInt throw NumberFormatException.
     */
    public static int[] getTextTime(String txt) {
        int hour, min;
        int[] hourMin;

        if (txt == null || "".equals(txt)) {
            hourMin = new int[] { 0, 0 };
        } else {
            String[] values = txt.split(":");
            if (values == null || values.length != 2 || TextUtils.isEmpty(values[0]) || TextUtils.isEmpty(values[1])) {
                hourMin = new int[] { 0, 0 };
            } else {
                hour = Integer.parseInt(values[0]);
                min = Integer.parseInt(values[1]);
                hourMin = new int[] { hour, min };
            }
        }

        return hourMin;
    }
}
