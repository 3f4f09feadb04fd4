/*
 * Builds a dialog that plays a looping Lottie animation, with the dialog's width set from the
 * screen width. The last animation view is kept so it can be stopped when a newer dialog is built
 * or when onDestory runs.
 */
package cn.selnorex.l38t.utils.viewUtil;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.selnorex.l38t.R;

import com.airbnb.lottie.LottieAnimationView;

public class DialogLottileUtil {
    private LottieAnimationView animationView;


    private Dialog createCustomDialog(Context context, View view) {
        Dialog progressDialog = new Dialog(context, R.style.loading_dialog);
        int width = context.getResources().getDisplayMetrics().widthPixels;

        // Content width is screen width minus 40 dp; if 40 dp is 120 px, a 1080 px screen gives
        // 960 px.
        int screenWidth = width - (int) ScreenUtil.dip2px(context, 40);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressDialog.setContentView(view, layoutParams);
        return progressDialog;
    }

    public Dialog createDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottile_setting, null);

        Dialog dialog = createCustomDialog(context, view);
        LinearLayout llLayout = (LinearLayout) view.findViewById(R.id.ll_dialog);

        // Stops the previous dialog's animation before the field is pointed at the new one.
        if (animationView != null) {
            animationView.cancelAnimation();
        }

        animationView = (LottieAnimationView) view.findViewById(R.id.lav);

        // A missing or bad asset is only logged, and the dialog is still returned.
        try {
            animationView.setAnimation("lottie/device_to_phone.json");
            animationView.setImageAssetsFolder("lottie/images");
            animationView.loop(true);
            animationView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewGroup.LayoutParams aLayoutParams = llLayout.getLayoutParams();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The integer division runs first: 1080 / 10 * 9 = 972, and 1085 also gives 972.
        aLayoutParams.width = width / 10 * 9;
        llLayout.setLayoutParams(aLayoutParams);

        return dialog;
    }

    public void onDestory() {
        if (animationView != null) {
            animationView.cancelAnimation();
            animationView = null;
        }
    }
}
