package cn.selnorex.netlib.bean.sleep;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * Reply to sleep/querySleepTime: the end of the latest session uploaded.
 */
public class QuerySleepLastTimeObtain extends BaseObtainBean {
    private String lastUpdatetime;

    public String getLastUpdatetime() {
        return lastUpdatetime;
    }
}
