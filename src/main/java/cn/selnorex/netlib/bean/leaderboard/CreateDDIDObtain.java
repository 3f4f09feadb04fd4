package cn.selnorex.netlib.bean.leaderboard;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 * 创建ddId返回Bean
 * {
 * "message": "",
 * "resultState": "",
 * "data": {
 * }
 **/

public class CreateDDIDObtain extends BaseObtainBean {

}
