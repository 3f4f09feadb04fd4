package cn.selnorex.netlib.bean.weather;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

import java.util.List;

/**
 * Weather now and the coming days at a place.
 */
public class XinZinWeatherObtain extends BaseObtainBean {
    private NowWeatherByXinZhi nowWeather;
    private List<Forecast> forecasts;

    public NowWeatherByXinZhi getNowWeather() {
        return nowWeather;
    }

    public List<Forecast> getForecasts() {
        return forecasts;
    }
}
