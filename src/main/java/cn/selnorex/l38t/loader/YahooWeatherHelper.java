/*
 * Keeps one shared helper that sends a weather request and passes its outcome to every registered
 * listener. The two-argument request checks the network first. It then hands a private callback to
 * the three-argument overload, which calls RequestManager only when location and language are both
 * non-empty. The callback relays an error or a success to each listener in the order they were
 * added. onDestory empties and drops the listener list and clears the instance, so the next
 * getInstance builds a new helper with a new list.
 */
package cn.selnorex.l38t.loader;

import android.text.TextUtils;

import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.netlib.bean.weather.YahooWeather;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.YahooWeatherListener;
import cn.selnorex.netlib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Yahoo天气帮助类
 */
public class YahooWeatherHelper {

    private static YahooWeatherHelper loader;

    private List<YahooWeatherListener> listeners = new ArrayList<>();

    /**
     * The null check is repeated under the class lock before creating, so two threads racing past
     * the first check still build only one helper.
     */
    public static YahooWeatherHelper getInstance() {
        if (loader == null) {
            synchronized (YahooWeatherHelper.class) {
                if (loader == null) {
                    loader = new YahooWeatherHelper();
                }
            }
        }
        return loader;
    }

    public void requestYahooWeather(String location, String lang) {
        // With no network the request is not sent and no listener hears anything.
        if (NetworkUtil.isNetworkConnected(GlobalApp.getAppContext())) {
            AppLogger.d("天气", "获取天气开始");
            // The callback reads the listeners field when the result arrives, so listeners added
            // or removed meanwhile are counted, and after onDestory sets the field to null the
            // result is dropped.
            requestYahooWeather(location, lang, new YahooWeatherListener() {
                @Override
                public void onError(Call call, String api, Throwable t) {
                    if (listeners != null) {
                        for (YahooWeatherListener listener : listeners) {
                            listener.onError(call, api, t);
                        }
                    }
                }

                @Override
                public void onSuccess(String location, String lang, YahooWeather response) {
                    if (listeners != null) {
                        for (YahooWeatherListener listener : listeners) {
                            listener.onSuccess(location, lang, response);
                        }
                    }
                }
            });
        }
    }

    /**
     * The caller's listener gets the result directly and registered listeners are not told; a null
     * or empty location or lang skips the request with no callback at all.
     */
    public void requestYahooWeather(String location, String lang, YahooWeatherListener listener) {
        if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(lang)) {
            RequestManager.getInstance().getYahooWeatherData(location, lang, listener);
        }
    }

    /**
     * Adding the same listener twice makes it hear each event twice; removal takes out one
     * occurrence at a time.
     */
    public void addYahooWeatherListenerListener(YahooWeatherListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeYahooWeatherListenerListener(YahooWeatherListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void onDestory() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        loader = null;
    }
}
