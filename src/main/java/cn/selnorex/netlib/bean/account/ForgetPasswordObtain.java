package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 * 忘记密码
 * {
 * "message": "",
 * "resultState": "",
 * "data": {
 * }
 **/

public class ForgetPasswordObtain extends BaseObtainBean {

}
