/*
 * Countdown for the verification-code button. While it runs, the text view shows the remaining
 * whole seconds, greyed and not clickable; on finish it gets its prompt text, main color and
 * clickability back. Nothing changes until the caller calls start().
 */
package cn.selnorex.l38t.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import cn.selnorex.l38t.R;

/**
 * 获取验证码等待倒计时
 */
public class GetVerifyCodeTimeCount extends CountDownTimer {
    private TextView textView;
    private Context context;


    public GetVerifyCodeTimeCount(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context=context;
        this.textView=textView;
    }

    @Override
    public void onFinish() {
        textView.setText(context.getString(R.string.reg_verify));
        textView.setBackgroundColor(context.getResources().getColor(R.color.main_text_color));
        textView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setBackgroundColor(context.getResources().getColor(R.color.gray1));
        // Integer division floors the remainder, e.g. 59500 ms shows "59s ".
        textView.setText(millisUntilFinished / 1000 + "s ");
    }
}
