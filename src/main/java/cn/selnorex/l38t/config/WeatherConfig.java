/*
 * Caches the latest weather readings and the last place id in local storage through the inherited
 * getInstance() store. Each weather bean is saved as a Gson JSON string under its own key. An
 * empty string marks that nothing is stored, so each getter turns it back into null, and a setter
 * given null clears its key. The Yahoo-style bean and the XinZhi-style bean use separate keys and
 * never overwrite each other.
 */
package cn.selnorex.l38t.config;

import android.text.TextUtils;

import cn.selnorex.netlib.bean.weather.NowWeatherByXinZhi;
import cn.selnorex.netlib.bean.weather.YahooWeather;
import cn.selnorex.netlib.config.BaseLocalConfig;

public class WeatherConfig extends BaseLocalConfig
{

    private static final String WeatherInfo_bean = "WeatherInfo_bean";

    public static YahooWeather.NowWeather getWeatherInfo()
    {
        // Reading with default "" makes a key that was never written look the same as a cleared
        // key, and both yield null below.
        String result = getInstance().getString(WeatherInfo_bean, "");
        YahooWeather.NowWeather bean = null;
        if (!TextUtils.isEmpty(result))
        {
            bean = getInstance().getGson().fromJson(result, YahooWeather.NowWeather.class);
        }
        return bean;
    }

    public static void setWeatherInfo(YahooWeather.NowWeather bean)
    {
        // Null clears the entry, so a later getWeatherInfo() returns null instead of a stale
        // reading.
        if (null == bean)
        {
            getInstance().saveString(WeatherInfo_bean, "");
        }
        else
        {
            String result = getInstance().getGson().toJson(bean);
            if (TextUtils.isEmpty(result))
            {
                getInstance().saveString(WeatherInfo_bean, "");
            }
            else
            {
                getInstance().saveString(WeatherInfo_bean, result);
            }
        }
    }


    private static final String WeatherInfo_XinZin_bean = "WeatherInfo_XinZin_bean";

    public static NowWeatherByXinZhi getWeatherByXinZhiInfo()
    {
        String result = getInstance().getString(WeatherInfo_XinZin_bean, "");
        NowWeatherByXinZhi bean = null;
        if (!TextUtils.isEmpty(result))
        {
            // Parsing expects text written by setWeatherByXinZhiInfo; malformed stored text would
            // make Gson throw here rather than return null.
            bean = getInstance().getGson().fromJson(result, NowWeatherByXinZhi.class);
        }
        return bean;
    }

    public static void setWeatherByXinZhiInfo(NowWeatherByXinZhi bean)
    {
        if (null == bean)
        {
            getInstance().saveString(WeatherInfo_XinZin_bean, "");
        }
        else
        {
            String result = getInstance().getGson().toJson(bean);
            if (TextUtils.isEmpty(result))
            {
                getInstance().saveString(WeatherInfo_XinZin_bean, "");
            }
            else
            {
                getInstance().saveString(WeatherInfo_XinZin_bean, result);
            }
        }
    }


    private static final String WeatherInfo_XinZin_Place_Id = "WeatherInfo_XinZin_Place_Id";

    public static void setLastPlaceId(String placeId)
    {
        // Null and empty ids are both stored as "", so getLastPlaceId() returns "" rather than
        // null when no id has been set.
        if (TextUtils.isEmpty(placeId))
        {
            getInstance().saveString(WeatherInfo_XinZin_Place_Id, "");
        }
        else
        {
            getInstance().saveString(WeatherInfo_XinZin_Place_Id, placeId);
        }
    }

    public static String getLastPlaceId()
    {
        return getInstance().getString(WeatherInfo_XinZin_Place_Id, "");
    }

}
