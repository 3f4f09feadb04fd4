/*
 * Gives every screen the same setup: onCreate creates the dialog manager and registers with
 * EventBus, and onDestroy unregisters and closes the dialogs, so subclasses must call super in
 * both. setContentView wraps the screen's layout in a frame with a title bar and only then binds
 * views, so bound fields exist only after that call. The dialog methods post to the UI thread and
 * check the activity's state there, so they can be called from background callbacks. tipDialog and
 * deviceDialog each hold at most one dialog, and a new one replaces the old.
 */
package cn.selnorex.l38t.activity.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.eventbus.GlobalEvent;
import cn.selnorex.l38t.eventbus.base.EventBusMessage;
import cn.selnorex.l38t.utils.viewUtil.DialogLottileUtil;
import cn.selnorex.l38t.utils.viewUtil.DialogManager;
import cn.selnorex.l38t.utils.viewUtil.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base of the app's screens: a title bar over the screen's layout (bound by ButterKnife), the
 * toast, loading, tip and band-sync dialogs (callable from any thread), and the app's EventBus.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * The simple name of the running subclass, for example "NewMainActivity".
     */
    protected final String TAG = getClass().getSimpleName();

    protected RelativeLayout rlBar;
    protected LinearLayout llBarRight;
    protected TextView tvBarRight;
    private TextView tvBarTitle;

    private DialogManager dialogManager;
    private DialogLottileUtil lottieUtil;
    private Dialog tipDialog;
    private Dialog deviceDialog;
    /**
     * Shared by the delayed close that showDeviceSettingDialog posts and by the direct closes, so
     * removeCallbacks can find and cancel the pending close.
     */
    private final Runnable dismissDeviceDialog = new Runnable() {
        @Override
        public void run() {
            if (deviceDialog != null) {
                deviceDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogManager = new DialogManager(this);
        // Registering here means subclasses receive events from creation until onDestroy,
        // including while paused in the background.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        dimissDialog();
        dialogManager.unregister();
        if (lottieUtil != null) {
            lottieUtil.onDestory();
        }
        super.onDestroy();
    }

    /** Puts the layout under the title bar, then binds the screen's views. */
    @Override
    public void setContentView(int layoutResID) {
        View base = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        rlBar = (RelativeLayout) base.findViewById(R.id.rl_bar);
        llBarRight = (LinearLayout) base.findViewById(R.id.ll_bar_right);
        tvBarRight = (TextView) base.findViewById(R.id.tv_bar_right);
        tvBarTitle = (TextView) base.findViewById(R.id.tv_bar_title);
        // The bar starts with the activity's label; setTitle keeps it in step afterwards.
        tvBarTitle.setText(getTitle());
        base.findViewById(R.id.iv_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The screen's layout is attached under fl_base_content, so its views sit below the bar in
        // one view tree.
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) base.findViewById(R.id.fl_base_content), true);
        super.setContentView(base);
        // Binding comes after super.setContentView so the screen's views are already in the
        // window; binding any earlier would find none of them.
        ButterKnife.bind(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // tvBarTitle is null until setContentView runs, and setTitle can be called before that.
        if (tvBarTitle != null) {
            tvBarTitle.setText(title);
        }
    }

    public void setRlBarGone() {
        // rlBar is set in setContentView, so this must be called after it.
        rlBar.setVisibility(View.GONE);
    }

    public void showToast(String msg) {
        ToastHelper.getInstance(this).show(msg);
    }

    /** A loading dialog; a null message keeps the default text. */
    public void showBigLoadingProgress(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the posted task, because the screen may start finishing
                // between the call and the post.
                if (!isFinishing()) {
                    dialogManager.showNormalLoadingDialog(msg, 30000);
                }
            }
        });
    }

    public void dismissLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses isDestroyed rather than isFinishing, so the loading dialog still closes
                // while the screen is finishing.
                if (!isDestroyed()) {
                    dialogManager.dismissLoadingDialog();
                }
            }
        });
    }

    public void showTipDialog(String msg) {
        showTipDialog(msg, null, null, false);
    }

    /** The OK listener closes the dialog itself (dimissDialog). */
    public void showTipDialog(String msg, View.OnClickListener ok) {
        showTipDialog(msg, ok, null, false);
    }

    public void showTipDialogCancleAndPositive(String msg, View.OnClickListener positive) {
        showTipDialog(msg, positive, null, true);
    }

    /** Both listeners close the dialog themselves (dimissDialog). */
    public void showTipDialogCancleAndPositive(String msg, View.OnClickListener positive, View.OnClickListener cancel) {
        showTipDialog(msg, positive, cancel, true);
    }

    private void showTipDialog(final String msg, final View.OnClickListener ok, final View.OnClickListener cancel,
                               final boolean withCancel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // Any tip dialog already showing is closed, so at most one is on screen.
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
                View.OnClickListener close = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dimissDialog();
                    }
                };
                View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.dialog_tip, null);
                ((TextView) view.findViewById(R.id.tv_tip)).setText(msg);
                // A null listener falls back to close, so the OK button always does something.
                view.findViewById(R.id.btn_tip_ok).setOnClickListener(ok != null ? ok : close);
                final View cancelButton = view.findViewById(R.id.btn_tip_cancel);
                cancelButton.setVisibility(withCancel ? View.VISIBLE : View.GONE);
                cancelButton.setOnClickListener(cancel != null ? cancel : close);
                tipDialog = new Dialog(BaseActivity.this, R.style.loading_dialog);
                if (cancel != null) {
                    // Back or a tap outside cancels as the cancel button does.
                    tipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // cancelButton is passed as the view, so the cancel listener gets the
                            // same argument whether it was tapped or the dialog was cancelled.
                            cancel.onClick(cancelButton);
                        }
                    });
                }
                tipDialog.setContentView(view);
                tipDialog.show();
            }
        });
    }

    /** Closes the tip dialog and the band-sync dialog. */
    public void dimissDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                }
                // The pending timed close is removed before closing now, so it cannot fire later
                // against a newer dialog.
                getWindow().getDecorView().removeCallbacks(dismissDeviceDialog);
                dismissDeviceDialog.run();
                deviceDialog = null;
            }
        });
    }

    /** The band-to-phone sync animation, closed after the given seconds or by dimissDialog. */
    public void showDeviceSettingDialog(final int seconds) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // Any earlier sync dialog is closed before a new one is created.
                dismissDeviceDialog.run();
                if (lottieUtil == null) {
                    lottieUtil = new DialogLottileUtil();
                }
                deviceDialog = lottieUtil.createDialog(BaseActivity.this);
                deviceDialog.show();
                // Multiplying as a long avoids int overflow for large counts; for example, 10
                // seconds gives 10000 ms.
                getWindow().getDecorView().postDelayed(dismissDeviceDialog, seconds * 1000L);
            }
        });
    }

    public void sendMessage(int code) {
        EventBus.getDefault().post(new GlobalEvent(code));
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        startActivity(new Intent(this, cls).putExtras(extras));
    }

    /** The app's events; screens that handle some override this. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBusMessageAsync(EventBusMessage eventBusMessage) {
    }
}
