/*
 * Runs the sign-up screen, where a user registers either by email and password or by phone, SMS
 * code and password. Taps go through onClick, which switches the visible form or runs the checks
 * before sending a request through RequestManager. The selectEmail flag is shared state: it
 * decides which fields are checked, which Register request is built and which login name is saved.
 * A phone code is fetched first, which starts the countdown, and then registration is sent. On
 * success regSuccess stores the token and user info, then hands off to RegisterUserInfoActivity.
 */
package cn.selnorex.l38t.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.utils.CommonUtils;
import cn.selnorex.l38t.utils.GetVerifyCodeTimeCount;
import cn.selnorex.netlib.bean.account.GetRegisterVeriCode;
import cn.selnorex.netlib.bean.account.Register;
import cn.selnorex.netlib.bean.account.RegisterObtain;
import cn.selnorex.netlib.bean.account.UserInfoBean;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.config.NetConfig;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户注册界面
 *
 */
public class SignUpActivity extends BaseActivity
{
    /**
     * Read by onClick, checkPostDataOK, register and regSuccess, so validation, the request and
     * the saved login name all follow the last tab the user tapped.
     */
    private boolean selectEmail = true;//默认选中邮箱

    /**
     * ButterKnife cannot inject private fields, so these views keep package visibility.
     */
    @BindView(R.id.et_reg_email)
    EditText etRegEmail;
    @BindView(R.id.et_reg_email_password)
    EditText etRegEmailPassword;

    @BindView(R.id.tv_select_mobile)
    TextView tvSelectMobile;
    @BindView(R.id.tv_select_email)
    TextView tvSelectEmail;
    @BindView(R.id.ll_email)
    LinearLayout llEmail;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;

    @BindView(R.id.et_reg_phone)
    EditText etRegPhone;
    @BindView(R.id.et_reg_verify)
    EditText etRegVerify;
    @BindView(R.id.tv_get_verify)
    TextView tvGetVerify;
    @BindView(R.id.et_reg_phone_password)
    EditText etRegPhonePassword;

    @BindView(R.id.btn_signup)
    Button btnSignup;

