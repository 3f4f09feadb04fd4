/*
 * Declares the app's HTTP API for Retrofit: each method posts one request bean as the body to one
 * endpoint and returns an RxJava 1 Observable of the matching reply bean. Every method is named
 * beginTrans, so the argument's static type alone picks the endpoint at compile time. Relative
 * paths resolve against the base URL of the Retrofit instance that creates this interface, while
 * the absolute ones skip it. The calls are grouped as sport, account, phone model, leaderboard,
 * sleep, general device, heart rate, mood, token and weather.
 */
package cn.selnorex.netlib.retrofit_okhttp;

import cn.selnorex.netlib.bean.account.AccountEdit;
import cn.selnorex.netlib.bean.account.AccountEditObtain;
import cn.selnorex.netlib.bean.account.AccountQuery;
import cn.selnorex.netlib.bean.account.AccountQueryObtain;
import cn.selnorex.netlib.bean.account.ChangePassword;
import cn.selnorex.netlib.bean.account.ChangePasswordObtain;
import cn.selnorex.netlib.bean.account.ContrastVeriCode;
import cn.selnorex.netlib.bean.account.ContrastVeriCodeObtain;
import cn.selnorex.netlib.bean.account.ForgetPassword;
import cn.selnorex.netlib.bean.account.ForgetPasswordObtain;
import cn.selnorex.netlib.bean.account.GetRegisterVeriCode;
import cn.selnorex.netlib.bean.account.GetRegisterVeriCodeObtain;
import cn.selnorex.netlib.bean.account.GetVeriCode;
import cn.selnorex.netlib.bean.account.GetVeriCodeObtain;
import cn.selnorex.netlib.bean.account.Login;
import cn.selnorex.netlib.bean.account.LoginObtain;
import cn.selnorex.netlib.bean.account.Register;
import cn.selnorex.netlib.bean.account.RegisterObtain;
import cn.selnorex.netlib.bean.account.ResetPassword;
import cn.selnorex.netlib.bean.account.ResetPasswordObtain;
import cn.selnorex.netlib.bean.account.UpLoadIcon;
import cn.selnorex.netlib.bean.account.UpLoadIconObtain;
import cn.selnorex.netlib.bean.device.QueryProductVersion;
import cn.selnorex.netlib.bean.device.QueryProductVersionObtain;
import cn.selnorex.netlib.bean.friends.HandlerFriend;
import cn.selnorex.netlib.bean.friends.HandlerFriendObtain;
import cn.selnorex.netlib.bean.friends.InviteFriend;
import cn.selnorex.netlib.bean.friends.InviteFriendObtain;
import cn.selnorex.netlib.bean.friends.LeaderBoardHis;
import cn.selnorex.netlib.bean.friends.LeaderBoardHisObtain;
import cn.selnorex.netlib.bean.friends.PendingFriend;
import cn.selnorex.netlib.bean.friends.PendingFriendObtain;
import cn.selnorex.netlib.bean.friends.UpdateIconUrl;
import cn.selnorex.netlib.bean.friends.UpdateIconUrlObtain;
import cn.selnorex.netlib.bean.heartRate.HeartBeat;
import cn.selnorex.netlib.bean.heartRate.HeartBeatObtain;
import cn.selnorex.netlib.bean.heartRate.QueryHeartLastTime;
import cn.selnorex.netlib.bean.heartRate.QueryHeartLastTimeObtain;
import cn.selnorex.netlib.bean.heartRate.UploadHeart;
import cn.selnorex.netlib.bean.heartRate.UploadHeartObtain;
import cn.selnorex.netlib.bean.leaderboard.CreateDDID;
import cn.selnorex.netlib.bean.leaderboard.CreateDDIDObtain;
import cn.selnorex.netlib.bean.leaderboard.QueryDDID;
import cn.selnorex.netlib.bean.leaderboard.QueryDDIDObtain;
import cn.selnorex.netlib.bean.leaderboard.QueryJoin;
import cn.selnorex.netlib.bean.leaderboard.QueryJoinObtain;
import cn.selnorex.netlib.bean.leaderboard.QueryLeaderBoard;
import cn.selnorex.netlib.bean.leaderboard.QueryLeaderBoardObtain;
import cn.selnorex.netlib.bean.leaderboard.QueryLeaderBoardWorld;
import cn.selnorex.netlib.bean.leaderboard.QueryLeaderBoardWorldObtain;
import cn.selnorex.netlib.bean.mood.MoodFatigue;
import cn.selnorex.netlib.bean.mood.MoodFatigueObtain;
import cn.selnorex.netlib.bean.mood.QueryMoodLastTime;
import cn.selnorex.netlib.bean.mood.QueryMoodLastTimeObtain;
import cn.selnorex.netlib.bean.mood.UploadMood;
import cn.selnorex.netlib.bean.mood.UploadMoodObtain;
import cn.selnorex.netlib.bean.phoneMode.CheckPhoneMode;
import cn.selnorex.netlib.bean.phoneMode.CheckPhoneObtain;
import cn.selnorex.netlib.bean.phoneMode.UploadPhoneMode;
import cn.selnorex.netlib.bean.phoneMode.UploadPhoneModeObtain;
import cn.selnorex.netlib.bean.sleep.CountSleepData;
import cn.selnorex.netlib.bean.sleep.CountSleepObtain;
import cn.selnorex.netlib.bean.sleep.QuerySleep;
import cn.selnorex.netlib.bean.sleep.QuerySleepLastTime;
import cn.selnorex.netlib.bean.sleep.QuerySleepLastTimeObtain;
import cn.selnorex.netlib.bean.sleep.QuerySleepObtain;
import cn.selnorex.netlib.bean.sleep.UploadSleep;
import cn.selnorex.netlib.bean.sleep.UploadSleepObtain;
import cn.selnorex.netlib.bean.sport.CountSportData;
import cn.selnorex.netlib.bean.sport.CountSportObtain;
import cn.selnorex.netlib.bean.sport.QuerySportLastTime;
import cn.selnorex.netlib.bean.sport.QuerySportLastTimeObtain;
import cn.selnorex.netlib.bean.sport.UploadSport;
import cn.selnorex.netlib.bean.sport.UploadSportObtain;
import cn.selnorex.netlib.bean.token.TokenRetrieve;
import cn.selnorex.netlib.bean.token.TokenRetrieveObtain;
import cn.selnorex.netlib.bean.weather.CityListObtain;
import cn.selnorex.netlib.bean.weather.QueryCityListData;
import cn.selnorex.netlib.bean.weather.QueryXinZinWeather;
import cn.selnorex.netlib.bean.weather.XinZinWeatherObtain;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The overloads differ only in parameter type, so one request bean class can map to only one
 * endpoint: a second method taking the same bean with another reply type will not compile. An
 * untyped null argument is ambiguous and also fails to compile. Retrofit needs an RxJava 1 call
 * adapter factory for these Observable return types; without one, invoking a method throws.
 */
