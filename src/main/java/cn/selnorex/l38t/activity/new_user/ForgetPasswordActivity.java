/*
 * Runs a password reset that starts from either an email or a phone number, chosen by two tabs
 * that swap the email and phone panels. The email path validates one account field and sends a
 * single request; the result only shows a tip. The phone path has three steps in order: request a
 * verify code and start the resend countdown, check the 4-character code with the server, then
 * reveal the new-password panel and submit phone, code and password together. The text fields hold
 * all state between steps, and a successful reset closes the activity.
 */
package cn.selnorex.l38t.activity.new_user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.edit.AutoDelEditText;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.utils.CommonUtils;
import cn.selnorex.l38t.utils.GetVerifyCodeTimeCount;
import cn.selnorex.netlib.bean.account.ContrastVeriCode;
import cn.selnorex.netlib.bean.account.ForgetPassword;
import cn.selnorex.netlib.bean.account.GetVeriCode;
import cn.selnorex.netlib.bean.account.ResetPassword;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.util.NetworkUtil;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.et_reset_email)
    AutoDelEditText etResetEmail;
    @BindView(R.id.ll_email)
    RelativeLayout llEmail;
    @BindView(R.id.et_reg_phone)
    EditText etRegPhone;
    @BindView(R.id.tv_get_verify)
    TextView tvGetVerify;
    @BindView(R.id.et_reg_verify)
    EditText etRegVerify;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_top_title)
    LinearLayout llTopTitle;
    @BindView(R.id.et_reset_pw)
    EditText etResetPw;
    @BindView(R.id.et_reset_pw_repeat)
    EditText etResetPwRepeat;
    @BindView(R.id.ll_reset_pw)
    LinearLayout llResetPw;
    @BindView(R.id.tv_select_email)
    TextView tvSelectEmail;
    @BindView(R.id.tv_select_mobile)
    TextView tvSelectMobile;

    /**
     * Countdown shared by getVerifyCode, which starts it after a successful code request, and
     * onDestroy, which cancels it and sets it to null.
     */
    private GetVerifyCodeTimeCount getVerifyCodeTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_forgot_password);
        init();
    }

    private void init() {
        setTitle(getString(R.string.title_forgot_password));
        // Built once per activity with tvGetVerify, 60000 and 1000. Nothing starts it here; it
        // only runs once the server accepts a code request.
        getVerifyCodeTimeCount = new GetVerifyCodeTimeCount(GlobalApp.getAppContext(), tvGetVerify, 60000, 1000);
    }

    /**
     * Reached only after checkPostData passes. With no network it shows a tip and sends nothing.
     * Otherwise the loading progress stays up until one of the two callbacks dismisses it.
     */
    private void getForgetPassword() {
        dimissDialog();
        if (!NetworkUtil.isNetworkConnected(this)) {
            showTipDialog(getString(R.string.http_network_failed));
        } else {
            showBigLoadingProgress(null);
            String account = etResetEmail.getText().toString().trim();
            // 111: email account, 112: phone account
            int platform = 111;
            if (account.indexOf("@") == -1) {
                platform = 112;
            }
            ForgetPassword forget = new ForgetPassword(account, platform);
            RequestManager.getInstance().forgetPassword(forget, new HttpResponseListener() {
                @Override
                public void onResponseSuccess(int statusCode, BaseObtainBean body) {
                    dismissLoadingDialog();
                    if (HttpCode.isSuccess(statusCode)) {
                        showTipDialog(getString(R.string.http_response_success));
                    } else {
                        // Non-success codes from a completed response and codes from the error
                        // callback both become text through HttpCode, so the user sees a
                        // code-specific message either way.
                        String msg = HttpCode.getInstance(ForgetPasswordActivity.this).getCodeString(statusCode);
                        showTipDialog(msg);
                    }
                }

                @Override
                public void onResponseError(int statusCode, BasePostBean postBean, Throwable e) {
                    dismissLoadingDialog();
                    String msg = HttpCode.getInstance(ForgetPasswordActivity.this).getCodeString(statusCode);
                    showTipDialog(msg);
                }
            });
        }
    }

    /**
     * 检测发送忘记密码的邮箱数据
     *
     * @return true：数据检测通过
     */
    private boolean checkPostData() {
        boolean success = false;
        // An empty account shows email_null. Otherwise an account with "@" must pass emailFormat
        // and one without must be a phone number. Each failure shows its own message and returns
        // false right away.
        String account = etResetEmail.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showTipDialog(getString(R.string.email_null));
        } else {
            if (account.indexOf("@") != -1) {
                // Length is tested before format, so a 31-character address gets email_length_over
                // even if it is also malformed. An address of 30 characters or fewer goes on to
                // emailFormat.
                if (account.length() > 30) {
                    showTipDialog(getString(R.string.email_length_over));
                    return success;
                }

                if (!CommonUtils.emailFormat(account)) {
                    showTipDialog(getString(R.string.not_valid_email));
                    return success;
                }

            } else {
                if (!CommonUtils.getPhonePattern().matcher(account).matches()) {
                    showTipDialog(getString(R.string.not_valid_phone));
                    return success;
                }
            }
            success = true;
        }
        return success;
    }

    /**
     * 检测手机号码输入是否规范
     */
    private boolean checkPhone() {
        boolean success = true;
        Pattern pattern = CommonUtils.getPhonePattern();
        // The phone is matched as typed, without the trim that checkPostData applies to the email
        // account field.
        Matcher matcher = pattern.matcher(etRegPhone.getText().toString());
        if (!matcher.matches()) {
            success = false;
            showTipDialog(getString(R.string.not_valid_phone));
        }
        return success;
    }

    @OnClick({R.id.tv_select_email, R.id.tv_select_mobile, R.id.btn_email_reset_pwd,
            R.id.tv_get_verify, R.id.btn_phone_reset_pwd})
    public void onClick(View view) {
        // Handles the five clickable views that share this handler. The reset-password button has
        // its own no-argument onClick below.
        switch (view.getId()) {

            /**
             * 选择邮箱重置密码
             */
            case R.id.tv_select_email:
                showTopTitle(1);
                break;

            /**
             * 选择手机重置密码
             */
            case R.id.tv_select_mobile:
                showTopTitle(2);
                break;

            /**
             * 为邮箱重置密码发送邮件
             */
            case R.id.btn_email_reset_pwd:
                // Email path: validation failures have already shown their own tip, so a false
                // result needs no further handling here.
                if (checkPostData()) {
                    getForgetPassword();
                }
                break;

            /**
             * 获取手机验证码
             */
            case R.id.tv_get_verify:
                // Requests a code only for a phone that passes the pattern; the request itself
                // still waits for the user to confirm in getVerifyCode's dialog.
                if (checkPhone()) {
                    getVerifyCode();
                }
                break;

            /**
             * 验证手机验证码
             */
            case R.id.btn_phone_reset_pwd:
                // An empty phone field makes this tap do nothing and show no tip. Any other phone
                // goes straight to the length check on the code: "123" or "12345" shows
                // null_verify_code, and exactly "1234"-length input reaches contrastVeriCode.
                String regPhone = etRegPhone.getText().toString();
                if (!TextUtils.isEmpty(regPhone)) {
                    String verifyCode = etRegVerify.getText().toString();
                    if (verifyCode.length() != 4) {
                        showTipDialog(getString(R.string.null_verify_code));
                    } else {
                        contrastVeriCode();
                    }
                }
                break;
        }
    }


    /**
     * type 1: email, 2: phone, otherwise: new password input
     */
    private void showTopTitle(int type) {
        // Types 1 and 2 swap which tab has the plain background and which has red_round_shape, and
        // show the matching panel. Any other value, used here as 3 after a code check, hides the
        // tabs and both panels. No branch in this class shows llTopTitle again, so the password
        // step cannot switch back to the tabs.
        if (type == 1) {
            llEmail.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.GONE);
            tvSelectEmail.setBackgroundColor(getResources().getColor(R.color.main_text_color));
            tvSelectEmail.setTextColor(getResources().getColor(R.color.main_text_second_color));
            tvSelectMobile.setBackgroundResource(R.drawable.red_round_shape);
            tvSelectMobile.setTextColor(getResources().getColor(R.color.main_text_color));
        } else if (type == 2) {
            llEmail.setVisibility(View.GONE);
            llPhone.setVisibility(View.VISIBLE);
            tvSelectEmail.setBackgroundResource(R.drawable.red_round_shape);
            tvSelectEmail.setTextColor(getResources().getColor(R.color.main_text_color));
            tvSelectMobile.setBackgroundColor(getResources().getColor(R.color.main_text_color));
            tvSelectMobile.setTextColor(getResources().getColor(R.color.main_text_second_color));
        } else {
            llTopTitle.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            llEmail.setVisibility(View.GONE);
            llResetPw.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Second phone step. The server compares phone and code, and only a success status moves the
     * screen to the password panel. The values are read untrimmed and sent as typed.
     */
    private void contrastVeriCode() {
        dimissDialog();
        if (!NetworkUtil.isNetworkConnected(this)) {
            showTipDialog(getString(R.string.http_network_failed));
        } else {
            final String phone = etRegPhone.getText().toString();
            String verifyCode = etRegVerify.getText().toString();

            ContrastVeriCode contrastVerify = new ContrastVeriCode(phone, verifyCode);
            showBigLoadingProgress(null);
            RequestManager.getInstance().contrastVeriCode(contrastVerify, new HttpResponseListener() {
                @Override
                public void onResponseSuccess(int statusCode, BaseObtainBean body) {
                    dismissLoadingDialog();
                    if (HttpCode.isSuccess(statusCode)) {
                        //验证验证码成功
                        showTopTitle(3);
                    } else {
                        //验证验证码失败
                        showTipDialog(HttpCode.getInstance(GlobalApp.getAppContext()).getCodeString(statusCode));
                    }
                }

                @Override
                public void onResponseError(int statusCode, BasePostBean postBean, Throwable e) {
                    //验证验证码失败
                    dismissLoadingDialog();
                    // Error-callback failures show a fixed message rather than a code-specific one
                    // from HttpCode.
                    showTipDialog(getString(R.string.get_verfi_code_fail));
                }
            });
        }
    }

    /**
     * 发送重置密码
     */

    private void sendResetPassword() {
        // Final phone step. Phone and code are read again from their fields rather than kept from
        // contrastVeriCode; by this point the phone panel is hidden, so the user cannot edit them
        // on this screen.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showTipDialog(getString(R.string.http_network_failed));
        } else {
            String phone = etRegPhone.getText().toString();
            String verifyCode = etRegVerify.getText().toString();
            // The new password is sent as typed, untrimmed, which matches how checkPassword
            // measured and compared it.
            String newPasswd = etResetPw.getText().toString();
            showBigLoadingProgress(null);
            ResetPassword resetPwd = new ResetPassword(phone, verifyCode, newPasswd);
            RequestManager.getInstance().resetPassword(resetPwd, new HttpResponseListener() {
                @Override
                public void onResponseSuccess(int statusCode, BaseObtainBean body) {
                    dismissLoadingDialog();
                    if (HttpCode.isSuccess(statusCode)) {
                        // The activity closes only on a success status; a failure keeps the
                        // password panel open so the user can retry.
                        finish();
                        showToast(getString(R.string.successful));
                    } else {
                        showTipDialog(getString(R.string.reset_passwd_failed));
                    }
                }

                @Override
                public void onResponseError(int statusCode, BasePostBean postBean, Throwable e) {
                    dismissLoadingDialog();
                    showTipDialog(getString(R.string.reset_passwd_failed));
                }
            });
        }
    }


    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // First phone step. With no network it only shows a tip. Otherwise it asks the user to
        // confirm the phone shown in the formatted tip, and the request goes out only from the
        // positive button.
        dimissDialog();
        if (!NetworkUtil.isNetworkConnected(this)) {
            showTipDialog(getString(R.string.http_network_failed));
        } else {
            // Held final so the dialog and network callbacks use the number shown in the tip, even
            // if the field changes later.
            final String phone = etRegPhone.getText().toString();
            String tip = String.format(getString(R.string.get_verify_code_tip), phone);
            showTipDialogCancleAndPositive(tip, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dimissDialog();
                    showBigLoadingProgress(null);

                    // 112 is the same phone-account code that getForgetPassword uses.
                    GetVeriCode getVerifyCode = new GetVeriCode(phone, 112);

                    RequestManager.getInstance().getVeriCode(getVerifyCode, new HttpResponseListener() {
                        @Override
                        public void onResponseSuccess(int statusCode, BaseObtainBean body) {
                            dismissLoadingDialog();
                            if (HttpCode.isSuccess(statusCode)) {
                                //获取验证码成功
                                // The countdown is gone once onDestroy has run.
                                if (getVerifyCodeTimeCount != null) {
                                    getVerifyCodeTimeCount.start();
                                }
                                showToast(getString(R.string.get_verfi_code_success));
                            } else {
                                //获取验证码失败
                                showTipDialog(getString(R.string.get_verfi_code_fail));
                            }
                        }

                        @Override
                        public void onResponseError(int statusCode, BasePostBean postBean, Throwable e) {
                            //获取验证码失败
                            dismissLoadingDialog();
                            showTipDialog(getString(R.string.get_verfi_code_fail));
                        }
                    });
                }
            });
        }
    }


    @OnClick(R.id.btn_reset_pwd)
    public void onClick() {
        // Bound to btn_reset_pwd, which only becomes visible after showTopTitle(3); a failed check
        // has already shown its tip.
        if (checkPassword()) {
            sendResetPassword();
        }
    }

    /**
     * 检测密码输入是否规范
     */
    private boolean checkPassword() {
        boolean success = false;
        // Both fields are checked as typed, as sendResetPassword sends them and the login screen
        // reads them. The length must be 6 to 20 inclusive, so 5 or 21 characters shows
        // password_length_over. An empty confirmation and a mismatch get separate messages.
        String newPw = etResetPw.getText().toString();
        String confirmPw = etResetPwRepeat.getText().toString();

        // The checks run in order and stop at the first failure. An empty new password is reported
        // before its length, and a too-short password is reported even when the confirmation is
        // also empty.
        if (TextUtils.isEmpty(newPw)) {
            showTipDialog(getString(R.string.new_password_null));
        } else if ((newPw.length() >= 6)
                && (newPw.length() <= 20)) {
            if (TextUtils.isEmpty(confirmPw)) {
                showTipDialog(getString(R.string.confirm_password_null));
            } else if (!newPw.equals(confirmPw)) {
                showTipDialog(getString(R.string.confirm_password_error));
            } else {
                success = true;
            }

        } else {
            showTipDialog(getString(R.string.password_length_over));
        }
        return success;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null makes the guarded start in getVerifyCode's success callback
        // skip the countdown when a response arrives after the activity is gone.
        if (getVerifyCodeTimeCount != null) {
            getVerifyCodeTimeCount.cancel();
            getVerifyCodeTimeCount.onFinish();
            getVerifyCodeTimeCount = null;
        }
    }

}
