package cn.selnorex.standin;

import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the vendor's server, which can't be had here: an HTTP server on 127.0.0.1 (JDK
 * com.sun.net.httpserver) with its state in memory. It does the work of every endpoint that
 * UrlService declares: accounts with passwords, tokens and integer user ids; 4-digit verification
 * codes (no SMS goes out: read them with verifyCode); password reset; profiles and icons (served
 * back at their URL); leaderboard members, friend invites and the friends, world and history
 * boards from uploaded steps; sport, sleep, heart-rate and mood uploads with the queries and
 * counts over them; last-upload times; the band's firmware with its zip; places and their weather
 * (also as GET weather/yahoo, where a "latitude,longitude" location finds the nearest place).
 * <p>
 * Start: VendorServer.start() starts it once and points RequestManager's base URL at it.
 * Replies are JSON {"code": HttpCode, "message": ..., payload fields}. Calls other than sign-up,
 * log-in, codes, password reset, firmware, phone reports and weather need the "accessToken" header
 * that log-in gives; uploads and queries act on that token's account. A query that finds nothing
 * answers HttpCode.NO_DATA.
 */
public class VendorServer {
    private static VendorServer running;

    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("account/getVeriCodeCheck",
            "account/register", "account/login", "account/getVeriCode", "account/contrastVeriCode",
            "account/resetPassword", "account/forgetPassword", "device/uploadPhone", "device/queryPhone",
            "device/queryProductVersion", "security/tokenRetrieve", "device/xinzhi/getPlaceIds",
            "device/xinzhi/weather"));
    private static final List<String> PROFILE = Arrays.asList("userName", "birthday", "height", "heightUnit",
            "weight", "weightUnit", "sex");
    private static final long CODE_LIFE = 10 * 60 * 1000;

    private final HttpServer http;
    private final String url;
    private final Random random = new Random();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final List<String> resetMails = new ArrayList<>();
    private final Map<Integer, Account> members = new HashMap<>();
    private final Map<Integer, int[]> friends = new LinkedHashMap<>();
    private final Map<String, Map<String, Rec>> data = new HashMap<>();
    private final List<JsonObject> phones = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JsonObject> places = new LinkedHashMap<>();
    private int nextUserId = 10001, nextDdId = 501, nextMemberId = 1, nextIcon = 1;
    private String firmwareVersion;

    private interface Endpoint {
        JsonObject handle(JsonObject body, Account me);
    }

    private static class Account {
        String name, password, boardName = "", boardIcon = "";
        int type, ddId = -1;
        JsonObject profile = new JsonObject();
    }

    private static class Rec {
        Account owner;
        String device, start, end;
        JsonObject item;
        long at;
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super("code " + code);
            this.code = code;
        }
    }

    /**
     * Starts the server once (for this class loader) and points the app's base URL at it.
     */
    public static synchronized VendorServer start() {
        if (running == null) {
            try {
                running = new VendorServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        RequestManager.setBaseUrl(running.url);
        return running;
    }

    private VendorServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", exchange -> {
            try {
                serve(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        routes();
        setFirmware("2.9.46");
        String[][] seed = {{"Beijing", "Sunny", "0", "24", "39.90", "116.40"}, {"Shanghai", "Cloudy", "4", "22", "31.23", "121.47"},
                {"Shenzhen", "Shower", "10", "28", "22.54", "114.06"}, {"London", "Overcast", "9", "14", "51.51", "-0.13"},
                {"New York", "Clear", "1", "18", "40.71", "-74.01"}};
        for (String[] p : seed) {
            setWeather(p[0], p[1], Integer.parseInt(p[2]), Integer.parseInt(p[3]), Double.parseDouble(p[4]), Double.parseDouble(p[5]));
        }
        http.start();
    }

    public String url() {
        return url;
    }

    /**
     * The latest verification code sent to a phone, or null.
     */
    public synchronized String verifyCode(String phone) {
        String[] code = codes.get(phone);
        return code == null ? null : code[0];
    }

    /**
     * Accounts that asked for a password-reset mail, oldest first.
     */
    public synchronized List<String> resetMails() {
        return new ArrayList<>(resetMails);
    }

    /**
     * Publishes firmware of this version, with its zip at firmware/L38I-version.zip.
     */
    public synchronized void setFirmware(String version) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("manifest.json"));
                zip.write(("{\"manifest\":{\"application\":{\"bin_file\":\"app.bin\",\"dat_file\":\"app.dat\"},"
                        + "\"version\":\"" + version + "\"}}").getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("app.bin"));
                zip.write(("L38I firmware " + version).getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("app.dat"));
                zip.write(new byte[14]);
            }
            files.put("firmware/L38I-" + version + ".zip", bytes.toByteArray());
            firmwareVersion = version;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the weather at a place (added when new, at latitude and longitude): its text, weather
     * code and temperature in °C.
     */
    public synchronized void setWeather(String place, String weather, int code, int temp, double lat, double lon) {
        JsonObject p = places.get(place);
        if (p == null) {
            p = obj("placeId", "P" + (places.size() + 1), "name", place, "lat", lat, "lon", lon);
            places.put(place, p);
        }
        p.addProperty("weather", weather);
        p.addProperty("code", code);
        p.addProperty("temp", temp);
        String icon = "weather/icons/" + code + ".png";
        if (!files.containsKey(icon)) {
            files.put(icon, png(new Color(Color.HSBtoRGB(code / 40f, 0.6f, 0.9f))));
        }
    }

    /*------------------------ HTTP ------------------------*/

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if ("GET".equals(exchange.getRequestMethod())) {
            if (path.equals("weather/yahoo")) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                String location = query.get("location");
                JsonObject place = location != null && location.matches("[-\\d.E]+,[-\\d.E]+") ? nearest(location) : places.get(location);
                if (place == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    sendJson(exchange, obj("nowPlace", place.get("name"), "nowWeather", weatherNow(place), "forecasts", forecasts(place)));
                }
                return;
            }
            byte[] file = files.get(path);
            send(exchange, file == null ? 404 : 200, path.endsWith(".png") ? "image/png" : path.endsWith(".zip")
                    ? "application/zip" : "image/jpeg", file == null ? new byte[0] : file);
            return;
        }
        Endpoint endpoint = routes.get(path);
        if (endpoint == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        JsonElement parsed = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        JsonObject body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        Account me = tokens.get(exchange.getRequestHeaders().getFirst("accessToken"));
        JsonObject reply;
        try {
            if (me == null && !PUBLIC.contains(path)) {
                throw new Fail(HttpCode.INVALID_TOKEN);
            }
            reply = endpoint.handle(body, me);
            reply.addProperty("code", HttpCode.SUCCESS);
            reply.addProperty("message", "ok");
        } catch (Fail fail) {
            reply = obj("code", fail.code, "message", "failed with " + fail.code);
        }
        sendJson(exchange, reply);
    }

    private static void sendJson(HttpExchange exchange, JsonObject reply) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }

    /*------------------------ endpoints ------------------------*/

    private void routes() {
        routes.put("account/getVeriCodeCheck", (b, me) -> {
            if (accounts.containsKey(str(b, "accountId"))) {
                throw new Fail(HttpCode.ACCOUNT_EXISTS);
            }
            return sendCode(str(b, "accountId"));
        });
        routes.put("account/getVeriCode", (b, me) -> sendCode(account(str(b, "accountId")).name));
        routes.put("account/contrastVeriCode", (b, me) -> {
            checkCode(str(b, "accountId"), str(b, "verifyCode"));
            return new JsonObject();
        });
        routes.put("account/resetPassword", (b, me) -> {
            Account a = account(str(b, "accountId"));
            checkCode(a.name, str(b, "verifyCode"));
            a.password = need(str(b, "newPassword"));
            codes.remove(a.name);
            return new JsonObject();
        });
        routes.put("account/forgetPassword", (b, me) -> {
            Account a = account(str(b, "accountId"));
            if (num(b, "accountType") == 112) {
                return sendCode(a.name);
            }
            resetMails.add(a.name);
            return new JsonObject();
        });
        routes.put("account/register", (b, me) -> {
            String name = need(str(b, "accountId"));
            if (accounts.containsKey(name)) {
                throw new Fail(HttpCode.ACCOUNT_EXISTS);
            }
            if (num(b, "accountType") == 112) {
                checkCode(name, str(b, "verifyCode"));
                codes.remove(name);
            }
            Account a = new Account();
            a.name = name;
            a.type = num(b, "accountType");
            a.password = need(str(b, "password"));
            a.profile = obj("userInfoId", nextUserId++, "userName", "", "birthday", "", "height", 0, "heightUnit", 0,
                    "weight", 0, "weightUnit", 0, "sex", 0, "iconUrl", "");
            accounts.put(name, a);
            return logIn(a);
        });
        routes.put("account/login", (b, me) -> {
            Account a = account(str(b, "accountId"));
            if (!a.password.equals(str(b, "password"))) {
                throw new Fail(HttpCode.WRONG_PASSWORD);
            }
            return logIn(a);
        });
        routes.put("security/tokenRetrieve", (b, me) -> {
            Account a = tokens.remove(str(b, "accessToken"));
            if (a == null) {
                throw new Fail(HttpCode.INVALID_TOKEN);
            }
            return obj("accessToken", token(a));
        });
        routes.put("account/modifyPassword", (b, me) -> {
            if (!me.password.equals(str(b, "oldPassword"))) {
                throw new Fail(HttpCode.WRONG_PASSWORD);
            }
            me.password = need(str(b, "newPassword"));
            return new JsonObject();
        });
        routes.put("account/query", (b, me) -> obj("userInfo", account(str(b, "accountId")).profile));
        routes.put("account/edit", (b, me) -> {
            own(me, num(b, "userInfoId"));
            for (String key : PROFILE) {
                if (b.has(key)) {
                    me.profile.add(key, b.get(key));
                }
            }
            return new JsonObject();
        });
        routes.put("account/uploadIcon", (b, me) -> {
            own(me, num(b, "userInfoId"));
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(need(str(b, "image")));
            } catch (IllegalArgumentException e) {
                throw new Fail(HttpCode.BAD_REQUEST);
            }
            String path = "icons/" + num(b, "userInfoId") + "-" + nextIcon++ + "." + str(b, "imageSuffix");
            files.put(path, image);
            me.profile.addProperty("iconUrl", url + path);
            return obj("iconUrl", url + path);
        });
        routes.put("leaderBoard/editIcon", (b, me) -> {
            account(str(b, "accountId")).profile.addProperty("iconUrl", str(b, "iconUrl"));
            return new JsonObject();
        });
        routes.put("device/uploadPhone", (b, me) -> {
            phones.add(b);
            return new JsonObject();
        });
        routes.put("device/queryPhone", (b, me) -> {
            int exist = 0, service = 0;
            for (JsonObject p : phones) {
                if (str(p, "phoneBrand").equals(str(b, "phoneBrand"))) {
                    exist = 1;
                    if (str(p, "phoneSys").equals(str(b, "phoneSys")) && str(p, "phoneRom").equals(str(b, "phoneRom"))) {
                        service = 1;
                    }
                }
            }
            return obj("isExist", exist, "isService", service);
        });
        routes.put("device/queryProductVersion", (b, me) -> obj("crmProductVersion", obj("deviceVersion", firmwareVersion,
                "updateUrl", url + "firmware/L38I-" + firmwareVersion + ".zip")));
        leaderBoardRoutes();
        dataRoutes();
        routes.put("device/xinzhi/getPlaceIds", (b, me) -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : places.values()) {
                if (p.get("name").getAsString().toLowerCase().contains(str(b, "city").toLowerCase())) {
                    list.add(obj("placeId", p.get("placeId"), "name", p.get("name")));
                }
            }
            return obj("placeList", list);
        });
        routes.put("device/xinzhi/weather", (b, me) -> {
            for (JsonObject p : places.values()) {
                if (p.get("placeId").getAsString().equals(str(b, "placeId"))) {
                    return obj("nowWeather", weatherNow(p), "forecasts", forecasts(p));
                }
            }
            throw new Fail(HttpCode.NO_DATA);
        });
    }

    private void leaderBoardRoutes() {
        routes.put("leaderBoard/queryDD", (b, me) -> {
            Account a = account(str(b, "accountId"));
            if (a.ddId < 0) {
                throw new Fail(HttpCode.NO_DATA);
            }
            return obj("ddId", a.ddId);
        });
        routes.put("leaderBoard/createDD", (b, me) -> {
            Account a = account(str(b, "accountId"));
            if (a.ddId < 0) {
                a.ddId = nextDdId++;
                members.put(a.ddId, a);
            }
            a.boardName = str(b, "userName");
            a.boardIcon = str(b, "iconUrl");
            return obj("ddId", a.ddId);
        });
        routes.put("leaderBoard/queryJoin", (b, me) -> {
            String text = need(str(b, "accountId")).toLowerCase();
            JsonArray list = new JsonArray();
            for (Account a : members.values()) {
                if (a.name.toLowerCase().contains(text) || display(a).toLowerCase().contains(text)) {
                    list.add(obj("ddId", a.ddId, "userName", display(a), "iconUrl", icon(a)));
                }
            }
            return obj("accounts", list);
        });
        routes.put("leaderBoard/joinFriend", (b, me) -> {
            int from = num(b, "ddId"), to = num(b, "friendId");
            if (from != me.ddId || from == to) {
                throw new Fail(HttpCode.BAD_REQUEST);
            }
            if (!members.containsKey(to)) {
                throw new Fail(HttpCode.ACCOUNT_NOT_FOUND);
            }
            for (int[] f : friends.values()) {
                if (f[0] == from && f[1] == to || f[0] == to && f[1] == from) {
                    throw new Fail(HttpCode.FRIEND_EXISTS);
                }
            }
            friends.put(nextMemberId, new int[]{from, to, 0});
            return obj("memberId", nextMemberId++);
        });
        routes.put("leaderBoard/getPendingFriend", (b, me) -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, int[]> f : friends.entrySet()) {
                if (f.getValue()[1] == num(b, "ddId") && f.getValue()[2] == 0) {
                    Account from = members.get(f.getValue()[0]);
                    list.add(obj("memberId", f.getKey(), "userName", display(from), "iconUrl", icon(from)));
                }
            }
            return obj("friends", list);
        });
        routes.put("leaderBoard/handlerFriend", (b, me) -> {
            int[] f = friends.get(num(b, "memberId"));
            int status = num(b, "status");
            boolean invitee = f != null && f[1] == me.ddId && f[2] == 0;
            if (f == null || (status == 1 || status == 2) && !invitee || status == 3 && f[0] != me.ddId && f[1] != me.ddId
                    || status < 1 || status > 3) {
                throw new Fail(HttpCode.BAD_REQUEST);
            }
            if (status == 1) {
                f[2] = 1;
            } else {
                friends.remove(num(b, "memberId"));
            }
            return new JsonObject();
        });
        routes.put("leaderBoard/queryLeaderBoard", (b, me) -> {
            Account self = members.get(num(b, "ddId"));
            if (self == null) {
                throw new Fail(HttpCode.ACCOUNT_NOT_FOUND);
            }
            String from = dateOr(b, "queryDateStart"), to = dateOr(b, "queryDateEnd");
            List<JsonObject> rows = new ArrayList<>();
            rows.add(boardRow(self, 0, from, to));
            for (Map.Entry<Integer, int[]> f : friends.entrySet()) {
                int[] v = f.getValue();
                if (v[2] == 1 && (v[0] == self.ddId || v[1] == self.ddId)) {
                    rows.add(boardRow(members.get(v[0] == self.ddId ? v[1] : v[0]), f.getKey(), from, to));
                }
            }
            rows.sort(Comparator.comparingInt((JsonObject r) -> r.get("sportsStep").getAsInt()).reversed());
            return obj("details", array(rows));
        });
        routes.put("leaderBoard/queryLeaderBoardWord", (b, me) -> {
            String from = dateOr(b, "queryDateStart"), to = dateOr(b, "queryDateEnd");
            List<JsonObject> rows = new ArrayList<>();
            JsonObject mine = null;
            for (Account a : accounts.values()) {
                JsonObject t = totals(a, from, to);
                JsonObject row = obj("accountId", a.name, "userName", display(a), "sportsStep", t.get("step").getAsInt(),
                        "iconUrl", icon(a), "updateTime", t.get("updateTime"));
                rows.add(row);
                mine = a == me ? row : mine;
            }
            rows.sort(Comparator.comparingInt((JsonObject r) -> r.get("sportsStep").getAsInt()).reversed());
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).addProperty("rank", i + 1);
            }
            List<JsonObject> top = new ArrayList<>(rows.subList(0, Math.min(10, rows.size())));
            top.add(mine);
            return obj("details", array(top));
        });
        routes.put("leaderBoard/queryLeaderBoardHis", (b, me) -> {
            Account a = members.get(num(b, "ddId"));
            if (a == null) {
                throw new Fail(HttpCode.ACCOUNT_NOT_FOUND);
            }
            Set<String> days = new HashSet<>();
            for (Rec r : find("sport", a, "", "", "")) {
                days.add(r.start.substring(0, 10));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (String day : days) {
                rows.add(boardRow(a, 0, day, day));
            }
            rows.sort(Comparator.comparingInt((JsonObject r) -> r.get("sportsStep").getAsInt()).reversed());
            return obj("details", array(rows));
        });
    }

    private void dataRoutes() {
        String[][] kinds = {{"sport", "sport/queryUploadSportTime", "sport/uploadSport"},
                {"sleep", "sleep/querySleepTime", "sleep/uploadSleep"},
                {"heart", "heartrate/queryUploadHeartTime", "heartrate/uploadHeartRate"},
                {"mood", "moodFatigue/queryUploadMoodTime", "moodFatigue/uploadMoodFatigue"}};
        for (String[] kind : kinds) {
            routes.put(kind[1], (b, me) -> {
                String last = null;
                for (Rec r : find(kind[0], me, str(b, "deviceId"), "", "")) {
                    last = last == null || r.end.compareTo(last) > 0 ? r.end : last;
                }
                if (last == null) {
                    throw new Fail(HttpCode.NO_DATA);
                }
                return obj("accountId", me.name, "lastUpdatetime", last);
            });
            routes.put(kind[2], (b, me) -> {
                if (!b.has("details") || !b.get("details").isJsonArray()) {
                    throw new Fail(HttpCode.BAD_REQUEST);
                }
                for (JsonElement e : b.getAsJsonArray("details")) {
                    JsonObject item = e.getAsJsonObject();
                    Rec r = new Rec();
                    r.owner = me;
                    r.device = item.has("deviceId") ? str(item, "deviceId") : str(b, "deviceId");
                    r.start = need(str(item, "startTime"));
                    r.end = item.has("endTime") ? str(item, "endTime") : r.start;
                    r.item = item;
                    r.at = System.currentTimeMillis();
                    data.computeIfAbsent(kind[0], k -> new LinkedHashMap<>()).put(me.name + "|" + r.device + "|" + r.start, r);
                }
                return new JsonObject();
            });
        }
        routes.put("heartrate/queryHeartRate", (b, me) -> query("heart", b, me));
        routes.put("moodFatigue/queryMoodFatigue", (b, me) -> query("mood", b, me));
        routes.put("sleep/querySleep", (b, me) -> query("sleep", b, me));
        routes.put("sleep/countSleep", (b, me) -> {
            float sleep = 0, deep = 0, light = 0, awake = 0;
            List<Rec> recs = find("sleep", me, str(b, "deviceId"), str(b, "startTime"), str(b, "endTime"));
            for (Rec r : recs) {
                sleep += flt(r.item, "sleepDuration");
                deep += flt(r.item, "deepDuration");
                light += flt(r.item, "lightDuration");
                awake += flt(r.item, "awakeDuration");
            }
            if (recs.isEmpty()) {
                throw new Fail(HttpCode.NO_DATA);
            }
            return obj("totalSleepDuration", sleep, "totalDeepDuration", deep, "totalLightDuration", light,
                    "totalAwakeDuration", awake, "count", recs.size());
        });
        routes.put("sport/countSport", (b, me) -> {
            int type = num(b, "timeType");
            int days = type == 2 ? 7 : type == 3 ? 31 : 0;
            LocalDate first = LocalDate.parse(need(str(b, "startTime")).substring(0, 10));
            String last = str(b, "endTime").isEmpty() ? "9999" : str(b, "endTime").substring(0, 10);
            JsonArray details = new JsonArray();
            float step = 0, calorie = 0, distance = 0;
            for (int i = 0; i < days && first.plusDays(i).toString().compareTo(last) <= 0; i++) {
                String day = first.plusDays(i).toString();
                JsonObject d = obj("step", 0f, "calorie", 0f, "distance", 0f, "duration", 0f);
                for (Rec r : find("sport", me, str(b, "deviceId"), day, day + "~")) {
                    add(d, "step", flt(r.item, "sportStep"));
                    add(d, "calorie", flt(r.item, "sportCalorie"));
                    add(d, "distance", flt(r.item, "sportDistance"));
                    add(d, "duration", flt(r.item, "sportDuration"));
                }
                if (d.get("step").getAsFloat() > 0) {
                    d.addProperty("unitFormat", type == 2 ? i : i + 1);
                    details.add(d);
                    step += d.get("step").getAsFloat();
                    calorie += d.get("calorie").getAsFloat();
                    distance += d.get("distance").getAsFloat();
                }
            }
            return obj("totalStep", step, "totalCalorie", calorie, "totalDistance", distance, "details", details);
        });
    }

    /*------------------------ state helpers ------------------------*/

    private JsonObject sendCode(String phone) {
        codes.put(phone, new String[]{String.valueOf(1000 + random.nextInt(9000)),
                String.valueOf(System.currentTimeMillis() + CODE_LIFE)});
        return new JsonObject();
    }

    private void checkCode(String phone, String code) {
        String[] sent = codes.get(phone);
        if (sent == null || !sent[0].equals(code) || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            throw new Fail(HttpCode.WRONG_VERIFY_CODE);
        }
    }

    private JsonObject logIn(Account a) {
        return obj("accessToken", token(a), "resMap", obj("userInfo", a.profile));
    }

    private String token(Account a) {
        tokens.values().remove(a);
        String token = UUID.randomUUID().toString();
        tokens.put(token, a);
        return token;
    }

    /**
     * The account by its name or its user id.
     */
    private Account account(String id) {
        for (Account a : accounts.values()) {
            if (a.name.equals(id) || a.profile.get("userInfoId").getAsString().equals(id)) {
                return a;
            }
        }
        throw new Fail(HttpCode.ACCOUNT_NOT_FOUND);
    }

    private static void own(Account me, int userInfoId) {
        if (me.profile.get("userInfoId").getAsInt() != userInfoId) {
            throw new Fail(HttpCode.BAD_REQUEST);
        }
    }

    private static String display(Account a) {
        String name = a.profile.get("userName").getAsString();
        return !name.isEmpty() ? name : !a.boardName.isEmpty() ? a.boardName : a.name;
    }

    private static String icon(Account a) {
        String icon = a.profile.get("iconUrl").getAsString();
        return icon.isEmpty() ? a.boardIcon : icon;
    }

    /**
     * Records of an account (and device, when given) whose start lies between from and to.
     */
    private List<Rec> find(String kind, Account owner, String device, String from, String to) {
        List<Rec> list = new ArrayList<>();
        for (Rec r : data.getOrDefault(kind, new HashMap<>()).values()) {
            if (r.owner == owner && (device.isEmpty() || device.equals(r.device))
                    && (from.isEmpty() || r.start.compareTo(from) >= 0) && (to.isEmpty() || r.start.compareTo(to) <= 0)) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparing((Rec r) -> r.start));
        return list;
    }

    private JsonObject query(String kind, JsonObject b, Account me) {
        JsonArray details = new JsonArray();
        for (Rec r : find(kind, me, str(b, "deviceId"), str(b, "startTime"), str(b, "endTime"))) {
            details.add(r.item);
        }
        if (details.size() == 0) {
            throw new Fail(HttpCode.NO_DATA);
        }
        return obj("details", details);
    }

    /**
     * Sport totals of an account over the days from..to (yyyy-MM-dd), with the latest upload time.
     */
    private JsonObject totals(Account a, String from, String to) {
        JsonObject t = obj("step", 0, "distance", 0f, "calorie", 0f, "duration", 0f);
        long at = 0;
        for (Rec r : find("sport", a, "", from, to + "~")) {
            add(t, "step", num(r.item, "sportStep"));
            add(t, "distance", flt(r.item, "sportDistance"));
            add(t, "calorie", flt(r.item, "sportCalorie"));
            add(t, "duration", flt(r.item, "sportDuration"));
            at = Math.max(at, r.at);
        }
        t.addProperty("updateTime", at == 0 ? "" : String.valueOf(at));
        return t;
    }

    private JsonObject boardRow(Account a, int memberId, String from, String to) {
        JsonObject t = totals(a, from, to);
        return obj("ddId", a.ddId, "memberId", memberId, "userName", display(a), "iconUrl", icon(a),
                "sportsStep", t.get("step").getAsInt(), "sportsDistance", t.get("distance"), "sportsCalorie", t.get("calorie"),
                "activeTime", t.get("duration").getAsInt(), "dataDate", to, "updateTime", t.get("updateTime"));
    }

    /** The place nearest to "latitude,longitude", by great-circle angle. */
    private JsonObject nearest(String location) {
        String[] at = location.split(",");
        double lat = Math.toRadians(Double.parseDouble(at[0]));
        double lon = Math.toRadians(Double.parseDouble(at[1]));
        JsonObject best = null;
        double bestAngle = Double.MAX_VALUE;
        for (JsonObject p : places.values()) {
            double pLat = Math.toRadians(p.get("lat").getAsDouble());
            double pLon = Math.toRadians(p.get("lon").getAsDouble());
            double angle = Math.acos(Math.min(1, Math.sin(lat) * Math.sin(pLat) + Math.cos(lat) * Math.cos(pLat) * Math.cos(lon - pLon)));
            if (angle < bestAngle) {
                best = p;
                bestAngle = angle;
            }
        }
        return best;
    }

    private JsonObject weatherNow(JsonObject place) {
        return obj("place", place.get("name"), "weather", place.get("weather"), "imgUrl",
                url + "weather/icons/" + place.get("code").getAsInt() + ".png", "temp", place.get("temp"),
                "tempType", "C", "date", LocalDate.now().toString());
    }

    private static JsonArray forecasts(JsonObject place) {
        JsonArray list = new JsonArray();
        int temp = place.get("temp").getAsInt();
        for (int i = 0; i < 3; i++) {
            list.add(obj("date", LocalDate.now().plusDays(i).toString(), "code", place.get("code"), "text", place.get("weather"),
                    "high", temp + 3, "low", temp - 5));
        }
        return list;
    }

    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) {
            image.setRGB(i % 32, i / 32, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /*------------------------ JSON helpers ------------------------*/

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else {
                o.addProperty((String) pairs[i], (String) v);
            }
        }
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        return array;
    }

    private static void add(JsonObject o, String key, float value) {
        o.addProperty(key, o.get(key).getAsFloat() + value);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || str(o, key).isEmpty() ? 0 : e.getAsInt();
    }

    private static float flt(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsFloat();
    }

    private static String need(String value) {
        if (value.isEmpty()) {
            throw new Fail(HttpCode.BAD_REQUEST);
        }
        return value;
    }

    /**
     * A yyyy-MM-dd date field, today when absent.
     */
    private static String dateOr(JsonObject o, String key) {
        String date = str(o, key);
        return date.isEmpty() ? LocalDate.now().toString() : date.substring(0, 10);
    }
}