public interface UrlService
{
    /*---------------------计步数据请求------------------------------*/
    @POST("sport/queryUploadSportTime")
    Observable<QuerySportLastTimeObtain> beginTrans( @Body QuerySportLastTime querySportTimeRetrieve);

    /**
     * Each subscription to the returned Observable sends a new POST, so resubscribing, for example
     * through retry, uploads the same records again. The reply holds only BaseObtainBean fields,
     * while the query above returns lastUpdatetime as a String.
     */
    @POST("sport/uploadSport")
    Observable<UploadSportObtain> beginTrans( @Body UploadSport uploadSport );

    /**
     * Absolute URL, so Retrofit ignores the base URL here; RequestManager sends its host to the
     * base URL's server.
     */
    @POST("https://new.vendor.example/sport/countSport")
    Observable<CountSportObtain> beginTrans( @Body CountSportData countSportData );

    /*------------------------账号请求------------------------------*/
    @POST("account/login")
    Observable<LoginObtain> beginTrans( @Body Login login );

    @POST("account/edit")
    Observable<AccountEditObtain> beginTrans( @Body AccountEdit accountEditRetrieve );

    /**
     * Parameter names here end in Retrieve while the bean types do not, so search by the bean type
     * when tracing a call.
     */
    @POST("account/query")
    Observable<AccountQueryObtain> beginTrans( @Body AccountQuery accountQueryRetrieve );

