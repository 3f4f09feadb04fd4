/*
 * Either goes straight to NewMainActivity when a token and user info are already stored, or shows
 * the login form. login() checks both fields and the network, then sends a Login request. Only a
 * success code with a non-empty access token and a non-null resMap counts as logged in. On that
 * path it stores the login name, token and user info, calls PhoneReportHelper.reportPhoneMode with
 * the name, and replaces itself with the home screen. Every other outcome shows HttpCode's text
 * for the code in a tip dialog.
 */
package cn.selnorex.l38t.activity.new_user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.NewMainActivity;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.activity.user.SignUpActivity;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.report.PhoneReportHelper;
import cn.selnorex.netlib.bean.account.Login;
import cn.selnorex.netlib.bean.account.LoginObtain;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.config.NetConfig;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.util.NetworkUtil;

/**
 * 登录界面: the app's first screen. A login already saved goes straight on to the home screen;
 * otherwise the account logs in on the server and is saved as the sign-up screen saves it. From here
 * a new user signs up, and a user who forgot the password resets it.
 */
public class LoginActivity extends BaseActivity {
    private EditText etLoginName;
    private EditText etLoginPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both a token and saved user info are needed. If either is missing the form is shown. The
        // early return keeps setContentView from running after finish.
        if (!TextUtils.isEmpty(NetConfig.getAccessToken()) && AccountConfig.getUserInfoBean() != null) {
            startActivity(NewMainActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        setTitle(R.string.login);
        etLoginName = (EditText) findViewById(R.id.et_login_name);
        etLoginPassword = (EditText) findViewById(R.id.et_login_password);
        // Prefills the name that the last successful login stored.
        etLoginName.setText(AccountConfig.getUserLoginName());
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tv_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SignUpActivity.class);
            }
        });
        findViewById(R.id.tv_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ForgetPasswordActivity.class);
            }
        });
    }

    private void login() {
        // The name is trimmed but the password is not, so spaces in a password are sent as typed.
        final String loginName = etLoginName.getText().toString().trim();
        String password = etLoginPassword.getText().toString();
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {
            showTipDialog(getString(R.string.login_input_empty));
            return;
        }
        // The network is checked before the progress dialog, so nothing is sent while offline.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showTipDialog(getString(R.string.http_network_failed));
            return;
        }
        showBigLoadingProgress(null);
        // account type: 111 an email, 112 a phone number (as at sign-up)
        Login login = new Login(loginName, loginName.contains("@") ? 111 : 112, password);
        RequestManager.getInstance().login(login, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int codeResult, BaseObtainBean baseObtainBean) {
                dismissLoadingDialog();
                LoginObtain loginObtain = (LoginObtain) baseObtainBean;
                if (!HttpCode.isSuccess(codeResult)) {
                    loginFail(codeResult);
                } else if (TextUtils.isEmpty(loginObtain.getAccessToken()) || loginObtain.getResMap() == null) {
                    loginFail(HttpCode.INCOMPLETE);
                } else {
                    AccountConfig.setUserLoginName(loginName);
                    // The token and user info stored here are the two values onCreate checks, so
                    // the next launch skips the form.
                    NetConfig.setAccessToken(loginObtain.getAccessToken());
                    AccountConfig.setUserInfoBean(loginObtain.getResMap().getUserInfo());
                    PhoneReportHelper.reportPhoneMode(loginName);
                    startActivity(NewMainActivity.class);
                    // finish() removes the login screen, so Back from the home screen does not
                    // return to it.
                    finish();
                }
            }

            @Override
            public void onResponseError(int codeResult, BasePostBean basePostBean, Throwable e) {
                dismissLoadingDialog();
                loginFail(codeResult);
            }
        });
    }

    private void loginFail(int codeResult) {
        showTipDialog(HttpCode.getInstance(this).getCodeString(codeResult));
    }
}
