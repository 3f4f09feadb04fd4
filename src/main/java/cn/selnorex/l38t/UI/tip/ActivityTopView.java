/*
 * Shows a top banner for three problem flags: network error, device disconnected and device
 * unbound. All three flags start true. Callers change them through the setters and then call show
 * or dismiss. Both of those re-run the checks in the order network, disconnected, unbind. Each
 * check whose flag is set overwrites the text and the click action, so when several flags are set,
 * unbind wins over disconnected, which wins over network. The banner is made visible when any flag
 * is set and hidden only when none is.
 */
package cn.selnorex.l38t.UI.tip;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.bind.EnsureDeviceNearbyActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.eventbus.GlobalEvent;
import cn.selnorex.netlib.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

public class ActivityTopView extends LinearLayout {

    private static final String TAG = ActivityTopView.class.getSimpleName();
    private LinearLayout llContent;
    private ImageView ivInfo;
    private TextView tvContent;
    /**
     * All three flags default to true, so the first show displays the banner until the caller
     * clears them.
     */
    private boolean isNetworkError = true;
    private boolean isDeviceDisconnected=true;
    private boolean isDeviceUnbind=true;

    public ActivityTopView(Context context) {
        super(context);
        initView(context);
    }

    public ActivityTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ActivityTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ActivityTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_activity_top_tip, this, true);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        ivInfo = (ImageView) findViewById(R.id.iv_info);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    public ActivityTopView setContentBackgroundColor(int color) {
        llContent.setBackgroundColor(color);
        return this;
    }

    public ActivityTopView setIvInfoIcon(int resId) {
        ivInfo.setImageResource(resId);
        return this;
    }

    public ActivityTopView setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    /**
     * This only stores the flag; visibility and text change on the next call to show or dismiss.
     */
    public void setNetworkError(boolean networkError) {
        isNetworkError = networkError;
    }

    public void setDeviceDisconnected(boolean deviceDisconnected) {
        isDeviceDisconnected = deviceDisconnected;
    }

    public void setDeviceUnbind(boolean deviceUnbind) {
        isDeviceUnbind = deviceUnbind;
    }

    /**
     * For example, with network false, disconnected true and unbind false, the banner stays
     * visible and its text becomes the disconnected tip.
     */
    public ActivityTopView dismiss() {
        // The checks also run on dismiss, so the text and click action are refreshed even when the
        // banner stays up.
        checkNetwork().checkDeviceDisconnected().checkDeviceUnbind();
        if (!isNetworkError&&!isDeviceUnbind && !isDeviceDisconnected) {
            llContent.setVisibility(GONE);
            setVisibility(GONE);
        }
        return this;
    }

    public ActivityTopView show() {
        checkNetwork().checkDeviceDisconnected().checkDeviceUnbind();
        // show never hides the banner; with all flags false, it leaves visibility as it was.
        if (isNetworkError||isDeviceUnbind ||isDeviceDisconnected) {
            llContent.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        }
        return this;
    }

    private ActivityTopView checkNetwork() {
        if (isNetworkError) {
            setContent(getContext().getString(R.string.http_network_failed));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click checks the real connection state. If it is connected, dismiss
                    // still hides the banner only if the caller has already cleared the flags,
                    // because dismiss does not change them.
                    if (!NetworkUtil.isNetworkConnected(GlobalApp.getAppContext())) {
                        NetworkUtil.openNetWorkSetting(GlobalApp.getAppContext());
                    } else {
                        dismiss();
                    }
                }
            });
        }

        return this;
    }

    private ActivityTopView checkDeviceUnbind(){
        if (isDeviceUnbind) {
            setContent(GlobalApp.getAppContext().getString(R.string.no_bind_device));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the activity from this view's own context.
                    Intent intent = new Intent(getContext(), EnsureDeviceNearbyActivity.class);
                    getContext().startActivity(intent);
                }
            });
        }
        return this;
    }

    private ActivityTopView checkDeviceDisconnected() {
        if (isDeviceDisconnected) {
            setContent(GlobalApp.getAppContext().getString(R.string.device_disconnected_tip));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts a GlobalEvent on the default EventBus and leaves any handling to its
                    // subscribers.
                    EventBus.getDefault().post(new GlobalEvent(1018));
                }
            });
        }
        return this;
    }

}
