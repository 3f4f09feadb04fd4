/*
 * Sends each request bean through a Retrofit UrlService and returns the reply to a listener on the
 * main thread; the weather GET uses the same OkHttp client directly. The singleton reads the
 * static baseUrl once, when it is built. The client's interceptor moves any request aimed at
 * VENDOR_HOST onto that base and adds the accessToken header to every request. setBaseUrl drops
 * the singleton, so the new server applies to instances obtained afterwards from getInstance.
 */
package cn.selnorex.netlib.retrofit_okhttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.selnorex.netlib.bean.account.AccountEdit;
import cn.selnorex.netlib.bean.account.AccountQuery;
import cn.selnorex.netlib.bean.account.ChangePassword;
import cn.selnorex.netlib.bean.account.ContrastVeriCode;
import cn.selnorex.netlib.bean.account.ForgetPassword;
import cn.selnorex.netlib.bean.account.GetRegisterVeriCode;
import cn.selnorex.netlib.bean.account.GetVeriCode;
import cn.selnorex.netlib.bean.account.Login;
import cn.selnorex.netlib.bean.account.Register;
import cn.selnorex.netlib.bean.account.ResetPassword;
import cn.selnorex.netlib.bean.account.UpLoadIcon;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.device.QueryProductVersion;
import cn.selnorex.netlib.bean.friends.HandlerFriend;
import cn.selnorex.netlib.bean.friends.InviteFriend;
import cn.selnorex.netlib.bean.friends.LeaderBoardHis;
import cn.selnorex.netlib.bean.friends.PendingFriend;
import cn.selnorex.netlib.bean.friends.UpdateIconUrl;
import cn.selnorex.netlib.bean.heartRate.HeartBeat;
import cn.selnorex.netlib.bean.heartRate.QueryHeartLastTime;
import cn.selnorex.netlib.bean.heartRate.UploadHeart;
import cn.selnorex.netlib.bean.leaderboard.CreateDDID;
import cn.selnorex.netlib.bean.leaderboard.QueryDDID;
import cn.selnorex.netlib.bean.leaderboard.QueryJoin;
import cn.selnorex.netlib.bean.leaderboard.QueryLeaderBoard;
import cn.selnorex.netlib.bean.leaderboard.QueryLeaderBoardWorld;
import cn.selnorex.netlib.bean.mood.MoodFatigue;
import cn.selnorex.netlib.bean.mood.QueryMoodLastTime;
import cn.selnorex.netlib.bean.mood.UploadMood;
import cn.selnorex.netlib.bean.phoneMode.CheckPhoneMode;
import cn.selnorex.netlib.bean.phoneMode.UploadPhoneMode;
import cn.selnorex.netlib.bean.sleep.CountSleepData;
import cn.selnorex.netlib.bean.sleep.QuerySleep;
import cn.selnorex.netlib.bean.sleep.QuerySleepLastTime;
import cn.selnorex.netlib.bean.sleep.UploadSleep;
import cn.selnorex.netlib.bean.sport.CountSportData;
import cn.selnorex.netlib.bean.sport.QuerySportLastTime;
import cn.selnorex.netlib.bean.sport.UploadSport;
import cn.selnorex.netlib.bean.token.TokenRetrieve;
import cn.selnorex.netlib.bean.weather.QueryCityListData;
import cn.selnorex.netlib.bean.weather.QueryXinZinWeather;
import cn.selnorex.netlib.bean.weather.YahooWeather;
import cn.selnorex.netlib.config.NetConfig;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.YahooWeatherListener;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs the UrlService calls. Each method sends its bean and hands the reply to the listener on
 * the main thread: onResponseSuccess with the server's code (see HttpCode) and the reply bean, or
 * onResponseError with HttpCode.NETWORK_ERROR when no reply could be read.
 * <p>
 * The server's base URL is a setting (setBaseUrl). UrlService's absolute URLs on VENDOR_HOST and
 * the weather call reach the same server, so one setting moves every call.
 */
public class RequestManager {
    private static final String TAG = "RequestManager";
    /**
     * Host written into absolute URLs; requests on it are redirected to the configured base, and
     * requests on other hosts pass through untouched.
     */
    public static final String VENDOR_HOST = "new.vendor.example";
    /**
     * The default base; it is static and shared by every instance, and getBaseUrl and setBaseUrl
     * guard it with the class lock.
     */
    private static String baseUrl = "https://" + VENDOR_HOST + "/";
    /**
     * Replaced with a new instance only on the first getInstance after construction or after
     * setBaseUrl.
     */
    private static RequestManager instance;

    /**
     * Used by the Retrofit converter and to parse the weather reply.
     */
    private final Gson gson = new Gson();
    /**
     * Parsed once when the instance is built, so later changes to baseUrl reach only a new
     * instance. HttpUrl.get throws IllegalArgumentException for a malformed URL, and that error
     * surfaces in getInstance, not in setBaseUrl.
     */
    private final HttpUrl base = HttpUrl.get(baseUrl);
    /**
     * One client serves both Retrofit and getYahooWeatherData, so both get the host rewrite and
     * the token header.
     */
    private final OkHttpClient client;
    private final UrlService service;

    /**
     * Builds lazily under the class lock; after setBaseUrl, the next call builds a fresh instance
     * on the new base.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Points every call at this server, e.g. http://127.0.0.1:8080/ (with the trailing slash).
     */
    public static synchronized void setBaseUrl(String url) {
        // Only the static value changes here; an instance a caller already holds keeps its old
        // base, so call getInstance again after this.
        baseUrl = url;
        instance = null;
    }

