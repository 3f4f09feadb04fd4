package cn.selnorex.netlib.bean.friends;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 * 更新用户Icon信息Bean
 *
 * {
 "message": "",
 "resultState": "",
 "data": {

 }
 **/

public class UpdateIconUrlObtain extends BaseObtainBean {

}
