/*
 * Reply to sleep/uploadSleep; adds nothing to the BaseObtainBean fields.
 */
package cn.selnorex.netlib.bean.sleep;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

public class UploadSleepObtain extends BaseObtainBean {
}
