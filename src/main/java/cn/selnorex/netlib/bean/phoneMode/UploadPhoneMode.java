/*
 * Gathers device and app details into a request bean for upload. appName and accountId are only
 * filled through setters. initReportInfo fills the other seven fields from android.os.Build, a
 * fixed customer code and three times held by PhoneModeConfig. Because it overwrites those seven,
 * values given to their setters before it is called are replaced.
 */
package cn.selnorex.netlib.bean.phoneMode;

import android.os.Build;
import android.text.TextUtils;

import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.config.PhoneModeConfig;
import cn.selnorex.netlib.util.DateUtil;

import java.util.Date;

/**
 * @desc <p>
 * 上传手机型号 Bean
 * <p>
 **/

public class UploadPhoneMode extends BasePostBean {
    //信息为空时的占位值
    private static final String UNKNOWN="unknown";
    //客户端名称
    private String appName;
    //用户ID
    private String accountId;
    //客户端编号
    private String customerCode;
    //手机品牌("品牌(型号ID)")
    private String phoneBrand;
    //手机系统("系统版本类型(版本号)")
    private String phoneSys;
    //手机ROM版本
    private String phoneRom;
    //APP安装时间
    private String installTime;
    //与手表同步时间
    private String synchroTime;
    //数据上报时间
    private String dataReportTime;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public String getPhoneSys() {
        return phoneSys;
    }

    public void setPhoneSys(String phoneSys) {
        this.phoneSys = phoneSys;
    }

    public String getPhoneRom() {
        return phoneRom;
    }

    public void setPhoneRom(String phoneRom) {
        this.phoneRom = phoneRom;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public String getSynchroTime() {
        return synchroTime;
    }

    public void setSynchroTime(String synchroTime) {
        this.synchroTime = synchroTime;
    }

    public String getDataReportTime() {
        return dataReportTime;
    }

    public void setDataReportTime(String dataReportTime) {
        this.dataReportTime = dataReportTime;
    }

    /**
     * 初始化其他值
     */
    public void initReportInfo(){
        // Each Build value passes through getIsUnknownInfo, so a brand "B" with an empty model
        // gives phoneBrand "B(unknown)".
        try {
            //手机品牌("品牌(型号ID)")
            phoneBrand=getIsUnknownInfo(Build.BRAND)+"("+getIsUnknownInfo(Build.MODEL)+")";
            //手机系统("系统版本类型(版本号)")
            phoneSys=getIsUnknownInfo(Build.VERSION.RELEASE)+"("+getIsUnknownInfo(Build.VERSION.INCREMENTAL)+")";
            //手机ROM版本
            phoneRom=getIsUnknownInfo(Build.DISPLAY);
            // Fixed code, the same for every report from this class.
            customerCode="wristfithr";
            // Each PhoneModeConfig time is wrapped in a Date, which reads it as milliseconds since
            // the epoch, before DateUtil.dateToSec turns it into a string. If any step throws, the
            // catch ends the method, and fields assigned before that step keep their new values.
            installTime= DateUtil.dateToSec(new Date(PhoneModeConfig.getInstallTime()));
            synchroTime=DateUtil.dateToSec(new Date(PhoneModeConfig.getSynchroTime()));
            dataReportTime=DateUtil.dateToSec(new Date(PhoneModeConfig.getDataReportTime()));
        }catch (Exception e){

        }

    }
    /**
     * Returns UNKNOWN for null or zero-length input, since TextUtils.isEmpty treats both as empty;
     * any other string, even one of only spaces, passes through unchanged.
     */
    private String getIsUnknownInfo(String info){
        return TextUtils.isEmpty(info)?UNKNOWN:info;
    }

}
