/*
 * Keeps one loading dialog per activity and routes showing and hiding through a Handler, so each
 * request takes effect later on the handler's thread. Show methods set the dialog's text or GIF,
 * then post a show message and, for a positive duration, a delayed dismiss. dismissLoadingDialog
 * closes the dialog at once and also posts a late dismiss. init must run before any show call.
 * unregister drops the dialog and the handler, after which init is needed again.
 */
package cn.selnorex.l38t.utils.viewUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.utils.AppLogger;

import pl.droidsonroids.gif.GifImageView;

/**
 * All showing and closing passes through one handler. The show and dismiss methods touch the
 * dialog on the calling thread, so they are called on the main thread (BaseActivity does so).
 */
public class DialogManager {
    private static final String TAG = DialogManager.class.getSimpleName();

    private Activity activity;
    private Dialog loadingDialog;
    /**
     * Built with the no-argument constructor, it binds to the Looper of the thread that runs init,
     * and its messages are handled there.
     */
    private Handler handler;

    private static final int SHOW_DIALOG_SIGNAL = 1000;
    private static final int DISMISS_DIALOG_SIGNAL = 1001;


    /**
     * 弹框管理，统一在handler里面显示 收起
     *
     * @param activity
     */
    public DialogManager(Activity activity) {
        init(activity);
    }

    public void init(Activity activity) {

        this.activity = activity;
        initMainHandler();
        // initDialog reads the activity field, so that field must be assigned first.
        initDialog();
    }

    private Handler initMainHandler() {

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppLogger.d(TAG, "msg=" + msg.toString());
                switch (msg.what) {
                    case SHOW_DIALOG_SIGNAL:
                        // The isShowing checks turn repeated show or dismiss messages into no-ops.
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        break;
                    case DISMISS_DIALOG_SIGNAL:
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        return handler;
    }

    private void initDialog() {

        // The same dialog is reused, so text and visibility set by one call stay for the next call
        // unless overwritten.
        loadingDialog = createLoadingDialog(activity, activity.getString(R.string.loading));
        // Back presses and outside taps cannot close it, so it stays open until it is closed from
        // code.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public void showNormalLoadingDialog(String message, int milliseconds) {
        TextView txt = (TextView) loadingDialog.findViewById(R.id.tv_message);
        // With an empty message nothing changes here, and the dialog keeps whatever layout the
        // previous call left.
        if (txt != null && !TextUtils.isEmpty(message)) {
            txt.setText("" + message);
            txt.setVisibility(View.VISIBLE);
            loadingDialog.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            loadingDialog.findViewById(R.id.iv_loading).setVisibility(View.GONE);
        }
        showLoadingDialog(milliseconds);
    }

    public void showRunningDialog(int id, String message, int milliseconds) {
        TextView txt = (TextView) loadingDialog.findViewById(R.id.tv_message);
        if (txt != null && !TextUtils.isEmpty(message)) {
            txt.setText("" + message);
            // The GIF is applied only when the message is non-empty. A positive resource id swaps
            // the progress bar for that GIF and hides the text. Otherwise only the text changes,
            // and visibility stays as it was.
            if (id > 0) {
                loadingDialog.findViewById(R.id.progressBar).setVisibility(View.GONE);
                loadingDialog.findViewById(R.id.iv_loading).setVisibility(View.VISIBLE);
                GifImageView imageView = (GifImageView) loadingDialog.findViewById(R.id.iv_loading);
                imageView.setImageResource(id);
                txt.setVisibility(View.GONE);
            }
        }
        showLoadingDialog(milliseconds);
    }

    /**
     * @param message
     * @param listener
     */
    public void showNormalLoadingDialog(String message, DialogInterface.OnKeyListener listener) {
        TextView txt = (TextView) loadingDialog.findViewById(R.id.tv_message);
        if (txt != null && !TextUtils.isEmpty(message)) {
            txt.setText("" + message);
            txt.setVisibility(View.VISIBLE);
            loadingDialog.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            loadingDialog.findViewById(R.id.iv_loading).setVisibility(View.GONE);
        }
        // The listener stays on the reused dialog for later shows until it is replaced.
        loadingDialog.setOnKeyListener(listener);
        showLoadingDialog(10000);
    }


    public void dismissLoadingDialog() {

        if (loadingDialog != null) {
            // Closes the dialog now, then queues a dismiss for 400 ms later. If a show was posted
            // earlier in the same task, cancel finds nothing showing, the queued show then opens
            // the dialog, and the late dismiss closes it.
            loadingDialog.cancel();
            // A pending dismiss, such as the 10000 ms auto-close, is removed so that this 400 ms
            // one replaces it.
            if (handler.hasMessages(DISMISS_DIALOG_SIGNAL)) {
                handler.removeMessages(DISMISS_DIALOG_SIGNAL);
            }
            handler.sendEmptyMessageDelayed(DISMISS_DIALOG_SIGNAL, 400);
        } else {
            AppLogger.d(TAG, "dismissLoadingDialog loadingDialog null");
        }
    }


    private void showLoadingDialog(int milliseconds) {
        if (handler.hasMessages(SHOW_DIALOG_SIGNAL)) {
            handler.removeMessages(SHOW_DIALOG_SIGNAL);
        }
        // The show is posted rather than run, so it takes effect only after the current task on
        // the handler's thread returns.
        handler.sendEmptyMessage(SHOW_DIALOG_SIGNAL);
        //当时长大于0才执行消失任务，其他必须手动关闭，不然不知道什么时候 dialog就不见啦
        if (milliseconds > 0) {
            if (handler.hasMessages(DISMISS_DIALOG_SIGNAL)) {
                handler.removeMessages(DISMISS_DIALOG_SIGNAL);
            }
            // The newest timer wins: show(3000), then show(5000) one second later, closes the
            // dialog 5 seconds after the second call.
            handler.sendEmptyMessageDelayed(DISMISS_DIALOG_SIGNAL, milliseconds);
        }
    }

    /**
     * 全局统一加载框
     *
     * @param context context对象
     * @param message 信息
     * @return 返回一个 dialog对象
     */
    private Dialog createLoadingDialog(Context context, String message) {

        // The layout root must be a LinearLayout, or this cast throws.
        LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_big_loading, null);// 得到加载view

        TextView txtLoading = (TextView) v.findViewById(R.id.tv_message);
        if (null != txtLoading) {
            txtLoading.setText(message);
        }
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setContentView(v);// 设置布局

        return loadingDialog;
    }


    public void unregister() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (handler != null) {
            if (handler.hasMessages(DISMISS_DIALOG_SIGNAL)) {
                handler.removeMessages(DISMISS_DIALOG_SIGNAL);
            }
            if (handler.hasMessages(SHOW_DIALOG_SIGNAL)) {
                handler.removeMessages(SHOW_DIALOG_SIGNAL);
            }
            // Clears every remaining message and callback before the handler is dropped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // After this, dismissLoadingDialog only logs, and the show methods need init to run again.
        activity = null;
    }


}