    /**
     * Uploads the account icon; the leaderboard's editIcon below is a separate endpoint with its
     * own UpdateIconUrl bean and reply.
     */
    @POST("account/uploadIcon")
    Observable<UpLoadIconObtain> beginTrans( @Body UpLoadIcon upLoadIcon );

    /**
     * This is the plain code request. Registration goes through getVeriCodeCheck with
     * GetRegisterVeriCode instead, and because the bean type picks the path, building the wrong
     * bean reaches the wrong endpoint.
     */
    @POST("account/getVeriCode")
    Observable<GetVeriCodeObtain> beginTrans( @Body GetVeriCode getVeriCodeRetrieve );

    @POST("account/contrastVeriCode")
    Observable<ContrastVeriCodeObtain> beginTrans( @Body ContrastVeriCode contrastVeriCodeRetrieve );

    /**
     * resetPassword and forgetPassword are distinct endpoints with distinct beans; which one is
     * reached depends only on the bean that is passed.
     */
    @POST("account/resetPassword")
    Observable<ResetPasswordObtain> beginTrans( @Body ResetPassword resetPasswordRetrieve );

    @POST("account/register")
    Observable<RegisterObtain> beginTrans( @Body Register registerRetrieve );

    @POST("account/forgetPassword")
    Observable<ForgetPasswordObtain> beginTrans( @Body ForgetPassword forgetPasswordRetrieve);

    /**
     * Names differ here: ChangePassword is posted to account/modifyPassword, so match server logs
     * by path rather than by bean name.
     */
    @POST("account/modifyPassword")
    Observable<ChangePasswordObtain> beginTrans( @Body ChangePassword changePasswordRetrieve);

    @POST("account/getVeriCodeCheck")
    Observable<GetRegisterVeriCodeObtain> beginTrans( @Body GetRegisterVeriCode getRegisterVeriCodeRetrieve );

    /*  -------------手机型号数据提交------  */
    @POST("device/queryPhone")
    Observable<CheckPhoneObtain> beginTrans (@Body CheckPhoneMode checkPhoneMode);

    /**
     * queryPhone and uploadPhone take separate beans and return separate reply types; nothing in
     * this interface ties the two calls together or orders them.
     */
    @POST("device/uploadPhone")
    Observable<UploadPhoneModeObtain> beginTrans (@Body UploadPhoneMode uploadPhoneMode);

    /*------------------排行榜请求---------------*/
    @POST("leaderBoard/queryLeaderBoard")
    Observable<QueryLeaderBoardObtain>  beginTrans(@Body QueryLeaderBoard queryLeaderBoard);

    @POST("leaderBoard/queryLeaderBoardHis")
    Observable<LeaderBoardHisObtain> beginTrans(@Body LeaderBoardHis leaderBoardHis);

    @POST("leaderBoard/getPendingFriend")
    Observable<PendingFriendObtain> beginTrans(@Body PendingFriend pendingFriend);

    @POST("leaderBoard/handlerFriend")
    Observable<HandlerFriendObtain> beginTrans(@Body HandlerFriend handlerFriend);

    /**
     * An InviteFriend bean is posted to joinFriend, and the reply comes back as
     * InviteFriendObtain.
     */
    @POST("leaderBoard/joinFriend")
    Observable<InviteFriendObtain> beginTrans(@Body InviteFriend inviteFriend);

    @POST("leaderBoard/queryLeaderBoardWord")
    Observable<QueryLeaderBoardWorldObtain> beginTrans(@Body QueryLeaderBoardWorld queryLeaderBoardWorld);

