package cn.selnorex.netlib.retrofit_okhttp.interfaces;

import cn.selnorex.netlib.bean.weather.YahooWeather;

import okhttp3.Call;

/**
 * Success reports the location and language asked for; errors carry the OkHttp call.
 */
public interface YahooWeatherListener
{
    void onSuccess(String location, String lang, YahooWeather weather);
    void onError(Call call, String url, Throwable throwable);
}
