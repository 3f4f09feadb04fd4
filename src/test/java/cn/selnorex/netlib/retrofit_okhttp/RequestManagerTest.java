/*
 * Drives RequestManager's account, friend, leaderboard, heart-rate, sport and weather calls
 * against a VendorServer started before each test, and checks reply codes and the returned beans.
 * Each call goes through await, which hands a fresh Reply listener to the call and blocks in
 * BoundBand.waitFor until a callback has run. Calls on an account need the token kept in
 * NetConfig, so signUp stores the token it gets. A test that acts as two accounts saves one token
 * and puts it back later. Random e-mail prefixes and phone numbers keep accounts from colliding on
 * the server.
 */
package cn.selnorex.netlib.retrofit_okhttp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import cn.selnorex.netlib.bean.account.AccountEdit;
import cn.selnorex.netlib.bean.account.GetRegisterVeriCode;
import cn.selnorex.netlib.bean.account.Login;
import cn.selnorex.netlib.bean.account.LoginObtain;
import cn.selnorex.netlib.bean.account.Register;
import cn.selnorex.netlib.bean.account.RegisterObtain;
import cn.selnorex.netlib.bean.account.UpLoadIcon;
import cn.selnorex.netlib.bean.account.UpLoadIconObtain;
import cn.selnorex.netlib.bean.account.UserInfoBean;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.friends.HandlerFriend;
import cn.selnorex.netlib.bean.friends.InviteFriend;
import cn.selnorex.netlib.bean.friends.PendingFriend;
import cn.selnorex.netlib.bean.friends.PendingFriendObtain;
import cn.selnorex.netlib.bean.heartRate.HeartBeat;
import cn.selnorex.netlib.bean.heartRate.HeartBeatData;
import cn.selnorex.netlib.bean.heartRate.HeartBeatObtain;
import cn.selnorex.netlib.bean.heartRate.UploadHeart;
import cn.selnorex.netlib.bean.leaderboard.CreateDDID;
import cn.selnorex.netlib.bean.leaderboard.CreateDDIDObtain;
import cn.selnorex.netlib.bean.leaderboard.FriendsAccount;
import cn.selnorex.netlib.bean.leaderboard.LeaderBoard;
import cn.selnorex.netlib.bean.leaderboard.QueryDDID;
import cn.selnorex.netlib.bean.leaderboard.QueryDDIDObtain;
import cn.selnorex.netlib.bean.leaderboard.QueryJoin;
import cn.selnorex.netlib.bean.leaderboard.QueryJoinObtain;
import cn.selnorex.netlib.bean.leaderboard.QueryLeaderBoard;
import cn.selnorex.netlib.bean.leaderboard.QueryLeaderBoardObtain;
import cn.selnorex.netlib.bean.sport.CountSportData;
import cn.selnorex.netlib.bean.sport.CountSportObtain;
import cn.selnorex.netlib.bean.sport.QuerySportLastTime;
import cn.selnorex.netlib.bean.sport.QuerySportLastTimeObtain;
import cn.selnorex.netlib.bean.sport.SportDetail;
import cn.selnorex.netlib.bean.sport.UploadSport;
import cn.selnorex.netlib.bean.weather.YahooWeather;
import cn.selnorex.netlib.config.NetConfig;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.YahooWeatherListener;
import cn.selnorex.netlib.util.DateUtil;
import okhttp3.Call;
import cn.selnorex.l38t.BoundBand;
import cn.selnorex.standin.VendorServer;

