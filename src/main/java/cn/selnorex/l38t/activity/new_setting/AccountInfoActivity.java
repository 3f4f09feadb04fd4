/*
 * Lets the signed-in user view and edit their profile (name, sex, height, weight, birthday,
 * avatar) and log out. refreshLocalView fills the form from the locally stored UserInfoBean,
 * showing feet/inches and pounds when the local unit setting is 1. Saving first needs a network
 * connection and a connected Bluetooth device. The shown values are converted back to metric and
 * validated, then sent to the device as a UserInfo command; only the device's success callback
 * posts them to the server, after which the stored bean is updated and the form reloaded. Picking
 * a gallery image scales it, Base64-encodes it as JPEG and uploads it, keeping the icon URL
 * returned. Logout wipes the stored account, device binding and cached settings, then restarts at
 * the login screen.
 */
package cn.selnorex.l38t.activity.new_setting;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.showView.CircleImageView;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.activity.new_user.LoginActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.l38t.config.DeviceSettingConfig;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.loader.LeaderBoardLoader;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.netlib.util.DateUtil;
import cn.selnorex.l38t.utils.HeightWeightDialogHelper;
import cn.selnorex.l38t.utils.ImageUtil;
import cn.selnorex.l38t.utils.UnitHelper;
import cn.selnorex.l38t.utils.UnitTool;
import cn.selnorex.l38t.utils.UniversalImageLoaderHelper;
import cn.selnorex.l38t.utils.viewUtil.KeyboardTools;
import cn.selnorex.l38t.widget.WidgetManager;
import cn.selnorex.netlib.bean.account.AccountEdit;
import cn.selnorex.netlib.bean.account.UpLoadIcon;
import cn.selnorex.netlib.bean.account.UpLoadIconObtain;
import cn.selnorex.netlib.bean.account.UserInfoBean;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.friends.UpdateIconUrl;
import cn.selnorex.netlib.config.BaseLocalConfig;
import cn.selnorex.netlib.config.NetConfig;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.util.NetworkUtil;
import cn.selnorex.push.config.PushConfig;

import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.user.UserInfo;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;

public class AccountInfoActivity extends BaseActivity {
    private static final String TAG = AccountInfoActivity.class.getSimpleName();

