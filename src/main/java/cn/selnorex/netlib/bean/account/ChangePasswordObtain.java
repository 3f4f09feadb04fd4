package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 * 修改密码Bean
 * {
 * "message": "",
 * "resultState": "",
 * "data": {
 * }
 **/

public class ChangePasswordObtain extends BaseObtainBean {

}
