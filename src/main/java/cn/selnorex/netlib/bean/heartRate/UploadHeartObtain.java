package cn.selnorex.netlib.bean.heartRate;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 *
 {
 "message": "",
 "resultState": "",
 "data": {
 "accountId": ""
 }
 }
 **/

public class UploadHeartObtain extends BaseObtainBean {

}
