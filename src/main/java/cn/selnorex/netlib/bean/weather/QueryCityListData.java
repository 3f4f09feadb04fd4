/*
 * Request bean holding only the search text, sent by RequestManager.queryCityList.
 */
package cn.selnorex.netlib.bean.weather;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Searches the places by name.
 */
public class QueryCityListData extends BasePostBean {
    private String city;

    public QueryCityListData(String city) {
        this.city = city;
    }
}
