package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 * 忘记密码返回Bean
 * {
 * "message": "",
 * "resultState": "",
 * "data": {
 * }
 **/

public class ResetPasswordObtain extends BaseObtainBean {

}
