package cn.selnorex.netlib.bean.friends;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 * 好友处理Bean（同意、拒绝和删除）
 * {
 * "message": "",
 * "resultState": "",
 * "data": {
 * }
 **/

public class HandlerFriendObtain extends BaseObtainBean {

}
