package cn.selnorex.netlib.bean.friends;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 * 发送邀请给好友Bean
 * {
 * "message": "",
 * "resultState": "",
 * "data": {
 * }
 **/

public class InviteFriendObtain extends BaseObtainBean {

}
