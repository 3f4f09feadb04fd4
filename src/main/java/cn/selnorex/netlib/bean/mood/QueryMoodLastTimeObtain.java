/*
 * Response bean reading only lastUpdatetime, kept as a raw string; accountId from the documented
 * data is not mapped here.
 */
package cn.selnorex.netlib.bean.mood;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 *
 *
{
  "message": "",
  "resultState": "",
  "data": {
  "lastUpdatetime":"xxxx-xx-xx"
  "accountId":""
  }
}
 **/

public class QueryMoodLastTimeObtain extends BaseObtainBean {
    private String lastUpdatetime;

    public String getLastUpdatetime() {
        return lastUpdatetime;
    }
}
