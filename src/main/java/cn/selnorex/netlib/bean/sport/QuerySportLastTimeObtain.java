package cn.selnorex.netlib.bean.sport;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * Reply to sport/queryUploadSportTime; carries only the BaseObtainBean fields.
 */
public class QuerySportLastTimeObtain extends BaseObtainBean {
}
