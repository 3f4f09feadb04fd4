/*
 * Sends a one-time device information report for an account, and returns at once when a stored
 * flag says a report already succeeded. The report time is stored before the request goes out.
 * Only a success response sets the flag, so after an error the next call builds and sends the
 * report again.
 */
package cn.selnorex.l38t.report;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.phoneMode.UploadPhoneMode;
import cn.selnorex.netlib.config.PhoneModeConfig;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

public class PhoneReportHelper {
    public static void reportPhoneMode(String accountId) {

        if (PhoneModeConfig.isReported()){
            return;
        }
        UploadPhoneMode uploadPhoneMode = new UploadPhoneMode();
        PhoneModeConfig.setDataReportTime(System.currentTimeMillis());
        uploadPhoneMode.setAccountId(accountId);
        uploadPhoneMode.initReportInfo();
        uploadPhoneMode.setAppName(GlobalApp.getAppContext().getString(R.string.app_big_name));

        RequestManager.getInstance().uploadPhuoneMode(uploadPhoneMode,new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int what, BaseObtainBean obtainBean) {
                PhoneModeConfig.setReported(true);
            }

            @Override
            public void onResponseError(int what, BasePostBean postBean, Throwable e) {

            }
        });
    }
}
