/*
 * Collects a newly signed-up user's profile on the layout shared with the account settings screen,
 * and sends it in an AccountEdit request. Height and weight are picked through
 * HeightWeightDialogHelper in the local unit, sex through two image toggles, and the birthday
 * through a date picker. save() reads height and weight back through UnitHelper, choosing the
 * conversion by localUnit, and checks each field in turn. It then posts them for the user id from
 * the intent. On success the same values are written into the stored UserInfoBean before the home
 * screen opens.
 */
package cn.selnorex.l38t.activity.user;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.NewMainActivity;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.l38t.utils.HeightWeightDialogHelper;
import cn.selnorex.l38t.utils.UnitHelper;
import cn.selnorex.netlib.bean.account.AccountEdit;
import cn.selnorex.netlib.bean.account.UserInfoBean;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.util.NetworkUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * 注册信息: after sign-up (extra "userInfoId"), the new user's name, sex, height, weight and
 * birthday, saved on the server; then the home screen. It shows them as the account screen does.
 */
public class RegisterUserInfoActivity extends BaseActivity {
    @BindView(R.id.sv_main)
    ScrollView svMain;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.iv_man)
    ImageView ivMan;
    @BindView(R.id.iv_female)
    ImageView ivFemale;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_height_tip)
    TextView tvHeightTip;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_weight_tip)
    TextView tvWeightTip;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_email)
    TextView tvEmail;

    /**
     * Indexes the unit arrays for the tips. A value of 1 also makes save use the FtIn and Lbs
     * conversions.
     */
    private int localUnit;
    /**
     * 0 follows iv_man and 1 follows iv_female. It is sent to the server as is.
     */
    private int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_usersetting);
        setTitle(getString(R.string.title_register_user_info));
        // The shared layout's icon row and logout button do not apply during sign-up, so they are
        // hidden.
        findViewById(R.id.rl_user_icon).setVisibility(View.GONE);
        findViewById(R.id.btn_logout).setVisibility(View.GONE);
        tvBarRight.setText(getString(R.string.next));
        llBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        localUnit = AppConfig.getLocalUnit();
        tvHeightTip.setText(getString(R.string.unit_tip, UnitHelper.getArrHeightUnit()[localUnit]));
        tvWeightTip.setText(getString(R.string.unit_tip, UnitHelper.getArrWeightUnit()[localUnit]));
        tvEmail.setText(AccountConfig.getUserLoginName());
        // Starts with choice 0 selected and its image highlighted.
        selectSex(0);
    }

    private void selectSex(int sex) {
        this.sex = sex;
        ivMan.setImageResource(sex == 0 ? R.mipmap.reg_man_selected : R.mipmap.reg_man_not_selected);
        ivFemale.setImageResource(sex == 0 ? R.mipmap.reg_female_not_selected : R.mipmap.reg_female_selected);
    }

    @OnClick({R.id.rl_height, R.id.rl_weight, R.id.rl_birthday, R.id.iv_man, R.id.iv_female})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_height:
                // The helper is given tvHeight, and save later reads the chosen height back from
                // that view.
                HeightWeightDialogHelper.getInstance().showHeightChooseDialog(this, localUnit, tvHeight, svMain);
                break;
            case R.id.rl_weight:
                HeightWeightDialogHelper.getInstance().showWeightChooseDialog(this, localUnit, tvWeight, svMain);
                break;
            case R.id.rl_birthday:
                Calendar today = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months start at 0, hence the +1. For example, month 0 and day
                        // 9 give "-01-09".
                        tvBirthday.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                    }
                }, today.get(Calendar.YEAR) - 30, 0, 1);
                // The max date is now, so a future birthday cannot be picked.
                dialog.getDatePicker().setMaxDate(today.getTimeInMillis());
                dialog.show();
                break;
            case R.id.iv_man:
                selectSex(0);
                break;
            case R.id.iv_female:
                selectSex(1);
                break;
        }
    }

    private void save() {
        String userName = etName.getText().toString().trim();
        String birthday = tvBirthday.getText().toString().trim();
        // An empty field yields 0, which the height check below rejects.
        boolean empty = TextUtils.isEmpty(tvHeight.getText().toString().trim());
        float height = empty ? 0 : localUnit == 1 ? UnitHelper.getSwitchHeightFtInToCm(tvHeight) : UnitHelper.getNowCmHeightValue(tvHeight);
        empty = TextUtils.isEmpty(tvWeight.getText().toString().trim());
        float weight = empty ? 0 : localUnit == 1 ? UnitHelper.getSwitchWeightLbsToKg(tvWeight) : UnitHelper.getNowKgWeightValue(tvWeight);
        // Checks run in order, and only the first failing field is reported.
        if (TextUtils.isEmpty(userName)) {
            showToast(getString(R.string.reg_name_null));
        } else if (height <= 0) {
            showToast(getString(R.string.reg_height_null));
        } else if (weight <= 0) {
            showToast(getString(R.string.reg_weight_null));
        } else if (TextUtils.isEmpty(birthday)) {
            showToast(getString(R.string.reg_birthday_null));
        } else if (!NetworkUtil.isNetworkConnected(this)) {
            showTipDialog(getString(R.string.http_network_failed));
        } else {
            // Falls back to the stored user info id when the intent has no "userInfoId".
            final AccountEdit accountEdit = new AccountEdit(getIntent().getIntExtra("userInfoId", AccountConfig.getUserInfoId()));
            accountEdit.setUserName(userName);
            accountEdit.setBirthday(birthday);
            accountEdit.setHeight(height);
            // Unit 0 is sent for both height and weight because they were already converted above.
            accountEdit.setHeightUnit(0);
            accountEdit.setWeight(weight);
            accountEdit.setWeightUnit(0);
            accountEdit.setSex(sex);
            showBigLoadingProgress(null);
            RequestManager.getInstance().accountEdit(accountEdit, new HttpResponseListener() {
                @Override
                public void onResponseSuccess(int code, BaseObtainBean bean) {
                    dismissLoadingDialog();
                    if (!HttpCode.isSuccess(code)) {
                        onResponseError(code, null, null);
                        return;
                    }
                    // The sent values are copied into the stored user info, so local screens show
                    // them without another fetch.
                    UserInfoBean user = AccountConfig.getUserInfoBean();
                    user.setUserName(accountEdit.getUserName());
                    user.setBirthday(accountEdit.getBirthday());
                    user.setHeight(accountEdit.getHeight());
                    user.setWeight(accountEdit.getWeight());
                    user.setSex(accountEdit.getSex());
                    AccountConfig.setUserInfoBean(user);
                    startActivity(NewMainActivity.class);
                    finish();
                }

                @Override
                public void onResponseError(int code, BasePostBean postBean, Throwable throwable) {
                    dismissLoadingDialog();
                    showTipDialog(HttpCode.getInstance(RegisterUserInfoActivity.this).getCodeString(code));
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is a singleton that outlives this screen, so its onDestory is called here.
        HeightWeightDialogHelper.getInstance().onDestory();
    }
}
