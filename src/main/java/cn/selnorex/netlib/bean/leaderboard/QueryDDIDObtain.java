/*
 * Response bean holding the ddId returned by the query as an int, with a getter and setter; it is
 * 0 until set.
 */
package cn.selnorex.netlib.bean.leaderboard;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 * 查询ddId返回Bean
 * {
 * "message": "",
 * "resultState": "",
 * "data": {
 * "ddId":33
 * }
 **/

public class QueryDDIDObtain extends BaseObtainBean {
    private int ddId;

    public int getDdId() {
        return ddId;
    }

    public void setDdId(int ddId) {
        this.ddId = ddId;
    }
}
