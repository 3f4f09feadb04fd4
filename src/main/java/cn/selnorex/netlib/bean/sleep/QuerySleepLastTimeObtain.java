package cn.selnorex.netlib.bean.sleep;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * Reply to sleep/querySleepTime; carries only the BaseObtainBean fields.
 */
public class QuerySleepLastTimeObtain extends BaseObtainBean {
}