    @BindView(R.id.sv_main)
    ScrollView svMain;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.iv_man)
    ImageView ivMan;
    @BindView(R.id.iv_female)
    ImageView ivFemale;
    @BindView(R.id.tv_bmi)
    TextView tvBmi;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_height_tip)
    TextView tvHeightTip;
    @BindView(R.id.tv_weight_tip)
    TextView tvWeightTip;
    @BindView(R.id.iv_userIcon)
    CircleImageView ivUserIcon;

    /**
     * Read from AppConfig on every refresh; 1 means imperial display and conversion, any other
     * value means metric. The height and weight dialogs and saveDataToDevice all take their unit
     * from this field.
     */
    private int localUnit = 0; //单位
    /**
     * Current selection, changed only through selectedMaleFemale; it starts at MALE and is the
     * value both saved to the server and sent to the device.
     */
    private int sex = 0;        //性别

    private static final int MALE = 0;
    private static final int FEMALE = 1;
    /**
     * Copied from the stored bean in refreshLocalView and used as the record id of AccountEdit; it
     * stays 0 if no bean is stored.
     */
    private int userInfoId;

    /**
     * Matched in onActivityResult to recognise the result of the gallery pick started by openDicm.
     */
    private static final int IMAGE_REQUEST_CODE = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_usersetting);
        setTitle(getString(R.string.title_account));
        initView();
    }

    private void initView() {
        // Saving is triggered from the title bar's right button rather than from the @OnClick
        // handler below.
        tvBarRight.setText(getString(R.string.save));
        llBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        refreshLocalView();
        // Gives focus to the avatar instead of the name field, so the soft keyboard is not shown
        // when the screen opens.
        hiddenKeyboard();
    }

    private void hiddenKeyboard() {
        etName.clearFocus();
        ivUserIcon.requestFocus();
        KeyboardTools.KeyBoard(etName, false);
    }

    @SuppressLint("StringFormatInvalid")
    private void refreshLocalView() {
        UserInfoBean localUser = AccountConfig.getUserInfoBean();
        // With no stored bean the views keep whatever text they already have, and userInfoId is
        // left unchanged.
        if (localUser != null) {
            UniversalImageLoaderHelper.displayNetworkImage(localUser.getIconUrl(), ivUserIcon);
            tvBmi.setText(localUser.getBMI() + "");
            userInfoId = localUser.getUserInfoId();
            etName.setText(localUser.getUserName() + "");
            selectedMaleFemale(localUser.getSex());
            localUnit = AppConfig.getLocalUnit();
            // Stored values are always metric (cm, kg), so the imperial branch converts them for
            // display; weight is converted to pounds and rounded half-up to one decimal.
            if (localUnit == 1) {
                String heightString = localUser.getHeight() + "";
                int[] arrs = UnitHelper.switchCmToFtIn(heightString);
                tvHeightTip.setText(String.format(getString(R.string.unit_tip), UnitHelper.getArrHeightUnit()[1]));
                tvWeightTip.setText(String.format(getString(R.string.unit_tip), UnitHelper.getArrWeightUnit()[1]));
                // saveDataToDevice reads the height back from this TextView, so whatever text is
                // shown here is what gets converted and saved.
                tvHeight.setText(arrs[0] + "'" + arrs[1] + "\"");
                String weightString = localUser.getWeight() + "";
                String setWeightLbsString = UnitTool.getHalfUpValue(UnitHelper.switchWeightKgToLbs(weightString), 1) + "";
                tvWeight.setText(setWeightLbsString + " ");
            } else {
                tvHeightTip.setText(String.format(getString(R.string.unit_tip), UnitHelper.getArrHeightUnit()[0]));
                tvWeightTip.setText(String.format(getString(R.string.unit_tip), UnitHelper.getArrWeightUnit()[0]));
                // The int cast truncates the stored height to whole centimetres, e.g. 175.6 is
                // shown as 175, and that truncated value is what a later save reads.
                tvHeight.setText((int) localUser.getHeight() + "");
                tvWeight.setText(localUser.getWeight() + " ");
            }

            tvEmail.setText(AccountConfig.getUserLoginName());
            // An empty stored birthday leaves the field untouched; checkPostData then refuses to
            // save while it stays empty.
            if (!TextUtils.isEmpty(localUser.getBirthday())) {
                tvBirthday.setText(localUser.getBirthday() + "");
            }
        }
    }

    /**
     * Any value other than MALE is shown with the female icon selected, and the raw value is kept
     * in the sex field.
     */
    private void selectedMaleFemale(int sex) {
        this.sex = sex;
        if (sex == MALE) {
            ivFemale.setImageResource(R.mipmap.reg_female_not_selected);
            ivMan.setImageResource(R.mipmap.reg_man_selected);
        } else {
            ivFemale.setImageResource(R.mipmap.reg_female_selected);
            ivMan.setImageResource(R.mipmap.reg_man_not_selected);
        }
    }

    /**
     * The height and weight dialogs write the picked value straight into tvHeight or tvWeight in
     * the current unit; nothing is stored until save reads those views back.
     */
    @OnClick({R.id.rl_height, R.id.rl_weight, R.id.rl_birthday, R.id.rl_user_icon, R.id.iv_man, R.id.iv_female,
            R.id.btn_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_height:
                HeightWeightDialogHelper.getInstance().showHeightChooseDialog(this, localUnit, tvHeight, svMain);
                break;
            case R.id.rl_weight:
                HeightWeightDialogHelper.getInstance().showWeightChooseDialog(this, localUnit, tvWeight, svMain);
                break;
            case R.id.rl_birthday:
                showBirthdayChooseDialog();
                break;
            case R.id.rl_user_icon:
                openDicm();
                break;
            case R.id.iv_man:
                selectedMaleFemale(MALE);
                break;
            case R.id.iv_female:
                selectedMaleFemale(FEMALE);
                break;
            case R.id.btn_logout:
                login_out();
                break;
            default:
                break;
        }
    }

    private void openDicm() {
        // The picked image comes back through onActivityResult under IMAGE_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode=" + requestCode + " resultCode=" + resultCode);
        // Cancelled picks are ignored, so data is only read when the picker returned RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    Uri picUri = data.getData();
                    if (picUri != null && !TextUtils.isEmpty(picUri.toString())) {
                        // The bitmap for upload is loaded separately from the preview; if loading
                        // returns null the preview still changes but nothing is uploaded.
                        Bitmap bm = UniversalImageLoaderHelper.loadImageWithNoDefault(picUri.toString());
                        AppLogger.d(TAG, "picUri: " + picUri);
                        UniversalImageLoaderHelper.displayLocalImage(picUri.toString(), ivUserIcon);
                        if (bm != null) {
                            uploadIconImage(bm);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Scales the picked image to 250×250, encodes it as Base64 JPEG and uploads it with the stored
     * user id. On a success code the returned icon URL is stored and displayed; both callbacks go
     * through showStatusDialog, which dismisses the loading dialog.
     */
    private void uploadIconImage(Bitmap bitmap) {
        //裁剪一下bitmap
        Bitmap upBitmap = ImageUtil.zoomBitmap(bitmap, 250, 250);
        try {
            if (upBitmap != null) {
                String strImageBase64 = bitmapToString(upBitmap);
                final int userInfoId = AccountConfig.getUserInfoId();
                // -1 means no stored user id; then no request is sent and no loading dialog is
                // shown.
                if (userInfoId != -1) {
                    showBigLoadingProgress(getString(R.string.loading));
                    UpLoadIcon upLoadIcon = new UpLoadIcon(userInfoId);
                    upLoadIcon.setImage(strImageBase64);
                    upLoadIcon.setImageSuffix("jpg");
                    RequestManager.getInstance().upLoadIcon(upLoadIcon, new HttpResponseListener() {
                        @Override
                        public void onResponseSuccess(int statusCode, BaseObtainBean baseObtainBean) {
                            if (HttpCode.isSuccess(statusCode)) {
                                showStatusDialog(statusCode);
                                UpLoadIconObtain upLoadIconObtain = (UpLoadIconObtain) baseObtainBean;
                                AccountConfig.updateIconUrl(upLoadIconObtain.getIconUrl());
                                UniversalImageLoaderHelper.displayNetworkImage(upLoadIconObtain.getIconUrl(), ivUserIcon);
                            } else {
                                showStatusDialog(statusCode);
                            }
                        }

                        @Override
                        public void onResponseError(int statusCode, BasePostBean postBean, Throwable e) {
                            showStatusDialog(statusCode);
                        }
                    });
                }

            }
        } catch (Exception ex) {
        } finally {
            // The request only carries the Base64 string, so the scaled bitmap is recycled here
            // once encoding has run.
            if (upBitmap != null && !upBitmap.isRecycled()) {
                upBitmap.recycle();
            }
        }
    }


    /**
     * Compresses at JPEG quality 100; Base64.DEFAULT wraps the output with line breaks.
     */
    public String bitmapToString(Bitmap bitmap) {
        //将Bitmap转换成字符串
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


    /**
     * Registers an uploaded icon URL against the login name. On success it stores and shows the
     * URL and requeries the leaderboard, so the new icon can appear there.
     */
    private void updateIconUrl(final UpLoadIconObtain upLoadIconObtain) {
        UpdateIconUrl updateIconUrl = new UpdateIconUrl();
        updateIconUrl.setAccountId(AccountConfig.getUserLoginName());
        updateIconUrl.setCustomerCode("your-customer-code");
        updateIconUrl.setIconUrl(upLoadIconObtain.getIconUrl());
        RequestManager.getInstance().updateIconUrl(updateIconUrl, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int statusCode, BaseObtainBean baseObtainBean) {
                dismissLoadingDialog();
                if (HttpCode.isSuccess(statusCode)) {
                    showStatusDialog(statusCode);
                    AccountConfig.updateIconUrl(upLoadIconObtain.getIconUrl());
                    UniversalImageLoaderHelper.displayNetworkImage(upLoadIconObtain.getIconUrl(), ivUserIcon);
                    LeaderBoardLoader.getInstance().queryLeaderBoard(AccountConfig.getAccountId(), null);
                } else {
                    showStatusDialog(statusCode);
                }
            }

            @Override
            public void onResponseError(int statusCode, BasePostBean postBean, Throwable e) {
                showStatusDialog(statusCode);
            }
        });
    }

    /**
     * Used for both success and failure: dismisses the loading dialog and toasts the text HttpCode
     * maps to the status code.
     */
    private void showStatusDialog(int statusCode) {
        dismissLoadingDialog();
        String msg = HttpCode.getInstance(this).getCodeString(statusCode);
        showToast(msg);
    }

    private void saveData() {
        // Without a network connection the save ends here, before any conversion or validation.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.http_network_failed));
        } else {
            saveDataToDevice();
        }
    }

    /**
     * Collects the form, converts it to metric and validates it. It then writes the profile to the
     * device first and to the server only from the device's success callback, so the server is
     * never updated unless the device accepted the values.
     */
    private void saveDataToDevice() {
        final String userName = etName.getText().toString().trim();
        final String birthday = tvBirthday.getText().toString().trim();

        float heightUP;
        float weightUP;
        // Imperial values are converted back to cm and kg. Only this branch raises weight to at
        // least 30 kg, e.g. a conversion giving 25.0 is sent as 30.
        if (localUnit == 1) {
            heightUP = UnitHelper.getSwitchHeightFtInToCm(tvHeight);
            weightUP = UnitHelper.getSwitchWeightLbsToKg(tvWeight);
            if (weightUP < 30) {
                weightUP = 30;
            }
        } else {
            heightUP = UnitHelper.getNowCmHeightValue(tvHeight);
            weightUP = UnitHelper.getNowKgWeightValue(tvWeight);
        }
        // When validation fails a toast has already been shown, and no loading dialog or request
        // is started.
        if (checkPostData(userName, heightUP, weightUP, birthday)) {
            final AccountEdit accountEdit = new AccountEdit(userInfoId);
            accountEdit.setUserName(userName);
            accountEdit.setBirthday(birthday);
            accountEdit.setHeight(heightUP);
            // Units are always posted as 0 because height and weight were converted to metric
            // above.
            accountEdit.setHeightUnit(0);
            accountEdit.setWeight(weightUP);
            accountEdit.setWeightUnit(0);
            accountEdit.setSex(sex);
            AppLogger.d(TAG, "userName=" + userName +
                    ",birthday=" + birthday +
                    ",sex=" + sex +
                    ",unit=0" +
                    ",heightUP=" + heightUP +
                    ",weightUP=" + weightUP);
            showBigLoadingProgress(getString(R.string.loading));
            // Without a connected device the loading dialog is dismissed and neither the device
            // nor the server is updated.
            if (!AppUtil.checkBluetooth(this)) {//未连接设备
                AppLogger.d(TAG, "checkBluetooth failed");
                dismissLoadingDialog();
            } else {//已连接设备
                // Clears commands already queued so this profile command does not wait behind
                // earlier ones.
                AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).clearCommandBlockingDeque();
                // Height is sent as whole centimetres rounded half-up; weight is sent in tenths of
                // a kilogram, e.g. 70.25 kg becomes 702.5 and rounds half-up to 703.
                int height = UnitTool.getHalfUpValue(heightUP, 0).intValue();
                int weight = UnitTool.getHalfUpValue(weightUP * 10, 0).intValue();
                // The age comes from accountEdit, which has its birthday set above.
                int age = accountEdit.getAge();

                AppLogger.d(TAG, "send to device,sex=" + sex
                        + ",age=" + age
                        + ",height=" + height
                        + ",weight=" + weight);

                // the profile is sent to the server only after the device accepted it
                UserInfo userInfo = new UserInfo(new BaseCommand.CommandResultCallback() {
                    @Override
                    public void onSuccess(BaseCommand baseCommand) {
                        sendToServer(accountEdit);
                    }

                    @Override
                    public void onFail(BaseCommand baseCommand) {
                        // A device failure ends the save with a tip dialog, and the server is not
                        // contacted.
                        dismissLoadingDialog();
                        showTipDialog(getString(R.string.setting_failed));
                    }
                }, 5, sex, age, height, weight);
                AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(userInfo);
            }


        }

    }

    /**
     * Checks the fields in order and toasts only the first one that fails; it returns true only
     * when the name and birthday are non-empty and height and weight are positive.
     */
    private boolean checkPostData(String userName, float height, float weight, String birthday) {
        boolean isCheck = false;
        if (TextUtils.isEmpty(userName)) {
            showToast(getString(R.string.reg_name_null));
        } else if (height <= 0) {
            showToast(getString(R.string.reg_height_null));
        } else if (weight <= 0) {
            showToast(getString(R.string.reg_weight_null));
        } else if (TextUtils.isEmpty(birthday)) {
            showToast(getString(R.string.reg_birthday_null));
        } else {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * Both callbacks dismiss the loading dialog. A success code leads to editSuccess; any other
     * code, or a transport error, shows the mapped message in a tip dialog.
     */
    private void sendToServer(final AccountEdit accountEdit) {
        RequestManager.getInstance().accountEdit(accountEdit, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int statusCode, BaseObtainBean baseObtainBean) {
                dismissLoadingDialog();
                if (HttpCode.isSuccess(statusCode)) {
                    editSuccess(accountEdit);
                } else {
                    String msg = HttpCode.getInstance(AccountInfoActivity.this).getCodeString(statusCode);
                    showTipDialog(msg);
                }
            }

            @Override
            public void onResponseError(int statusCode, BasePostBean postBean, Throwable e) {
                dismissLoadingDialog();
                String msg = HttpCode.getInstance(AccountInfoActivity.this).getCodeString(statusCode);
                showTipDialog(msg);
            }
        });
    }

    /**
     * Copies the edited fields into the stored bean and saves it, leaving BMI and the icon URL as
     * they were. refreshLocalView then redraws the form in the current unit from the stored metric
     * values.
     */
    private void editSuccess(AccountEdit accountEdit) {
        //info更新
        UserInfoBean localUser = AccountConfig.getUserInfoBean();
        if (localUser != null) {
            localUser.setUserName(accountEdit.getUserName());
            localUser.setBirthday(accountEdit.getBirthday());
            localUser.setHeight(accountEdit.getHeight());
            localUser.setHeightUnit(0);
            localUser.setWeight(accountEdit.getWeight());
            localUser.setWeightUnit(0);
            localUser.setSex(accountEdit.getSex());
            AccountConfig.setUserInfoBean(localUser);
        }
        refreshLocalView();
        showTipDialog(getString(R.string.successful));
    }

    private void showBirthdayChooseDialog() {
        // The picker opens on the shown birthday if it parses as yyyy-MM-dd, otherwise on today.
        String birthday = tvBirthday.getText().toString().trim();
        Calendar calendar = Calendar.getInstance();// 创建一个日历引用
        if (!TextUtils.isEmpty(birthday)) {
            Date date = DateUtil.strToDate(birthday, "yyyy-MM-dd");
            if (date != null) {
                calendar.setTime(date);
            }
        }

        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(AccountInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The pick is only applied while the picker view is shown.
                if (view.isShown()) {
                    Calendar mCalendar = Calendar.getInstance();
                    Date nowDate = new Date();
                    mCalendar.setTime(nowDate);
                    // Clamps the pick toward today: a year at or after the current year becomes
                    // the current year, then a month at or after the current month becomes the
                    // current month, then the day likewise. A future year with an earlier month
                    // keeps that month in the current year.
                    if (mCalendar.get(Calendar.YEAR) <= year) {
                        year = mCalendar.get(Calendar.YEAR);
                        if (monthOfYear >= mCalendar.get(Calendar.MONTH)) {
                            monthOfYear = mCalendar.get(Calendar.MONTH);
                            if (dayOfMonth >= mCalendar.get(Calendar.DAY_OF_MONTH)) {
                                dayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);
                            }
                        }
                    }
                    // Calendar months are zero-based, like monthOfYear, so the values pass through
                    // unchanged and format as yyyy-MM-dd.
                    mCalendar.set(year, monthOfYear, dayOfMonth);
                    tvBirthday.setText(DateUtil.dateToStr(mCalendar.getTime(), "yyyy-MM-dd"));

                    // The clamped values are also stored under year, month and day keys; the month
                    // is stored zero-based.
                    BaseLocalConfig.getInstance().saveInt("year", year);
                    BaseLocalConfig.getInstance().saveInt("month", monthOfYear);
                    BaseLocalConfig.getInstance().saveInt("day", dayOfMonth);
                }
            }
        }, nowYear, nowMonth, nowDay).show();

    }

    private void login_out() {
        delUserInfo();
        Intent mIntent = new Intent(AccountInfoActivity.this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing back stack, so Back from the login screen
        // cannot return here.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntent);
        finish();
    }

    /**
     * Resets the state tied to the signed-in account. It clears the access token and account id,
     * the stored bean, the default device address and the Bluetooth connection and manager, then
     * the widget, push, do-not-disturb and leaderboard state.
     */
    private void delUserInfo() {
        NetConfig.setAccessToken("");
        AccountConfig.setAccountDDID(-1);
        AccountConfig.setUserInfoBean(null);
        BluetoothConfig.setDefaultMac(GlobalApp.getAppContext(), "");
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).disConnectDevice(false);
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).onDestroy();
        WidgetManager.resetWidgetInfo();
        PushConfig.resetPushConfig();
        DeviceSettingConfig.setNotDisturb(false);
        LeaderBoardLoader.getInstance().release();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the singleton dialog helper's state along with this activity.
        HeightWeightDialogHelper.getInstance().onDestory();
    }
}
