package cn.selnorex.netlib.bean.sport;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * Reply to sport/queryUploadSportTime: the time of the latest record uploaded.
 */
public class QuerySportLastTimeObtain extends BaseObtainBean {
    private String lastUpdatetime;

    public String getLastUpdatetime() {
        return lastUpdatetime;
    }
}
