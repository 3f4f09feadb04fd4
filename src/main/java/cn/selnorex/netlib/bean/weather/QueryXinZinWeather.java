/*
 * Request bean for RequestManager.queryXinZhiWeather, carrying a placeId (the identifier CityData
 * exposes) and a language string.
 */
package cn.selnorex.netlib.bean.weather;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for the weather at a place.
 */
public class QueryXinZinWeather extends BasePostBean {
    private String placeId;
    private String language;

    public QueryXinZinWeather(String placeId, String language) {
        this.placeId = placeId;
        this.language = language;
    }
}
