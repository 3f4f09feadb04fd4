/*
 * Builds a card header by inflating a fixed layout into this frame and caching its icon, title,
 * info icon, info row and divider views. Callers set it up through setters that write straight to
 * those cached views, and most of them return the same instance so calls can be chained. Every
 * setter except the divider-margin one does nothing when its child view was not found in the
 * layout. One click listener for the info area is attached to both the info icon and the row
 * around it.
 */
package cn.selnorex.l38t.UI.cardview.base;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.utils.viewUtil.ScreenUtil;

public class CardTopView extends FrameLayout {
    private ImageView ivIcon;
    private TextView tvName;
    private ImageView ivInfo;
    private LinearLayout llInfo;
    private ImageView ivSplit;

    public CardTopView(Context context) {
        super(context);
        initView(context);
    }

    public CardTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CardTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this frame
     * and findViewById can find them at once. All four constructors call this, so the cached
     * fields are filled however the view is created.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.card_view_top, this, true);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivInfo = (ImageView) findViewById(R.id.iv_info);
        llInfo = (LinearLayout) findViewById(R.id.ll_info);
        ivSplit = (ImageView) findViewById(R.id.iv_split);
    }

    /**
     * Gives the divider equal left and right margins: 10 dp converted to pixels when flag is true,
     * 0 when false. The cast throws ClassCastException unless the divider's layout params are
     * LinearLayout.LayoutParams.
     */
    public CardTopView setSplitMargin(boolean flag){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivSplit.getLayoutParams();
        int margin = 0;
        if (flag){
            margin = (int) ScreenUtil.dip2px(getContext(), 10);
        }
        layoutParams.setMargins(margin, 0, margin, 0);
        // Setting the changed params back on the view is what makes it lay out again with the new
        // margins.
        ivSplit.setLayoutParams(layoutParams);
        return this;
    }

    public CardTopView setIvIcon(int drawable) {
        if (ivIcon != null) {
            ivIcon.setImageResource(drawable);
        }
        return this;
    }

    public CardTopView setTvName(String name) {
        if (tvName != null) {
            // Concatenating with an empty string turns a null name into the text "null" instead of
            // passing null to setText.
            tvName.setText("" + name);
        }
        return this;
    }
    public CardTopView setIvInfo(int drawable) {
        if (ivInfo != null) {
            ivInfo.setImageResource(drawable);
        }
        return this;
    }

    public CardTopView setIvInfoVisibility(boolean flag){
        if (ivInfo != null){
            if (flag){
                ivInfo.setVisibility(View.VISIBLE);
            }else {
                // GONE takes the icon out of the layout, so the views next to it take its space.
                ivInfo.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public CardTopView setIvIconVisibility(boolean flag){
        if (ivIcon != null){
            if (flag){
                ivIcon.setVisibility(View.VISIBLE);
            }else {
                ivIcon.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * Registers the same listener on the icon and on its row, so a tap on either one reaches the
     * caller. A null listener leaves any listeners set earlier in place instead of clearing them.
     */
    public void setIvInfoOnclickListner(OnClickListener listner){
        if (ivInfo != null && listner != null){
            ivInfo.setOnClickListener(listner);
        }
        if (llInfo != null && listner != null){
            llInfo.setOnClickListener(listner);
        }
    }
}