    /**
     * Built once in init and bound to tvGetVerify; it is started only after a code request
     * succeeds, and it is cancelled and set to null in onDestroy.
     */
    private GetVerifyCodeTimeCount getVerifyCodeTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // init runs after the layout is set because it hands tvGetVerify to the countdown.
        init();
    }

    private void init()
    {
        setTitle(getString(R.string.title_sign_up));

        // The context passed is the application context, not the activity.
        getVerifyCodeTimeCount = new GetVerifyCodeTimeCount(GlobalApp.getAppContext(), tvGetVerify, 60000, 1000);
    }


    @OnClick({R.id.tv_select_email, R.id.tv_select_mobile, R.id.tv_get_verify, R.id.btn_signup})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_select_email:
                selectType(true);
                break;
            case R.id.tv_select_mobile:
                selectType(false);
                break;
            case R.id.tv_get_verify://获取验证码
                // Code requests are ignored in email mode. The checks short-circuit, so only the
                // first failing check shows its dialog. The password is checked here too, before
                // any code is sent.
                if (!selectEmail && checkPhone(etRegPhone) && checkPassword(etRegPhonePassword))
                {
                    getVerifyCode();
                }
                break;
            case R.id.btn_signup://注册
                // Validation shows its own tip dialog on failure, so nothing else needs to be
                // reported here.
                if (checkPostDataOK())
                {
                    register();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择邮箱或者手机号
     *
     * @param isEmail
     */
    private void selectType(boolean isEmail)
    {
        // Only visibility and styling change; text already typed in the hidden form stays and is
        // used again if the user switches back.
        selectEmail = isEmail;
        if (isEmail)
        {
            // The chosen tab gets a solid main_text_color background with the second text color,
            // and the other tab gets the red_round_shape drawable.
            llEmail.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.GONE);
            tvSelectEmail.setBackgroundColor(getResources().getColor(R.color.main_text_color));
            tvSelectEmail.setTextColor(getResources().getColor(R.color.main_text_second_color));
            tvSelectMobile.setBackgroundResource(R.drawable.red_round_shape);
            tvSelectMobile.setTextColor(getResources().getColor(R.color.main_text_color));
        } else
        {
            llEmail.setVisibility(View.GONE);
            llPhone.setVisibility(View.VISIBLE);
            tvSelectEmail.setBackgroundResource(R.drawable.red_round_shape);
            tvSelectEmail.setTextColor(getResources().getColor(R.color.main_text_color));
            tvSelectMobile.setBackgroundColor(getResources().getColor(R.color.main_text_color));
            tvSelectMobile.setTextColor(getResources().getColor(R.color.main_text_second_color));
        }
    }

    /**
     * 检验数据的合法性
     */
    private boolean checkPostDataOK()
    {
        // Both branches start from false and set true only after every check passes. The early
        // return in the phone branch therefore returns false.
        boolean selectRet = false;
        if (selectEmail)
        {
            //邮箱的校验
            if (checkEmail(etRegEmail) && checkPassword(etRegEmailPassword))
            {
                selectRet = true;
            }
        } else
        {
            //手机号数据校验
            if (checkPhone(etRegPhone))
            {
                // Only the length is checked, so the code must be exactly four characters: "1234"
                // passes, while "123" or "12345" shows not_valid_verify_code before the password
                // is looked at.
                if (etRegVerify.getText().toString().length() != 4)
                {
                    showTipDialog(getString(R.string.not_valid_verify_code));
                    return selectRet;
                }

                if (checkPassword(etRegPhonePassword))
                {
                    selectRet = true;
                }
            }
        }

        return selectRet;
    }

    /**
     * 检验邮箱是否合法
     *
     * @return
     */
    private boolean checkEmail(EditText editText)
    {
        boolean bValid = false;
        // The raw text is used for the length checks, while the format check gets a trimmed copy.
        String email = editText.getText().toString();
        if (TextUtils.isEmpty(email))
        {
            showTipDialog(getString(R.string.email_null));
        } else if (email.length() > 30)
        {
            showTipDialog(getString(R.string.email_length_over));
        } else if (email.length() < 4 || email.indexOf("@") == -1 || !CommonUtils.emailFormat(email.trim()))
        {
            showTipDialog(getString(R.string.not_valid_email));
        } else
        {
            bValid = true;
        }

        return bValid;
    }


    /**
     * 检验手机号是否合法
     *
     * @return
     */
    private boolean checkPhone(EditText editText)
    {
        boolean bValid = false;
        Pattern pattern = CommonUtils.getPhonePattern();
        // matches() needs the whole text to fit the pattern, so leading or trailing spaces make
        // the number invalid.
        Matcher matcher = pattern.matcher(editText.getText().toString());
        if (!matcher.matches())
        {
            showTipDialog(getString(R.string.not_valid_phone));//手机号不合法
        } else
        {
            bValid = true;
        }
        return bValid;
    }

    /**
     * 检验密码是否合法
     *
     * @return
     */
    private boolean checkPassword(EditText editText)
    {
        boolean bValid = false;
        String password = editText.getText().toString();
        if (TextUtils.isEmpty(password))
        {
            //密码为空
            showTipDialog(getString(R.string.password_null));
        } else if (password.length() < 6 || password.length() > 20)
        {
            //长度超过限制
            showTipDialog(getString(R.string.password_length_over));
        } else
        {
            bValid = true;
        }

        return bValid;
    }

    /**
     * 获取手机验证码
     *
     */
    private void getVerifyCode()
    {
        // Any dialog already open is closed before the network check and the confirmation dialog
        // are shown.
        dimissDialog();

        if (!NetworkUtil.isNetworkConnected(this))
        {
            showTipDialog(getString(R.string.http_network_failed));
            return;
        }

        // The number is captured now, so the request uses exactly the number shown in the
        // confirmation text, even if the field changes later.
        final String phone = etRegPhone.getText().toString();
        String tip = String.format(getString(R.string.get_verify_code_tip), phone);
        showTipDialogCancleAndPositive(tip, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Nothing is sent until the user taps the positive button of the confirmation
                // dialog; cancelling sends no request.
                dimissDialog();
                showBigLoadingProgress(null);
                GetRegisterVeriCode getRegisterVeriCode = new GetRegisterVeriCode(phone, 112);
                RequestManager.getInstance().getRegisterVeriCode(getRegisterVeriCode, new HttpResponseListener()
                {
                    @Override
                    public void onResponseSuccess(int codeResult, BaseObtainBean baseObtainBean)
                    {
                        // The loading indicator is dismissed first in both callbacks, so it never
                        // stays up behind the result dialog or toast.
                        dismissLoadingDialog();
                        if (HttpCode.isSuccess(codeResult))
                        {
                            // The countdown starts only on a success code, so a failed request
                            // leaves the get-code control usable for another try. It is gone
                            // once the screen is destroyed.
                            if (getVerifyCodeTimeCount != null)
                            {
                                getVerifyCodeTimeCount.start();
                            }
                            showToast(getString(R.string.get_verfi_code_success));
                        } else
                        {
                            showTipDialog(HttpCode.getInstance(GlobalApp.getAppContext()).getCodeString(codeResult));//获取验证码失败
                        }
                    }

                    @Override
                    public void onResponseError(int codeResult, BasePostBean basePostBean, Throwable e)
                    {
                        dismissLoadingDialog();

                        // On a transport error a fixed message is shown rather than a text looked
                        // up by code.
                        showTipDialog(getString(R.string.get_verfi_code_fail));//获取验证码失败
                    }
                });
            }
        });
    }

    /**
     * 用户注册
     */
    private void register()
    {
        dimissDialog();

        if (!NetworkUtil.isNetworkConnected(this))
        {
            showTipDialog(getString(R.string.http_network_failed));
            return;
        }

        // The spinner goes up only after the offline check, because that path returns early
        // without a response callback to dismiss it.
        showBigLoadingProgress(null);

        Register register = null;
        if (selectEmail)
        {
            // The email is trimmed before encryption and before sending. regSuccess trims it the
            // same way, so the saved login name matches the registered account.
            String email = etRegEmail.getText().toString().trim();
            String password = etRegEmailPassword.getText().toString();
            //邮箱注册
            //对密码进行加密传输
            String encrptyPassword = AppUtil.getEncrptyPassword(email, password);
            register = new Register(email, 200, 111, encrptyPassword);
        } else
        {
            //手机号注册
            String phone = etRegPhone.getText().toString();
            String password = etRegPhonePassword.getText().toString();
            String encrptyPassword = AppUtil.getEncrptyPassword(phone, password);
            // parseInt drops leading zeros, so a code typed as "0123" is sent as 123.
            int regVerifiCode = Integer.parseInt(etRegVerify.getText().toString());

            register = new Register(phone, 200, 112, encrptyPassword, regVerifiCode);

            //注册请求消息中增加needMsg标记
            Map<String, String> extParams = new HashMap<>();
            extParams.put("needMsg", "1");
            // Only phone registration carries this extra parameter.
            register.setExtendParams(extParams);
        }

        RequestManager.getInstance().register(register, new HttpResponseListener()
        {
            @Override
            public void onResponseSuccess(int codeResult, BaseObtainBean baseObtainBean)
            {
                // The spinner is cleared before any outcome is handled, so it is also gone when
                // regSuccess finishes the activity.
                dismissLoadingDialog();

                if (HttpCode.isSuccess(codeResult))
                {
                    /** --------- 解析返回的账户数据包 ----------- */
                    RegisterObtain registerObtain = (RegisterObtain) baseObtainBean;

                    //注册成功，获取账户accessToken
                    String strAccessToken = registerObtain.getAccessToken();
                    // A success code alone is not enough: an empty access token or a missing
                    // result map is reported as INCOMPLETE, which goes through the same HttpCode text
                    // lookup as server codes.
                    if (TextUtils.isEmpty(strAccessToken))
                    {
                        loginFail(HttpCode.INCOMPLETE);//返回数据不完整
                        return;
                    }

                    if (registerObtain.getResMap() != null)
                    {
                        //获取用户的信息
                        regSuccess(registerObtain);
                    } else
                    {
                        loginFail(HttpCode.INCOMPLETE);//返回数据不完整
                    }
                } else
                {
                    // A non-success server code is turned into text by HttpCode.getCodeString.
                    loginFail(codeResult);
                }
            }

            @Override
            public void onResponseError(int codeResult, BasePostBean basePostBean, Throwable e)
            {
                dismissLoadingDialog();

                // Transport failures take the same path, so their code is also looked up in
                // HttpCode.
                loginFail(codeResult);
            }
        });
    }

    private void regSuccess(RegisterObtain registerObtain)
    {
        // selectEmail is read again here, so the saved login name comes from whichever form is
        // showing when the response arrives.
        if (selectEmail)
        {
            String email = etRegEmail.getText().toString().trim();
            String password = etRegEmailPassword.getText().toString();
            AppUtil.getEncrptyPassword(email, password);
            //记录本地登录账号
            AccountConfig.setUserLoginName(email);
        } else
        {
            //手机号注册
            String phone = etRegPhone.getText().toString();
            String password = etRegPhonePassword.getText().toString();
            AppUtil.getEncrptyPassword(phone, password);
            //记录本地登录账号
            AccountConfig.setUserLoginName(phone);
        }

        //记录全局的accessToken 链接信息
        NetConfig.setAccessToken(registerObtain.getAccessToken());

        //本地记录登录的账号，登录账户所对应的数据
        UserInfoBean loginUser = registerObtain.getResMap().getUserInfo();
        AccountConfig.setUserInfoBean(loginUser);

        //注册成功，进入注册信息界面
        Bundle bundle = new Bundle();
        // RegisterUserInfoActivity gets the new user's id under the key "userInfoId".
        bundle.putInt("userInfoId", loginUser.getUserInfoId());
        startActivity(RegisterUserInfoActivity.class, bundle);
        // finish removes this screen, so pressing back from the next screen does not return to
        // sign-up.
        finish();
    }

    /**
     * Used both for server failure codes and for the INCOMPLETE response case; the text
     * comes from HttpCode.
     */
    private void loginFail(int codeResult)
    {
        // This uses the activity as context, while the code-request failure path uses the
        // application context.
        String errorInfo = HttpCode.getInstance(this).getCodeString(codeResult);
        showTipDialog(errorInfo);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (null != getVerifyCodeTimeCount)
        {
            // onFinish is called directly after cancel, so whatever it does at a normal end also
            // runs when the screen is destroyed.
            getVerifyCodeTimeCount.cancel();
            getVerifyCodeTimeCount.onFinish();
            // Setting the field to null is what the null check in the code-request callback relies
            // on if a response arrives late.
            getVerifyCodeTimeCount = null;
        }
    }
}
