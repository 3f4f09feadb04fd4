/*
 * Reply to sport/uploadSport; carries only the BaseObtainBean fields.
 */
package cn.selnorex.netlib.bean.sport;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

public class UploadSportObtain extends BaseObtainBean {

}