    @POST("leaderBoard/editIcon")
    Observable<UpdateIconUrlObtain> beginTrans(@Body UpdateIconUrl updateIconUrl);

    /*  创建DD  */
    @POST("leaderBoard/createDD")
    Observable<CreateDDIDObtain> beginTrans(@Body CreateDDID createDDID);

    /* 查询DD ID */
    @POST("leaderBoard/queryDD")
    Observable<QueryDDIDObtain>  beginTrans(@Body QueryDDID queryDDID);

    /* 查询是否在排行榜里 */
    @POST("leaderBoard/queryJoin")
    Observable<QueryJoinObtain>  beginTrans(@Body QueryJoin queryJoin);

    /*---------------------- 睡眠数据 -----------------------*/
    @POST("sleep/querySleepTime")
    Observable<QuerySleepLastTimeObtain> beginTrans(@Body QuerySleepLastTime querySleepRetrieve);

    /**
     * The reply carries only BaseObtainBean fields, and as with uploadSport, each subscription
     * posts the upload again.
     */
    @POST("sleep/uploadSleep")
    Observable<UploadSleepObtain> beginTrans(@Body UploadSleep uploadSleep);

    /**
     * Absolute URL, like countSport; RequestManager sends it to the base URL's server.
     */
    @POST("https://new.vendor.example/sleep/countSleep")
    Observable<CountSleepObtain> beginTrans(@Body CountSleepData countSleepData);

    /**
     * Also an absolute URL: querySleep names the same host as countSleep, so both follow
     * RequestManager's host handling described above.
     */
    @POST("https://new.vendor.example/sleep/querySleep")
    Observable<QuerySleepObtain> beginTrans(@Body QuerySleep querySleep);

    /*------------------ 一般请求 -----------------*/
    @POST("device/queryProductVersion")
    Observable<QueryProductVersionObtain> beginTrans(@Body QueryProductVersion queryProductVersion);

    /*------------------ 心率数据请求 -----------------*/
    @POST("heartrate/queryUploadHeartTime")
    Observable<QueryHeartLastTimeObtain> beginTrans(@Body QueryHeartLastTime queryHeartRetrievet);

    /**
     * As with the other uploads, every subscription sends the readings again.
     */
    @POST("heartrate/uploadHeartRate")
    Observable<UploadHeartObtain> beginTrans(@Body UploadHeart uploadHeart);

    /**
     * Absolute URL, sent to the base URL's server by RequestManager.
     */
    @POST("https://new.vendor.example/heartrate/queryHeartRate")
    Observable<HeartBeatObtain> beginTrans(@Body HeartBeat heartBeat);


    /*------------------ 情绪疲劳度数据请求 -----------------*/
    @POST("moodFatigue/uploadMoodFatigue")
    Observable<UploadMoodObtain> beginTrans(@Body UploadMood uploadMood);

    /**
     * This is the query for the last mood upload time. It is declared after the upload, but
     * declaration order has no effect on which method a call reaches.
     */
    @POST("moodFatigue/queryUploadMoodTime")
    Observable<QueryMoodLastTimeObtain> beginTrans(@Body QueryMoodLastTime queryMoodRetrieve);

    /**
     * Absolute URL, sent to the base URL's server by RequestManager.
     */
    @POST("https://new.vendor.example/moodFatigue/queryMoodFatigue")
    Observable<MoodFatigueObtain> beginTrans(@Body MoodFatigue moodFatigue);

    /*------------- token------*/
    @POST("security/tokenRetrieve")
    Observable<TokenRetrieveObtain> beginTrans(@Body TokenRetrieve token);

    /*--------------天气---------*/
    @POST("device/xinzhi/getPlaceIds")
    Observable<CityListObtain> beginTrans(@Body QueryCityListData queryCityListData);

    /**
     * Both weather calls sit under device/xinzhi as relative paths, so they go to the base URL's
     * server, unlike the absolute data-query URLs.
     */
    @POST("device/xinzhi/weather")
    Observable<XinZinWeatherObtain> beginTrans(@Body QueryXinZinWeather queryCityWeather);
}
