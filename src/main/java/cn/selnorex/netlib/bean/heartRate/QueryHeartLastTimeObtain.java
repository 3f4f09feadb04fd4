/*
 * Response bean that keeps only lastUpdatetime, as an unparsed string; the documented accountId
 * has no field in this class.
 */
package cn.selnorex.netlib.bean.heartRate;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 *
 *
 {
 "message": "",
 "resultState": "",
 "data": {
 "accountId": "",
 "lastUpdatetime":""

 }
 }
 **/

public class QueryHeartLastTimeObtain extends BaseObtainBean {
    private String lastUpdatetime;

    public String getLastUpdatetime() {
        return lastUpdatetime;
    }
}
