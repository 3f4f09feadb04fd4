package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 * 获取验证码
 * 参数说明:
 * message: 请求返回消息
 * resultState: 接口返回状态码
 *data:
 *返回例如：
 * {}
 *
 *
 *
 **/

public class GetVeriCodeObtain extends BaseObtainBean {

}
