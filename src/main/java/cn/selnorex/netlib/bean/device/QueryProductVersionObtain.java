package cn.selnorex.netlib.bean.device;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * The latest firmware: its version and the URL of its update zip.
 */
public class QueryProductVersionObtain extends BaseObtainBean {
    private CrmProductVersion crmProductVersion;

    public CrmProductVersion getCrmProductVersion() {
        return crmProductVersion;
    }

    /**
     * One firmware release.
     */
    public static class CrmProductVersion {
        private String deviceVersion;
        private String updateUrl;

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }
    }
}