/**
 * RequestManager against the stand-in server, as the app's screens call it.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    /**
     * Started anew in setUp; tests also read the verification codes it issued and its base URL.
     */
    private VendorServer server;

    /** Collects one reply; the app's listeners expect it on the main thread. */
    private static class Reply implements HttpResponseListener {
        /**
         * Set last by either callback; await polls it.
         */
        boolean done;
        int code;
        BaseObtainBean bean;

        @Override
        public void onResponseSuccess(int code, BaseObtainBean bean) {
            // Listeners must be called on the main looper; a reply from a background thread fails
            // here.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            this.code = code;
            this.bean = bean;
            done = true;
        }

        @Override
        public void onResponseError(int code, BasePostBean postBean, Throwable throwable) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            // The error path keeps only the code; bean stays null.
            this.code = code;
            done = true;
        }
    }

    private interface Call1 {
        void send(Reply reply);
    }

    /**
     * Sends one request and waits for its reply; a reply that never arrives means
     * BoundBand.waitFor does not return normally.
     */
    private static Reply await(Call1 call) throws Exception {
        Reply reply = new Reply();
        call.send(reply);
        BoundBand.waitFor(() -> reply.done);
        return reply;
    }

    @Before
    public void setUp() {
        server = VendorServer.start();
        // Starts every test with no token, so no account is signed in until signUp or a register
        // reply sets one.
        NetConfig.setAccessToken("");
    }

    /** Registers an email account and logs it in (the token goes to NetConfig, as the app does). */
    private UserInfoBean signUp(String email) throws Exception {
        // Registers without a verification code; only the phone sign-up in
        // registerWithPhoneCodeLogInAndEditAccount passes one.
        Reply reply = await(r -> RequestManager.getInstance().register(new Register(email, 200, 111, "secret"), r));
        assertEquals(HttpCode.SUCCESS, reply.code);
        RegisterObtain obtain = (RegisterObtain) reply.bean;
        NetConfig.setAccessToken(obtain.getAccessToken());
        return obtain.getResMap().getUserInfo();
    }

    private int joinBoard(String email) throws Exception {
        // Creating the board entry does not return its id, so it is read back with queryDDID.
        Reply reply = await(r -> RequestManager.getInstance().createDDID(new CreateDDID(email, "", ""), r));
        assertEquals(HttpCode.SUCCESS, reply.code);
        assertTrue(reply.bean instanceof CreateDDIDObtain);
        reply = await(r -> RequestManager.getInstance().queryDDID(new QueryDDID(email), r));
        return ((QueryDDIDObtain) reply.bean).getDdId();
    }

    private static String unique(String suffix) {
        // Eight characters of a random UUID make the address prefix unique;
        // acceptedFriendInviteShowsOnTheFriendsBoard searches by exactly this prefix.
        return UUID.randomUUID().toString().substring(0, 8) + suffix;
    }

    @Test
    public void registerWithPhoneCodeLogInAndEditAccount() throws Exception {
        // A random number, so it is unlikely to be registered already.
        String phone = "1" + (long) (Math.random() * 1e9);
        Reply reply = await(r -> RequestManager.getInstance().getRegisterVeriCode(new GetRegisterVeriCode(phone, 112), r));
        assertEquals(HttpCode.SUCCESS, reply.code);
        // The server hands the test the code it would have sent to the phone.
        String code = server.verifyCode(phone);
        assertEquals(4, code.length());

        // Any four-digit code other than the real one: 9999 + 1 would be five digits, so it wraps
        // to 1000.
        int wrong = Integer.parseInt(code) == 9999 ? 1000 : Integer.parseInt(code) + 1;
        reply = await(r -> RequestManager.getInstance().register(new Register(phone, 200, 112, "pw1", wrong), r));
        assertEquals(HttpCode.WRONG_VERIFY_CODE, reply.code);

        reply = await(r -> RequestManager.getInstance().register(new Register(phone, 200, 112, "pw1", Integer.parseInt(code)), r));
        assertEquals(HttpCode.SUCCESS, reply.code);
        RegisterObtain registered = (RegisterObtain) reply.bean;
        assertFalse(registered.getAccessToken().isEmpty());
        int userInfoId = registered.getResMap().getUserInfo().getUserInfoId();
        assertTrue(userInfoId > 0);
        // Edits, the icon upload and log-in below are made with this account's token.
        NetConfig.setAccessToken(registered.getAccessToken());

        // the code is used up: a second sign-up is refused as a duplicate
        reply = await(r -> RequestManager.getInstance().register(new Register(phone, 200, 112, "pw1", Integer.parseInt(code)), r));
        // The same code a second time is refused with ACCOUNT_EXISTS, not WRONG_VERIFY_CODE.
        assertEquals(HttpCode.ACCOUNT_EXISTS, reply.code);

        AccountEdit edit = new AccountEdit(userInfoId);
        edit.setUserName("Ann");
        edit.setBirthday("1990-01-01");
        edit.setHeight(170);
        edit.setWeight(65);
        edit.setSex(1);
        reply = await(r -> RequestManager.getInstance().accountEdit(edit, r));
        assertEquals(HttpCode.SUCCESS, reply.code);

        // the icon goes up as base64 with line breaks, as the app sends it, and is served back
        byte[] jpeg = new byte[300];
        // A fixed seed gives the same 300 bytes on every run.
        new java.util.Random(1).nextBytes(jpeg);
        UpLoadIcon icon = new UpLoadIcon(userInfoId);
        // Base64.DEFAULT inserts line breaks, so the server has to decode across them for the
        // bytes to match later.
        icon.setImage(android.util.Base64.encodeToString(jpeg, android.util.Base64.DEFAULT));
        icon.setImageSuffix("jpg");
        reply = await(r -> RequestManager.getInstance().upLoadIcon(icon, r));
        String iconUrl = ((UpLoadIconObtain) reply.bean).getIconUrl();
        assertTrue(iconUrl.startsWith(server.url()));
        // Fetched with a plain client and no token, straight from the URL the server returned.
        try (okhttp3.Response got = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(iconUrl).build()).execute()) {
            assertArrayEquals(jpeg, got.body().bytes());
        }

        // another account's profile can't be edited with this token
        reply = await(r -> RequestManager.getInstance().accountEdit(new AccountEdit(userInfoId + 1000), r));
        // The id is offset by 1000, so it belongs to another account or to none, and the current
        // token must not be able to edit it.
        assertEquals(HttpCode.BAD_REQUEST, reply.code);

        reply = await(r -> RequestManager.getInstance().login(new Login(phone, 112, "pw1"), r));
        assertEquals(HttpCode.SUCCESS, reply.code);
        UserInfoBean user = ((LoginObtain) reply.bean).getResMap().getUserInfo();
        assertEquals(userInfoId, user.getUserInfoId());
        assertEquals("Ann", user.getUserName());
        // Height and sex come back as set by the edit.
        assertEquals(170f, user.getHeight(), 0);
        assertEquals(1, user.getSex());
        assertEquals(iconUrl, user.getIconUrl());
        // 65 kg over 1.70 m squared is about 22.49; the test expects exactly 22.5, one decimal
        // place.
        assertEquals(22.5f, user.getBMI(), 0);
        // With a birthday on the first of January, the age is simply this year minus 1990.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990, user.getAge());
    }

    @Test
    public void wrongPasswordGivesTheCodeThatHttpCodeExplains() throws Exception {
        String email = unique("@mail.example");
        signUp(email);
        // The second argument is the same type number used at registration; only the password
        // differs.
        Reply reply = await(r -> RequestManager.getInstance().login(new Login(email, 111, "not-it"), r));
        assertEquals(HttpCode.WRONG_PASSWORD, reply.code);
        assertFalse(HttpCode.isSuccess(reply.code));
        HttpCode texts = HttpCode.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("Wrong password.", texts.getCodeString(reply.code));
        // A code with no text of its own gets a generic message that names the number.
        assertEquals("Request failed (code 4242).", texts.getCodeString(4242));

        // calls on an account need the token that log-in gives
        NetConfig.setAccessToken("stale");
        reply = await(r -> RequestManager.getInstance().queryDDID(new QueryDDID(email), r));
        assertEquals(HttpCode.INVALID_TOKEN, reply.code);

        // no server: the error path with the network code
        String base = RequestManager.getBaseUrl();
        // Points requests at a local port expected to refuse connections; the finally block puts
        // the server URL back so later calls in this test run reach it.
        RequestManager.setBaseUrl("http://127.0.0.1:9/");
        try {
            reply = await(r -> RequestManager.getInstance().login(new Login(email, 111, "secret"), r));
        } finally {
            RequestManager.setBaseUrl(base);
        }
        // A failed connection reaches onResponseError with NETWORK_ERROR.
        assertEquals(HttpCode.NETWORK_ERROR, reply.code);
        assertEquals("The server could not be reached. Check the network and try again.", texts.getCodeString(reply.code));
    }

    @Test
    public void acceptedFriendInviteShowsOnTheFriendsBoard() throws Exception {
        String bob = unique("@bob.example");
        signUp(bob);
        int bobDd = joinBoard(bob);
        // signUp for the second account overwrites the token, so the first account's token is kept
        // here to act as that account later.
        String bobToken = NetConfig.getAccessToken();
        String ann = unique("@ann.example");
        signUp(ann);
        int annDd = joinBoard(ann);

        // The eight-character random prefix matches only the first account, so exactly one result
        // is expected.
        Reply reply = await(r -> RequestManager.getInstance().queryJoin(new QueryJoin(bob.substring(0, 8)), r));
        List<FriendsAccount> found = ((QueryJoinObtain) reply.bean).getAccounts();
        assertEquals(1, found.size());
        assertEquals(bobDd, found.get(0).getDdId());

        InviteFriend invite = new InviteFriend();
        invite.setDdId(annDd).setFriendId(bobDd);
        reply = await(r -> RequestManager.getInstance().inviteFriend(invite, r));
        assertEquals(HttpCode.SUCCESS, reply.code);
        // The same invite twice is refused with FRIEND_EXISTS.
        reply = await(r -> RequestManager.getInstance().inviteFriend(invite, r));
        assertEquals(HttpCode.FRIEND_EXISTS, reply.code);

        // Pending invites and the answer to one are made as the invited account.
        NetConfig.setAccessToken(bobToken);
        reply = await(r -> RequestManager.getInstance().pendingFriend(new PendingFriend(bobDd), r));
        PendingFriendObtain pending = (PendingFriendObtain) reply.bean;
        assertEquals(1, pending.getFriends().size());
        HandlerFriend accept = new HandlerFriend();
        accept.setMemberId(pending.getFriends().get(0).getMemberId());
        // Sets the answer on the pending member entry read above.
        accept.setStatus(1);
        reply = await(r -> RequestManager.getInstance().handlerFriend(accept, r));
        assertEquals(HttpCode.SUCCESS, reply.code);
        // Uploaded while the invited account's token is set, so its 1234 steps should appear on
        // the board.
        uploadSteps("08:00:00", 1234);

        QueryLeaderBoard query = new QueryLeaderBoard(annDd);
        // The first ten characters of dateToSec are the date part, so the board covers today only.
        String today = DateUtil.dateToSec(new java.util.Date()).substring(0, 10);
        query.setQueryDateStart(today);
        query.setQueryDateEnd(today);
        reply = await(r -> RequestManager.getInstance().queryLeaderBoard(query, r));
        List<LeaderBoard> board = ((QueryLeaderBoardObtain) reply.bean).getDetails();
        // The board lists both members, with the one that has steps first; the inviter, with no
        // uploads, shows 0.
        assertEquals(2, board.size());
        assertEquals(bobDd, board.get(0).getDdId());
        assertEquals(1234, board.get(0).getSportsStep());
        assertTrue(board.get(0).getMemberId() > 0);
        assertEquals(annDd, board.get(1).getDdId());
        assertEquals(0, board.get(1).getSportsStep());
    }

    /** Uploads one sport record of today at the given time. */
    private void uploadSteps(String time, int steps) throws Exception {
        SportDetail detail = new SportDetail();
        // Eleven characters keep the date and the separator before the time, so appending a time
        // gives a full timestamp.
        String today = DateUtil.dateToSec(new java.util.Date()).substring(0, 11);
        detail.setStartTime(today + time);
        detail.setEndTime(today + time);
        detail.setSportStep(steps);
        // Every record gets the same distance; only time and steps vary.
        detail.setSportDistance(0.9f);
        Reply reply = await(r -> RequestManager.getInstance().uploadSport(
                new UploadSport("", "band-1", new ArrayList<>(Arrays.asList(detail))), r));
        assertEquals(HttpCode.SUCCESS, reply.code);
    }

    @Test
    public void uploadThenQueryReturnsTheUploadedValues() throws Exception {
        String email = unique("@mail.example");
        signUp(email);
        HeartBeat query = new HeartBeat();
        query.setAccountId(email);
        query.setDeviceId("band-1");
        query.setTimeZone(8);
        query.setStartTime("2024-03-01 00:00:00");
        query.setEndTime("2024-03-01 23:59:59");
        Reply reply = await(r -> RequestManager.getInstance().heartBeat(query, r));
        // Nothing has been uploaded yet, so the one-day query answers NO_DATA rather than an empty
        // success.
        assertEquals(HttpCode.NO_DATA, reply.code);

        HeartBeatData beat = new HeartBeatData();
        beat.setStartTime("2024-03-01 08:00:00");
        beat.setEndTime("2024-03-01 08:05:00");
        beat.setHeartAvg(72);
        beat.setHeartMax(90);
        beat.setHeartMin(60);
        HeartBeatData otherDay = new HeartBeatData();
        otherDay.setStartTime("2024-03-02 08:00:00");
        otherDay.setEndTime("2024-03-02 08:05:00");
        // Of the two records, only the first falls inside the query's day; the second lies on the
        // next day.
        reply = await(r -> RequestManager.getInstance().uploadHeart(new UploadHeart(email, "band-1", Arrays.asList(beat, otherDay)), r));
        assertEquals(HttpCode.SUCCESS, reply.code);

        // queryHeartRate names the vendor's absolute URL: it reaches the same server
        reply = await(r -> RequestManager.getInstance().heartBeat(query, r));
        assertEquals(HttpCode.SUCCESS, reply.code);
        List<HeartBeatData> details = ((HeartBeatObtain) reply.bean).getDetails();
        // Only the record inside the query range comes back.
        assertEquals(1, details.size());
        assertEquals(72, details.get(0).getHeartAvg());
        assertEquals(90, details.get(0).getHeartMax());
        assertEquals("2024-03-01 08:05:00", details.get(0).getEndTime());

        uploadSteps("08:00:00", 300);
        uploadSteps("09:00:00", 200);
        // A duplicate start time and step count is kept once, so the total below is 300 + 200 =
        // 500, not 700.
        uploadSteps("09:00:00", 200); // the same record again is kept once
        String now = DateUtil.dateToSec(new java.util.Date());
        reply = await(r -> RequestManager.getInstance().querySportLastTime(new QuerySportLastTime(email, "band-1"), r));
        // The last update time is the start time of the latest record, 09:00 today.
        assertEquals(now.substring(0, 11) + "09:00:00", ((QuerySportLastTimeObtain) reply.bean).getLastUpdatetime());
        // The range starts at the beginning of the day two days back and ends now.
        String weekStart = DateUtil.dateToSec(DateUtil.getCurrentDateStartTime(DateUtil.getNextDay(new java.util.Date(), -2)));
        reply = await(r -> RequestManager.getInstance().countSport(new CountSportData(email, "band-1", weekStart, now, 2), r));
        CountSportObtain count = (CountSportObtain) reply.bean;
        // All of today's 500 steps fall in a single entry with the unit format 2 that was
        // requested.
        assertEquals(1, count.getDetails().size());
        assertEquals(2, count.getDetails().get(0).getUnitFormat());
        assertEquals(500f, count.getDetails().get(0).getStep(), 0);
        assertEquals(500f, count.getTotalStep(), 0);
    }

    @Test
    public void weatherComesFromTheSameServer() throws Exception {
        final YahooWeather[] got = new YahooWeather[1];
        // Weather uses its own listener type; it is called with the location, the language and the
        // parsed bean.
        RequestManager.getInstance().getYahooWeatherData("London", "en", new YahooWeatherListener() {
            @Override
            public void onSuccess(String location, String lang, YahooWeather weather) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                got[0] = weather;
            }

            @Override
            public void onError(Call call, String url, Throwable throwable) {
                // Any error callback fails the test.
                throw new AssertionError(throwable);
            }
        });
        // Polls until onSuccess has stored the bean.
        BoundBand.waitFor(() -> got[0] != null);
        assertEquals("London", got[0].getNowPlace());
        assertNotNull(got[0].getNowWeather().getWeather());
        // The server returns three forecast entries.
        assertEquals(3, got[0].getForecasts().size());
    }
}
