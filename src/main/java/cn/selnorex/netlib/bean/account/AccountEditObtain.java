package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 * 编辑明细Bean
 * {
 * "message": "",
 * "resultState": "",
 * "data": {
 * }
 **/

public class AccountEditObtain extends BaseObtainBean {

}