    private RequestManager() {
        // Added with addInterceptor, so it runs once per call, before OkHttp's own retry and
        // redirect handling.
        client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                if (url.host().equals(VENDOR_HOST)) {
                    url = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                }
                // header replaces any accessToken header already on the request. The token is read
                // again for every request, so a new token applies to the next call without
                // rebuilding anything.
                Response response = chain.proceed(request.newBuilder().url(url)
                        .header("accessToken", NetConfig.getAccessToken()).build());
                // Logs the method, the rewritten URL and the HTTP status; the flag is checked per
                // request, so toggling it takes effect at once.
                if (NetConfig.getNetLog()) {
                    Log.d(TAG, request.method() + " " + url + " -> " + response.code());
                }
                return response;
            }
        }).build();
        service = new Retrofit.Builder().baseUrl(base).client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(UrlService.class);
    }

    /**
     * The shared path of every bean method: it subscribes at once, runs the call on the io
     * scheduler and delivers to the listener on the main thread. postBean is given back only on
     * failure, so the caller knows which request failed.
     */
    private void run(Observable<? extends BaseObtainBean> call, final BasePostBean postBean, final HttpResponseListener listener) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseObtainBean>() {
                    @Override
                    public void onNext(BaseObtainBean obtainBean) {
                        // The code comes from the reply body, not the HTTP status; a 200 reply can
                        // still carry INVALID_TOKEN, so listeners must check it with
                        // HttpCode.isSuccess.
                        listener.onResponseSuccess(obtainBean.getCode(), obtainBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers transport failures, bodies Gson can't parse, and non-2xx HTTP
                        // statuses, which the RxJava adapter turns into errors. The server's own
                        // code is never seen on this path.
                        listener.onResponseError(HttpCode.NETWORK_ERROR, postBean, e);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /*------------------------ account ------------------------*/
    public void login(Login bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void register(Register bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void getRegisterVeriCode(GetRegisterVeriCode bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void getVeriCode(GetVeriCode bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void contrastVeriCode(ContrastVeriCode bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void resetPassword(ResetPassword bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void forgetPassword(ForgetPassword bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void changePassword(ChangePassword bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void accountQuery(AccountQuery bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void accountEdit(AccountEdit bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void upLoadIcon(UpLoadIcon bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void tokenRetrieve(TokenRetrieve bean, HttpResponseListener listener) {
        // Passes null as the post bean, so on failure this listener receives null where other
        // calls give back their request.
        run(service.beginTrans(bean), null, listener);
    }

    /*------------------------ leaderboard and friends ------------------------*/
    public void updateIconUrl(UpdateIconUrl bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void queryDDID(QueryDDID bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void createDDID(CreateDDID bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void queryJoin(QueryJoin bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void inviteFriend(InviteFriend bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void pendingFriend(PendingFriend bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void handlerFriend(HandlerFriend bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void queryLeaderBoard(QueryLeaderBoard bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void queryLeaderBoardWorld(QueryLeaderBoardWorld bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void leaderBoardHis(LeaderBoardHis bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    /*------------------------ band data ------------------------*/
    public void querySportLastTime(QuerySportLastTime bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void uploadSport(UploadSport bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void countSport(CountSportData bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void querySleepLastTime(QuerySleepLastTime bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void uploadSleep(UploadSleep bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void countSleep(CountSleepData bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void querySleep(QuerySleep bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void queryHeartLastTime(QueryHeartLastTime bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void uploadHeart(UploadHeart bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void heartBeat(HeartBeat bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void queryMoodLastTime(QueryMoodLastTime bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void uploadMood(UploadMood bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void queryMoodFatigue(MoodFatigue bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    /*------------------------ phone and device ------------------------*/
    public void uploadPhuoneMode(UploadPhoneMode bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void checkPhoneMode(CheckPhoneMode bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void queryProductVersion(QueryProductVersion bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    /*------------------------ weather ------------------------*/
    public void queryCityList(QueryCityListData bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    public void queryXinZhiWeather(QueryXinZinWeather bean, HttpResponseListener listener) {
        run(service.beginTrans(bean), bean, listener);
    }

    /**
     * Weather at a place by plain GET (weather/yahoo on the base URL); the listener is called on
     * the main thread.
     */
    public void getYahooWeatherData(final String location, final String lang, final YahooWeatherListener listener) {
        final String url = base.newBuilder().addPathSegments("weather/yahoo")
                .addQueryParameter("location", location).addQueryParameter("lang", lang).build().toString();
        // OkHttp runs the callbacks on its own threads, so results are posted through this
        // main-looper Handler.
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx status is turned into an IOException, so it reaches the listener
                    // through the same onError path as a network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Gson returns null for an empty body, so onSuccess can get a null weather;
                    // malformed JSON throws instead and is caught below.
                    final YahooWeather weather = gson.fromJson(response.body().string(), YahooWeather.class);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // location and lang are handed back unchanged alongside the parsed
                            // result.
                            listener.onSuccess(location, lang, weather);
                        }
                    });
                } catch (Exception e) {
                    // Calls this callback's own onFailure directly, wrapping non-IO exceptions
                    // such as Gson's, so each failure posts exactly one onError.
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                } finally {
                    // Runs on every path, releasing the connection whether the body was read or an
                    // exception was thrown.
                    response.close();
                }
            }

            @Override
            public void onFailure(final Call call, final IOException e) {
                // The listener gets the failing call and the built URL, which carries location and
                // lang, instead of those two values.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(call, url, e);
                    }
                });
            }
        });
    }
}
