package cn.selnorex.netlib.bean.phoneMode;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 *
 *
 {
 "message": "",
 "resultState": "",
 "data": {

 }
 }
 *
 *
 **/

public class UploadPhoneModeObtain extends BaseObtainBean {


}
