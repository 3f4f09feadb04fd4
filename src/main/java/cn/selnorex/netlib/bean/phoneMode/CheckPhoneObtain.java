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
 "isExist":0,
 "isService":0
 }
 }

 返回手机是否有Rom和是否支持服务
 isExist: 1 存在 ，0不存在
 isService 0:是否符合,1:符合
 *
 *
 **/

public class CheckPhoneObtain extends BaseObtainBean {
    private int isExist;
    private int isService;

    public int getIsExist() {
        return isExist;
    }

    public int getIsService() {
        return isService;
    }
}
