package cn.selnorex.netlib.bean.friends;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Answers an invite or ends a friendship: status 1 accept, 2 refuse, 3 delete; memberId names
 * the invite or friendship.
 */
public class HandlerFriend extends BasePostBean {
    private int memberId;
    private int status;

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
