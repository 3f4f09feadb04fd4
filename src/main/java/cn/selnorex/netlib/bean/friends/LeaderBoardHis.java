/*
 * Request bean carrying only a ddId, which is set once in the constructor and has no getter here.
 */
package cn.selnorex.netlib.bean.friends;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * @desc <p>
 * 请求历史最佳受邀Bean
 * <p>
 **/

public class LeaderBoardHis extends BasePostBean{
    private int ddId;

    public LeaderBoardHis(int ddId) {
        this.ddId = ddId;
    }

}
