/*
 * Stand-in for the app's server (the backend behind DebugFlags.BASE_URL, which can't be had). It answers
 * every endpoint of app/tabi/api/*.java on 127.0.0.1 from its own in-memory state, seeded at start from
 * /server/seed.json, and serves the placeholder media of /server/media/ under /media/ (its .html pages,
 * such as DebugFlags.userAgreementUrl, at the root). Each answer is the TabiBaseBean envelope
 * {code, msg, data}; the data of a "strong" endpoint is its JSON encrypted the way
 * app.util.EncryptedJsonReader decrypts it. It also keeps uploaded images (/oss/<key>) and shows the
 * orders of web payment channels (/pay/<orderId>). Tests and the start command run it in-process:
 * TabiServer.start(port) (0 = any free port), baseUrl(), stop(). It plays the hosts over the IM
 * stand-in: they answer texts and calls (receiveIm), call the user (hostCall), hang up (hostHangUp)
 * and send mock video calls (sendMockVideo).
 */
package server;

import app.util.DebugFlags;
import app.util.EncryptedJsonReader;
import com.chat.base.tabi.tbean.base.TabiErrorCodeEnum;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every routed request runs answer under the server's monitor, as do the public synchronized
 * methods and the timer's delayed tasks, so the maps and the one seq counter, which numbers
 * channels, sids, pageIds, orders and trades, change under one lock. handle serves media, uploads
 * and pay pages itself and passes endpoint paths to answer. answer finds the caller by
 * X-Access-Token (only paths ending in /login may go without) and turns a Refusal into its code
 * and message in an HTTP 200 envelope; any other exception reaches handle and becomes a 500.
 * deliver hands each IM message to the listener or queues it per recipient.
 */
public final class TabiServer {

    /** Uid of the official account whose IM messages tell of credited purchases. */
    public static final long OFFICIAL_UID = 100001L;
    /** Envelope code of a successful answer. */
    static final int OK = 0;
    /** Envelope code of a request the server can't serve (unknown ids, wrong sign, bad receipt). */
    static final int BAD_REQUEST = 400;
    static final int ONLINE = 0, BUSY = 1, OFFLINE = 2;
    static final int ROLE_USER = 1, ROLE_HOST = 2;
    static final int VIDEO_NORMAL = 0, MATCH_FREE = 1, FOLLOW = 0, BLOCK = 0, VIP_TYPE = 1;
    static final int INCOME = 0, EXPENSE = 1;
    static final String CAT_RECHARGE = "1", CAT_VIP = "2", CAT_CALL = "3", CAT_GIFT = "4", CAT_AD = "5", CAT_NEW_USER = "6";

    /** An IM message the server sends to a user (from a host or the official account). */
    public static final class ImMessage {
        public final long fromUid, toUid, sentTime;
        /**
         * "text" for a host's message, "official" for the official account's JSON (OfficialMessage),
         * "mockVideo" for a mock video call (TabiMockVideoMessage JSON), or a call signal ("invite",
         * "accept", "refuse", "cancel", "hangup"), whose content is the channel id.
         */
        public final String type, content;
        /**
         * For a host's message, the TaiMessageExtra JSON (msgId and sid the robot endpoints name); for an
         * invite, the caller (TabiCallInvitation JSON).
         */
        public final String extra;

        ImMessage(long fromUid, long toUid, String type, String content, String extra) {
            this.fromUid = fromUid;
            this.toUid = toUid;
            this.type = type;
            this.content = content;
            this.extra = extra;
            this.sentTime = System.currentTimeMillis();
        }
    }

    /** Receives the IM messages the server sends; until one is set they wait in a queue per user. */
    public interface ImListener {
        void onMessage(ImMessage message);
    }

    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A host (seeded) or a user (created at first login); Gson fills hosts from seed.json. */
    static final class Person {
        long uid, fans, income, balance, totalCost, vipExpiredDate, lastBeat;
        Long birthday;
        String nickName, avatar, country, region, intro, password, token;
        int age, gender, online, role, price;
        boolean disturb, bought;
        List<String> photos = new ArrayList<>(), videos = new ArrayList<>();
        Map<String, String> prefs = new HashMap<>();
        Map<Integer, Integer> disturbModes = new HashMap<>();
        LinkedHashMap<Long, Long> follows = new LinkedHashMap<>();
        LinkedHashMap<Long, Long> blacks = new LinkedHashMap<>();
        List<JsonObject> flows = new ArrayList<>();
        List<Call> records = new ArrayList<>();
        Map<String, Integer> adLeft = new HashMap<>();
        int discoverCursor, matchCursor;
    }

    static final class Call {
        long channelId, caller, callee, created, accepted, hangUpId, pageId, duration, charged;
        int type, gifts;
        /** The user's invite rings for the host (until the user's "cancel"). */
        boolean invited;
        String state = "ringing", callerToken, calleeToken;
    }

    static final class Order {
        String orderId, productId, channelId, country, state = "created";
        long uid;
    }

    static final class Req {
        final Person user;
        final Map<String, String> query;
        final JsonObject body;
        final String country;

        Req(Person user, Map<String, String> query, JsonObject body, String country) {
            this.user = user;
            this.query = query;
            this.body = body;
            this.country = country;
        }

        String str(String name) {
            String v = query.get(name);
            if (v != null) return v;
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        Long num(String name) {
            String v = str(name);
            return v == null || v.isEmpty() ? null : Long.valueOf(v);
        }

        int num(String name, int fallback) {
            Long v = num(name);
            return v == null ? fallback : v.intValue();
        }
    }

    interface Endpoint {
        Object answer(Req r) throws Exception;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject seed;
    private final JsonObject basic;
    private final HttpServer http;
    private final ExecutorService executor;
    /** Runs the hosts' delayed doings (ring, reply). */
    private final ScheduledExecutorService timer;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, JsonObject> countries = new LinkedHashMap<>();
    private final Map<Long, Person> people = new LinkedHashMap<>();
    private final Map<String, Person> byKey = new HashMap<>();
    private final Map<String, Person> byToken = new HashMap<>();
    private final Map<Long, Call> calls = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<Long, Boolean> trades = new HashMap<>();
    private final Set<String> creditedKeys = new HashSet<>();
    private final Map<String, String> robotMessages = new HashMap<>();
    /** Per "user:host", the quick answers of the host's robot message not yet picked. */
    private final Map<String, List<String>> openQuestions = new HashMap<>();
    private final Map<Long, Integer> mockCalls = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<Long, List<ImMessage>> pendingIm = new HashMap<>();
    private ImListener imListener;
    private static volatile TabiServer running;
    private long seq = 1;
    private long nextUid;

    private TabiServer(int port) throws IOException {
        try (InputStream in = TabiServer.class.getResourceAsStream("/server/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        basic = seed.getAsJsonObject("basic");
        nextUid = basic.get("firstUserUid").getAsLong();
        for (JsonElement c : seed.getAsJsonArray("countries")) {
            countries.put(c.getAsJsonObject().get("name").getAsString(), c.getAsJsonObject());
        }
        for (JsonElement h : seed.getAsJsonArray("hosts")) {
            Person host = gson.fromJson(h, Person.class);
            host.role = ROLE_HOST;
            host.region = countries.get(host.country).get("region").getAsString();
            people.put(host.uid, host);
        }
        routes();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "tabi-server");
            t.setDaemon(true);
            return t;
        });
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "tabi-hosts");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a fresh server on 127.0.0.1 at the given port (0 = any free port). */
    public static TabiServer start(int port) throws IOException {
        running = new TabiServer(port);
        return running;
    }

    /** The server started last and not stopped; the IM stand-in (stubs/io/rong/imlib/ServerLink) finds it here. */
    public static TabiServer running() {
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (running == this) running = null;
        http.stop(0);
        executor.shutdownNow();
        timer.shutdownNow();
    }

    /** Sets the receiver of IM messages and hands it those that were waiting. */
    public synchronized void setImListener(ImListener listener) {
        imListener = listener;
        for (List<ImMessage> queue : pendingIm.values()) queue.forEach(listener::onMessage);
        pendingIm.clear();
    }

    /** Takes the IM messages waiting for a user (none wait while a listener is set). */
    public synchronized List<ImMessage> takeMessages(long uid) {
        List<ImMessage> queue = pendingIm.remove(uid);
        return queue == null ? new ArrayList<>() : queue;
    }

    /**
     * A host calls a user: opens a ringing channel (user as callee) and sends the user its IM "invite",
     * or returns null when the host is not available or the user is on do-not-disturb (the setting, or
     * a screen that holds calls: call/change-dontdisturb status 0 for its type until status 1).
     */
    public synchronized JsonObject hostCall(long hostUid, long uid) {
        Person host = people.get(hostUid), user = people.get(uid);
        if (host == null || host.online != ONLINE || user == null
                || "opened".equals(user.prefs.get("dont_disturb")) || user.disturbModes.containsValue(0)) return null;
        Call call = openCall(host, user, 0);
        JsonObject invitation = new JsonObject();
        invitation.addProperty("avatar", url(host.avatar));
        invitation.addProperty("age", host.age);
        invitation.addProperty("nickName", host.nickName);
        invitation.addProperty("calleeToken", call.calleeToken);
        invitation.addProperty("gender", host.gender);
        deliver(new ImMessage(hostUid, uid, "invite", String.valueOf(call.channelId), invitation.toString()));
        return channel(call);
    }

    /** The user an access token was given to (the IM client connects with it), or null. */
    public synchronized Long uidOfToken(String token) {
        Person user = byToken.get(token);
        return user == null ? null : user.uid;
    }

    /**
     * An IM message from a user. A "text" to a host that is not offline gets the host's reply (its
     * intro) after hostReplyMillis, unless it is the user's pick among the quick answers of that host's
     * robot message (the app puts in that reply itself). The host answers call signals (content: the
     * channel id): an "invite" to a channel that rings for it (opened while it was free) is accepted
     * ("accept") after hostRingMillis unless the caller's "cancel" came first, others are refused
     * ("refuse"); the user's "accept" of the host's call is confirmed ("accept") while it still rings,
     * else "cancel". Other messages are not kept.
     */
    public synchronized void receiveIm(long fromUid, long toUid, String type, String content, String extra) {
        if (type.equals("text")) {
            answerText(fromUid, toUid, content);
            return;
        }
        boolean invite = type.equals("invite"), fromCaller = !type.equals("accept");
        if (!invite && fromCaller && !type.equals("cancel")) return;
        Call call = calls.get(Long.valueOf(content));
        boolean rings = call != null && call.state.equals("ringing")
                && call.caller == (fromCaller ? fromUid : toUid) && call.callee == (fromCaller ? toUid : fromUid);
        if (type.equals("cancel")) {
            if (rings) call.invited = false;
        } else if (invite && rings) {
            call.invited = true;
            later("hostRingMillis", () -> {
                if (!call.invited || !call.state.equals("ringing")) return;
                call.state = "talking";
                call.accepted = System.currentTimeMillis();
                deliver(new ImMessage(toUid, fromUid, "accept", content, null));
            });
        } else {
            deliver(new ImMessage(toUid, fromUid, rings ? "accept" : invite ? "refuse" : "cancel", content, null));
        }
    }

    private void answerText(long uid, long hostUid, String text) {
        Person host = people.get(hostUid);
        List<String> answers = openQuestions.get(uid + ":" + hostUid);
        if (answers != null && answers.contains(text)) {
            openQuestions.remove(uid + ":" + hostUid);
        } else if (host != null && host.role == ROLE_HOST && host.online != OFFLINE) {
            later("hostReplyMillis", () -> deliver(new ImMessage(hostUid, uid, "text", host.intro, null)));
        }
    }

    /** Runs the task, holding the server, after the time the basic setting of that name gives. */
    private void later(String millisSetting, Runnable task) {
        timer.schedule(() -> {
            synchronized (this) {
                task.run();
            }
        }, basic.get(millisSetting).getAsLong(), TimeUnit.MILLISECONDS);
    }

    /**
     * The host of a channel hangs up: a call in progress (answered, or a match, which rings for no one)
     * gets "hangup", which the app completes; the host's own call still ringing is cancelled
     * ("cancel"), a user's invite still ringing is refused ("refuse"), and either ends here. False when
     * the channel is in none of these states.
     */
    public synchronized boolean hostHangUp(long channelId) {
        Call call = calls.get(channelId);
        if (call == null) return false;
        boolean hostCalls = people.get(call.caller).role == ROLE_HOST;
        String signal;
        if (call.state.equals("talking") || call.state.equals("ringing") && call.type != VIDEO_NORMAL) {
            signal = "hangup";
        } else if (call.state.equals("ringing") && (hostCalls || call.invited)) {
            signal = hostCalls ? "cancel" : "refuse";
            endCall(call, hostCalls ? "canceled" : "rejected");
        } else {
            return false;
        }
        deliver(new ImMessage(hostCalls ? call.caller : call.callee, hostCalls ? call.callee : call.caller,
                signal, String.valueOf(channelId), null));
        return true;
    }

    /**
     * Sends the user a mock video call ("mockVideo", content: its TabiMockVideoMessage JSON) from the
     * next online host with a preview video; false when there is none.
     */
    public synchronized boolean sendMockVideo(long uid) {
        JsonObject video = mockVideo(person(uid));
        if (video == null) return false;
        deliver(new ImMessage(Long.parseLong(video.get("uid").getAsString()), uid, "mockVideo", gson.toJson(video), null));
        return true;
    }

    /** Marks an order of a web payment channel paid and credits it (a test's own call; nothing else pays). */
    public synchronized boolean payOrder(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) return false;
        order.state = "paid";
        credit(people.get(order.uid), product(order.productId), "order:" + orderId, channelOf(order.country, order.channelId));
        return true;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/media/") || path.matches("/[\\w-]+\\.html")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                InputStream res = name.matches("[\\w.-]+") ? TabiServer.class.getResourceAsStream("/server/media/" + name) : null;
                send(ex, res == null ? 404 : 200, contentType(name), res == null ? new byte[0] : res.readAllBytes());
            } else if (path.startsWith("/oss/")) {
                serveUpload(ex, path.substring(5), in);
            } else if (path.startsWith("/pay/")) {
                send(ex, 200, "text/html; charset=UTF-8", payPage(path.substring(5)).getBytes(StandardCharsets.UTF_8));
            } else if (endpoints.containsKey(path)) {
                JsonObject body = in.length == 0 ? new JsonObject() : JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
                String json = gson.toJson(answer(path, endpoints.get(path), query(ex.getRequestURI().getRawQuery()), body,
                        ex.getRequestHeaders().getFirst("X-Access-Token"), ex.getRequestHeaders().getFirst("X-Country")));
                send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject answer(String path, Endpoint endpoint, Map<String, String> query, JsonObject body,
                                           String token, String country) throws Exception {
        JsonObject envelope = new JsonObject();
        try {
            Person user = token == null ? null : byToken.get(token);
            if (user == null && !path.endsWith("/login")) {
                throw new Refusal(TabiErrorCodeEnum.TOKEN_INVALID.getCode(), "token invalid, please log in again");
            }
            Object data = endpoint.answer(new Req(user, query, body, country));
            envelope.addProperty("code", OK);
            envelope.addProperty("msg", "success");
            if (data != null && path.contains("/strong/")) {
                envelope.addProperty("data", encrypt(gson.toJson(data)));
            } else {
                envelope.add("data", gson.toJsonTree(data));
            }
        } catch (Refusal r) {
            envelope.addProperty("code", r.code);
            envelope.addProperty("msg", r.getMessage());
        }
        return envelope;
    }

    /** AES/ECB/PKCS5Padding with EncryptedJsonReader's key, then Base64 in lines of 76 like Android's DEFAULT. */
    static String encrypt(String json) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(EncryptedJsonReader.getSecretKey().getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] encrypted = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(encrypted) + "\n";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".zip")) return "application/zip";
        if (name.endsWith(".html")) return "text/html; charset=UTF-8";
        return "application/octet-stream";
    }

    /** Object storage for uploaded images: PUT/POST stores the body under the key, GET serves it. */
    private synchronized void serveUpload(HttpExchange ex, String key, byte[] in) throws IOException {
        if (!ex.getRequestMethod().equals("GET")) {
            uploads.put(key, in);
            JsonObject result = new JsonObject();
            result.addProperty("url", baseUrl() + "/oss/" + key);
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
        } else {
            byte[] data = uploads.get(key);
            send(ex, data == null ? 404 : 200, contentType(key), data == null ? new byte[0] : data);
        }
    }

    private synchronized String payPage(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) return "<html><body>No such order</body></html>";
        return "<html><body><h3>Order " + orderId + "</h3><p>" + product(order.productId).get("title").getAsString()
                + " via " + order.channelId + ": " + order.state + "</p></body></html>";
    }

    private String url(String path) {
        return path == null || path.isEmpty() || path.contains("://") ? path : baseUrl() + "/" + path;
    }

    // ---- routes ----

    private void route(String path, Endpoint endpoint) {
        endpoints.put("/luck/tabi/" + path, endpoint);
    }

    private void routes() {
        route("login", this::login);
        route("strong/basic-data", r -> commonData(r.user));
        route("strong/user-basic", r -> userInfo(r.user));
        route("strong/user-extra", r -> userExtra(r.user));
        route("user-info/edit", this::editUser);
        route("strong/user-flow", r -> {
            JsonObject result = new JsonObject();
            result.add("flows", array(pageDown(r.user.flows, r.num("pageId"), r.num("pageSize", 20))));
            return result;
        });
        route("report/heartbeat", r -> {
            r.user.online = r.num("online", ONLINE);
            r.user.lastBeat = System.currentTimeMillis();
            return true;
        });
        route("pref/save", r -> {
            r.user.prefs.put(r.str("name"), r.str("value"));
            return true;
        });
        route("call/change-dontdisturb", r -> {
            r.user.disturbModes.put(r.num("type", 0), r.num("status", 0));
            return true;
        });
        // hosts
        route("strong/user-anchor", this::userAnchors);
        route("strong/discover-anchors", this::discoverAnchors);
        route("strong/ranking", r -> showResult(hostsFor(r.user).stream()
                .sorted(Comparator.comparingLong((Person p) -> -p.income).thenComparingLong(p -> -p.fans))
                .limit(r.num("pageSize", 20)).collect(Collectors.toList()), r.user));
        route("strong/recommend-anchors", this::recommendAnchors);
        route("strong/search-anchor", r -> {
            Person host = people.get(r.num("targetUid"));
            List<Person> found = new ArrayList<>();
            if (host != null && host.role == ROLE_HOST && !r.user.blacks.containsKey(host.uid)) found.add(host);
            return showResult(found, r.user);
        });
        route("strong/detail/main", r -> detail(person(r.num("viewedId")), r.user));
        route("strong/detail/album", this::album);
        route("strong/detail/video-list", r -> videoList(person(r.num("viewedId"))));
        route("strong/detail/video", r -> {
            Person p = person(r.num("viewedId"));
            JsonObject video = new JsonObject();
            video.addProperty("uid", p.uid);
            video.addProperty("videoUrl", p.videos.isEmpty() ? null : url(p.videos.get(0)));
            video.addProperty("duration", basic.get("videoSeconds").getAsInt());
            return video;
        });
        route("strong/recommend/video", this::recommendVideo);
        route("strong/mock-call/anchor", r -> mockVideo(r.user));
        route("robot/mock-call/report", r -> mockCalls.replace(r.num("sid"), r.num("type", 0)) != null);
        // follows and black list
        route("user-show/detail/follow", this::follow);
        route("user-info/check-follow", r -> r.user.follows.containsKey(r.num("followUid")) ? 1 : 0);
        route("strong/user-follow", r -> {
            List<JsonObject> shows = new ArrayList<>();
            r.user.follows.forEach((uid, pageId) -> shows.add(0, show(people.get(uid), r.user, pageId)));
            JsonObject result = new JsonObject();
            result.add("userShows", array(pageDown(shows, r.num("pageId"), r.num("pageSize", 20))));
            return result;
        });
        route("app/load-black-list", this::blackList);
        route("app/update-black-list", r -> {
            Person target = person(r.num("targetUid"));
            if (r.num("type", BLOCK) == BLOCK) {
                r.user.blacks.putIfAbsent(target.uid, System.currentTimeMillis());
            } else {
                r.user.blacks.remove(target.uid);
            }
            return true;
        });
        // calls
        route("call/create", this::createCall);
        route("call/accept", r -> {
            Call call = call(r, "ringing");
            if (call.callee != r.user.uid) throw new Refusal(BAD_REQUEST, "only the callee accepts");
            call.state = "talking";
            call.accepted = System.currentTimeMillis();
            return true;
        });
        route("call/reject", r -> {
            Call call = call(r, "ringing");
            endCall(call, "rejected");
            JsonObject result = channel(call);
            result.addProperty("message", "rejected");
            return result;
        });
        route("call/cancel", r -> {
            endCall(call(r, "ringing"), "canceled");
            return true;
        });
        route("call/complete", this::completeCall);
        route("call/renew-token", r -> {
            Call call = call(r, null);
            String token = UUID.randomUUID().toString();
            if (call.caller == r.user.uid) call.callerToken = token; else call.calleeToken = token;
            JsonObject result = new JsonObject();
            result.addProperty("token", token);
            result.addProperty("expireTs", System.currentTimeMillis() / 1000 + 3600);
            return result;
        });
        route("strong/call-records", this::callRecords);
        // gifts and robot chat
        route("gift/send", this::sendGift);
        route("robot/chat-msg/answered", r -> robotMessages.replace(r.str("msgId"), "answered") != null);
        route("robot/chat-msg/pause", r -> robotMessages.replace(r.str("msgId"), "paused") != null);
        // money
        route("strong/payment-channel", this::paymentChannels);
        route("create/order", this::createOrder);
        route("report/google-order", r -> googleCredit(r.user, r.str("content")));
        route("submit/google-receipt", r -> googleCredit(r.user, r.str("receipt")));
        route("report/trade", r -> trades.replace(r.num("tradeId"), true) != null);
        route("strong/diamond-first-buying", this::firstRecharge);
        route("common/load-ad-bonus", r -> gson.toJson(adBonus(r.user, r.str("timeKey"), false)));
        route("common/report-ad-bonus", r -> adBonus(r.user, r.str("timeKey"), true));
    }

    // ---- users ----

    private Object login(Req r) {
        // the service is not open in the closed countries: a login from one (its X-Country) is refused
        for (JsonElement closed : seed.getAsJsonArray("closedCountries")) {
            if (closed.getAsString().equals(r.country)) {
                throw new Refusal(TabiErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getCode(), "Tabi is not open in your area yet");
            }
        }
        Person user;
        Long uid = r.num("uid");
        if (uid != null) {
            user = people.get(uid);
            if (user == null || user.role != ROLE_USER || (user.password != null && !user.password.equals(r.str("password")))) {
                throw new Refusal(TabiErrorCodeEnum.ACCOUNT_OR_PASSWORD_ERROR.getCode(), "wrong account or password");
            }
        } else {
            String key = r.str("source") + ":" + (r.str("openId") != null ? r.str("openId") : r.str("token"));
            user = byKey.get(key);
            if (user == null) {
                user = newUser(r);
                byKey.put(key, user);
            }
        }
        byToken.remove(user.token);
        user.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", user.token);
        token.addProperty("uid", user.uid);
        return token;
    }

    private Person newUser(Req r) {
        Person user = new Person();
        user.uid = nextUid++;
        user.role = ROLE_USER;
        user.nickName = r.str("nickName") != null ? r.str("nickName") : "User" + user.uid;
        user.password = r.str("password");
        user.country = countries.containsKey(r.country) ? r.country : basic.get("defaultCountry").getAsString();
        user.region = countries.get(user.country).get("region").getAsString();
        user.gender = 1;
        user.prefs.put("dont_disturb", "closed");
        people.put(user.uid, user);
        flow(user, CAT_NEW_USER, basic.get("newUserDiamonds").getAsInt(), INCOME, "New user bonus");
        for (JsonElement g : seed.getAsJsonArray("greetings")) {
            JsonObject greeting = g.getAsJsonObject();
            Person host = people.get(greeting.get("from").getAsLong());
            long sid = seq++;
            JsonObject extra = greeting.deepCopy();
            extra.remove("from");
            extra.remove("text");
            extra.addProperty("msgId", "m" + sid);
            extra.addProperty("sid", sid);
            extra.addProperty("age", String.valueOf(host.age));
            extra.addProperty("queryNeeded", 1);
            extra.addProperty("answerNeeded", 1);
            robotMessages.put("m" + sid, "sent");
            openQuestions.put(user.uid + ":" + host.uid, List.of(greeting.get("answerItem1").getAsString(), greeting.get("answerItem2").getAsString()));
            deliver(new ImMessage(host.uid, user.uid, "text", greeting.get("text").getAsString(), gson.toJson(extra)));
        }
        return user;
    }

    private Person person(Long uid) {
        Person p = uid == null ? null : people.get(uid);
        if (p == null) throw new Refusal(BAD_REQUEST, "no such user " + uid);
        return p;
    }

    private JsonObject userInfo(Person u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatar", url(u.avatar));
        o.addProperty("age", u.age);
        o.addProperty("gender", u.gender);
        o.addProperty("country", u.country);
        o.addProperty("region", u.region);
        o.addProperty("online", u.online);
        o.addProperty("role", u.role);
        o.addProperty("balance", u.balance);
        o.addProperty("totalCost", u.totalCost);
        o.addProperty("vipMember", u.vipExpiredDate > System.currentTimeMillis());
        o.addProperty("vipExpiredDate", u.vipExpiredDate);
        return o;
    }

    private JsonObject userExtra(Person u) {
        JsonObject o = new JsonObject();
        o.addProperty("birthday", u.birthday == null ? 0L : u.birthday);
        o.addProperty("intro", u.intro);
        JsonArray topics = new JsonArray();
        String chosen = u.prefs.get("chat_topic");
        if (chosen != null && !chosen.isEmpty()) for (String t : chosen.split(",")) topics.add(t);
        o.add("topics", topics);
        return o;
    }

    private Object editUser(Req r) {
        Person u = r.user;
        String nickName = r.str("nickName");
        if (nickName != null) {
            for (Person p : people.values()) {
                if (p != u && nickName.equals(p.nickName)) {
                    throw new Refusal(TabiErrorCodeEnum.DUPLICATE_NICKNAME.getCode(), "nickname already taken");
                }
            }
            u.nickName = nickName;
        }
        if (r.str("avatar") != null) u.avatar = r.str("avatar");
        if (r.str("intro") != null) u.intro = r.str("intro");
        if (r.num("gender") != null) u.gender = r.num("gender", u.gender);
        if (r.num("birthday") != null) {
            u.birthday = r.num("birthday");
            u.age = (int) ((System.currentTimeMillis() - u.birthday) / (365.25 * 24 * 3600 * 1000));
        }
        return true;
    }

    private JsonObject commonData(Person u) {
        JsonObject data = new JsonObject();
        JsonObject countryInfo = new JsonObject();
        countryInfo.addProperty("country", u.country);
        countryInfo.addProperty("iconUrl", url(countries.get(u.country).get("iconUrl").getAsString()));
        countryInfo.addProperty("region", u.region);
        JsonArray list = new JsonArray();
        for (JsonObject c : countries.values()) {
            JsonObject country = new JsonObject();
            country.addProperty("name", c.get("name").getAsString());
            country.addProperty("iconUrl", url(c.get("iconUrl").getAsString()));
            list.add(country);
        }
        countryInfo.add("countries", list);
        data.add("countryInfo", countryInfo);
        data.add("userInfo", userInfo(u));
        data.add("gifts", withUrls(seed.getAsJsonArray("gifts"), "iconUrl", "resUrl"));
        data.add("banners", withUrls(seed.getAsJsonArray("banners"), "resUrl"));
        JsonObject products = seed.getAsJsonObject("products").deepCopy();
        products.add("diamonds", withUrls(products.getAsJsonArray("diamonds"), "iconUrl"));
        products.add("vipMembers", withUrls(products.getAsJsonArray("vipMembers"), "iconUrl"));
        data.add("productInfo", products);
        JsonObject basicData = new JsonObject();
        for (String key : new String[]{"agoraAppId", "rongAppKey", "aiHelpInfo", "versionName", "adAppKey", "ossBucketName", "appReviewMode"}) {
            basicData.add(key, basic.get(key));
        }
        basicData.addProperty("agoraRtmToken", "rtm-" + u.token);
        basicData.addProperty("rongCloudToken", "im-" + u.token);
        basicData.addProperty("serverTime", System.currentTimeMillis());
        basicData.addProperty("ossEndpoint", baseUrl() + "/oss");
        basicData.addProperty("imageDomain", baseUrl() + "/oss/");
        basicData.addProperty("dontDisturbMode", u.prefs.get("dont_disturb"));
        data.add("basicData", basicData);
        return data;
    }

    private JsonArray withUrls(JsonArray items, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String key : keys) o.addProperty(key, url(o.get(key).getAsString()));
            out.add(o);
        }
        return out;
    }

    private void flow(Person u, String category, long diamond, int direction, String title) {
        u.balance += direction == INCOME ? diamond : -diamond;
        if (direction == EXPENSE) u.totalCost += diamond;
        JsonObject f = new JsonObject();
        f.addProperty("categoryId", category);
        f.addProperty("diamond", diamond);
        f.addProperty("direction", direction);
        f.addProperty("finishedTime", System.currentTimeMillis());
        f.addProperty("pageId", seq++);
        f.addProperty("title", title);
        u.flows.add(0, f);
    }

    private void deliver(ImMessage message) {
        if (imListener != null) {
            imListener.onMessage(message);
        } else {
            pendingIm.computeIfAbsent(message.toUid, k -> new ArrayList<>()).add(message);
        }
    }

    // ---- hosts ----

    /** Hosts the user has not blocked, online first, then busy, then offline. */
    private List<Person> hostsFor(Person user) {
        return people.values().stream().filter(p -> p.role == ROLE_HOST && !user.blacks.containsKey(p.uid))
                .sorted(Comparator.comparingInt(p -> p.online)).collect(Collectors.toList());
    }

    private JsonObject show(Person h, Person viewer, long pageId) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", h.uid);
        o.addProperty("nickName", h.nickName);
        o.addProperty("avatar", url(h.avatar));
        o.addProperty("age", h.age);
        o.addProperty("gender", h.gender);
        o.addProperty("countryCode", h.country);
        o.addProperty("countryIcon", url(countries.get(h.country).get("iconUrl").getAsString()));
        o.addProperty("region", h.region);
        o.addProperty("online", h.online);
        o.addProperty("role", h.role);
        o.addProperty("intro", h.intro);
        o.addProperty("chargePerMin", h.price);
        o.addProperty("followed", viewer.follows.containsKey(h.uid) ? 1 : 0);
        o.addProperty("pageId", pageId);
        return o;
    }

    private JsonObject showResult(List<Person> hosts, Person viewer) {
        JsonArray shows = new JsonArray();
        for (Person h : hosts) shows.add(show(h, viewer, shows.size() + 1));
        JsonObject result = new JsonObject();
        result.add("userShows", shows);
        return result;
    }

    private Object userAnchors(Req r) {
        String region = r.str("region");
        List<Person> hosts = hostsFor(r.user).stream()
                .filter(h -> region == null || region.isEmpty() || "all".equals(region) || region.equals(h.region))
                .collect(Collectors.toList());
        int size = r.num("pageSize", 20), from = (Math.max(1, r.num("pageNo", 1)) - 1) * size;
        return showResult(hosts.subList(Math.min(from, hosts.size()), Math.min(from + size, hosts.size())), r.user);
    }

    /** The swipe cards: the next pageSize hosts, going round the list one call after another. */
    private Object discoverAnchors(Req r) {
        List<Person> hosts = hostsFor(r.user), page = new ArrayList<>();
        for (int i = 0; i < Math.min(r.num("pageSize", 10), hosts.size()); i++) {
            page.add(hosts.get(r.user.discoverCursor++ % hosts.size()));
        }
        return showResult(page, r.user);
    }

    private Object recommendAnchors(Req r) {
        List<Person> online = hostsFor(r.user).stream().filter(h -> h.online == ONLINE)
                .sorted(Comparator.comparingInt(h -> h.region.equals(r.user.region) ? 0 : 1))
                .limit(basic.get("recommendCount").getAsInt()).collect(Collectors.toList());
        JsonObject result = new JsonObject();
        result.add("anchors", showResult(online, r.user).get("userShows"));
        return result;
    }

    private JsonObject detail(Person p, Person viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", p.uid);
        o.addProperty("nickName", p.nickName);
        o.addProperty("age", p.age);
        o.addProperty("gender", p.gender);
        o.addProperty("countryCode", p.country);
        o.addProperty("countryIcon", url(countries.get(p.country).get("iconUrl").getAsString()));
        o.addProperty("region", p.region);
        o.addProperty("online", p.online);
        o.addProperty("intro", p.intro);
        o.addProperty("fansNumber", p.fans);
        o.addProperty("followed", viewer.follows.containsKey(p.uid) ? 1 : 0);
        return o;
    }

    /** Photos (type 0) then preview videos (type 1), paged by pageId. */
    private Object album(Req r) {
        Person p = person(r.num("viewedId"));
        List<JsonObject> media = new ArrayList<>();
        int total = p.photos.size() + p.videos.size();
        for (int i = 0; i < total; i++) {
            boolean photo = i < p.photos.size();
            JsonObject m = new JsonObject();
            m.addProperty("type", photo ? 0 : 1);
            m.addProperty("url", url(photo ? p.photos.get(i) : p.videos.get(i - p.photos.size())));
            m.addProperty("pageId", total - i);
            media.add(m);
        }
        JsonObject result = new JsonObject();
        result.add("media", array(pageDown(media, r.num("pageId"), r.num("pageSize", 20))));
        return result;
    }

    private Object videoList(Person p) {
        JsonArray videos = new JsonArray();
        for (String video : p.videos) {
            JsonObject v = new JsonObject();
            v.addProperty("videoUrl", url(video));
            v.addProperty("coverUrl", url(p.photos.isEmpty() ? p.avatar : p.photos.get(0)));
            v.addProperty("width", basic.get("videoWidth").getAsInt());
            v.addProperty("height", basic.get("videoHeight").getAsInt());
            videos.add(v);
        }
        JsonObject result = new JsonObject();
        result.add("videos", videos);
        return result;
    }

    /** The next host with a preview video (online ones only when needOnline), going round the list. */
    private Person nextVideoHost(Person user, boolean needOnline) {
        List<Person> hosts = hostsFor(user).stream().filter(h -> !h.videos.isEmpty() && (!needOnline || h.online == ONLINE))
                .sorted(Comparator.comparingLong(h -> h.uid)).collect(Collectors.toList());
        return hosts.isEmpty() ? null : hosts.get(user.matchCursor++ % hosts.size());
    }

    private Object recommendVideo(Req r) {
        Person host = nextVideoHost(r.user, Boolean.parseBoolean(r.str("needOnline")));
        if (host == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("uid", host.uid);
        o.addProperty("avatar", url(host.avatar));
        o.addProperty("nickName", host.nickName);
        o.addProperty("videoUrl", url(host.videos.get(0)));
        o.addProperty("duration", basic.get("videoSeconds").getAsInt());
        return o;
    }

    private JsonObject mockVideo(Person user) {
        Person host = nextVideoHost(user, true);
        if (host == null) return null;
        long sid = seq++;
        mockCalls.put(sid, -1);
        JsonObject o = new JsonObject();
        o.addProperty("resUrl", url(host.videos.get(0)));
        o.addProperty("playVoice", 0);
        o.addProperty("duration", basic.get("videoSeconds").getAsDouble());
        o.addProperty("age", String.valueOf(host.age));
        o.addProperty("gender", String.valueOf(host.gender));
        o.addProperty("nickName", host.nickName);
        o.addProperty("avatar", url(host.avatar));
        o.addProperty("sid", sid);
        o.addProperty("uid", String.valueOf(host.uid));
        o.addProperty("extra", "");
        return o;
    }

    private Object follow(Req r) {
        Person target = person(r.num("followUid"));
        if (r.num("type", FOLLOW) == FOLLOW) {
            if (r.user.follows.putIfAbsent(target.uid, seq++) == null) target.fans++;
        } else if (r.user.follows.remove(target.uid) != null) {
            target.fans--;
        }
        return true;
    }

    private Object blackList(Req r) {
        JsonArray list = new JsonArray();
        r.user.blacks.forEach((uid, time) -> {
            Person p = people.get(uid);
            JsonObject o = new JsonObject();
            o.addProperty("blackUid", uid);
            o.addProperty("nickName", p.nickName);
            o.addProperty("avatar", url(p.avatar));
            o.addProperty("timestamp", time);
            list.add(o);
        });
        JsonObject result = new JsonObject();
        result.add("blacklists", list);
        return result;
    }

    /** Items are newest first, each with a pageId lower than the one before; a page starts below pageId. */
    private static List<JsonObject> pageDown(List<JsonObject> items, Long pageId, int size) {
        return items.stream().filter(o -> pageId == null || pageId <= 0 || o.get("pageId").getAsLong() < pageId)
                .limit(size).collect(Collectors.toList());
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    // ---- calls ----

    private Object createCall(Req r) {
        Person host = people.get(r.num("calleeId"));
        int type = r.num("callType", 0);
        JsonObject refusal = new JsonObject();
        if (host == null || host.role != ROLE_HOST) {
            refusal.addProperty("errorCode", TabiErrorCodeEnum.CALL_NOT_SUPPORT_COMMON_COMMON.getCode());
            refusal.addProperty("message", "calls go to hosts only");
        } else if (host.online != ONLINE || host.disturb) {
            refusal.addProperty("errorCode", TabiErrorCodeEnum.CALL_USER_BUSY_NOW.getCode());
            refusal.addProperty("message", host.online == BUSY ? "the host is busy" : host.online == OFFLINE
                    ? "the host is offline" : "the host does not want to be disturbed");
        } else if (type != MATCH_FREE && r.user.balance < host.price) {
            refusal.addProperty("errorCode", TabiErrorCodeEnum.BALANCE_NOT_ENOUGH.getCode());
            refusal.addProperty("message", "not enough diamonds");
        } else {
            return channel(openCall(r.user, host, type));
        }
        return refusal;
    }

    private Call openCall(Person caller, Person callee, int type) {
        Call call = new Call();
        call.channelId = seq++;
        call.caller = caller.uid;
        call.callee = callee.uid;
        call.type = type;
        call.created = System.currentTimeMillis();
        call.callerToken = UUID.randomUUID().toString();
        call.calleeToken = UUID.randomUUID().toString();
        calls.put(call.channelId, call);
        caller.online = BUSY;
        callee.online = BUSY;
        return call;
    }

    private static JsonObject channel(Call call) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", 0);
        o.addProperty("channelId", call.channelId);
        o.addProperty("callerToken", call.callerToken);
        o.addProperty("calleeToken", call.calleeToken);
        return o;
    }

    /** The channel named by the request, which the user takes part in, in the given state (null: any). */
    private Call call(Req r, String state) {
        Call call = calls.get(r.num("channelId"));
        if (call == null || (call.caller != r.user.uid && call.callee != r.user.uid)) {
            throw new Refusal(BAD_REQUEST, "no such channel");
        }
        if (state != null && !state.equals(call.state)) throw new Refusal(BAD_REQUEST, "the call is " + call.state);
        return call;
    }

    private void endCall(Call call, String state) {
        call.state = state;
        people.get(call.caller).online = ONLINE;
        people.get(call.callee).online = ONLINE;
    }

    /**
     * Ends the call and charges its user the host's price per started minute, counted from the answer
     * (from the dialling for a match, which rings for no one; an invite never answered costs nothing);
     * records the call and the charge.
     */
    private Object completeCall(Req r) {
        Call call = call(r, null);
        if (call.state.equals("ended")) {
            throw new Refusal(TabiErrorCodeEnum.CALL_RECORD_REPEAT_ERROR.getCode(), "the call was completed already");
        }
        Person caller = people.get(call.caller), callee = people.get(call.callee);
        Person user = caller.role == ROLE_USER ? caller : callee, host = user == caller ? callee : caller;
        boolean talked = call.state.equals("talking") || call.state.equals("ringing") && !call.invited;
        long start = call.accepted > 0 ? call.accepted : call.created;
        call.duration = talked ? (System.currentTimeMillis() - start) / 1000 : 0;
        long cost = call.type == MATCH_FREE ? 0 : (call.duration + 59) / 60 * host.price;
        call.charged = Math.min(cost, user.balance);
        call.hangUpId = r.num("hangUpId") == null ? r.user.uid : r.num("hangUpId");
        endCall(call, "ended");
        if (call.charged > 0) {
            flow(user, CAT_CALL, call.charged, EXPENSE, "Video call with " + host.nickName);
            host.income += call.charged;
        }
        call.pageId = seq++;
        user.records.add(0, call);
        JsonObject detail = new JsonObject();
        detail.addProperty("balance", user.balance);
        detail.addProperty("callDiamond", call.charged);
        detail.addProperty("duration", call.duration);
        detail.addProperty("giftDiamond", call.gifts);
        detail.addProperty("remark", host.nickName);
        return detail;
    }

    private Object callRecords(Req r) {
        List<JsonObject> records = new ArrayList<>();
        for (Call call : r.user.records) {
            Person other = people.get(call.caller == r.user.uid ? call.callee : call.caller);
            JsonObject o = new JsonObject();
            o.addProperty("callerId", call.caller);
            o.addProperty("calleeId", call.callee);
            o.addProperty("nickName", other.nickName);
            o.addProperty("avatar", url(other.avatar));
            o.addProperty("age", other.age);
            o.addProperty("gender", other.gender);
            o.addProperty("country", other.country);
            o.addProperty("online", other.online);
            o.addProperty("duration", call.duration);
            o.addProperty("startTime", call.created);
            o.addProperty("pageId", call.pageId);
            records.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("callRecords", array(pageDown(records, r.num("pageId"), r.num("pageSize", 20))));
        return result;
    }

    // ---- gifts ----

    private JsonObject gift(String giftId) {
        for (JsonElement g : seed.getAsJsonArray("gifts")) {
            if (g.getAsJsonObject().get("giftId").getAsString().equals(giftId)) return g.getAsJsonObject();
        }
        throw new Refusal(BAD_REQUEST, "no such gift " + giftId);
    }

    /** Checks the sign the app makes (md5 of receiver id, salted value and gift id), the balance, then charges. */
    private Object sendGift(Req r) throws Exception {
        Long recvId = r.num("recvId");
        String giftId = r.str("giftId");
        String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest((recvId + DebugFlags.getSaltedValue("YOUR_SIGN_SALT") + giftId).getBytes(StandardCharsets.UTF_8))));
        if (!expected.equals(r.str("sign"))) throw new Refusal(BAD_REQUEST, "sign error");
        JsonObject gift = gift(giftId);
        Person host = person(recvId);
        int diamond = gift.get("diamond").getAsInt();
        if (r.user.balance < diamond) throw new Refusal(TabiErrorCodeEnum.BALANCE_NOT_ENOUGH.getCode(), "not enough diamonds");
        flow(r.user, CAT_GIFT, diamond, EXPENSE, "Gift " + gift.get("name").getAsString() + " to " + host.nickName);
        int income = diamond * basic.get("giftIncomePercent").getAsInt() / 100;
        host.income += income;
        Call call = calls.get(r.num("channelId"));
        if (call != null) call.gifts += diamond;
        JsonObject sent = new JsonObject();
        sent.addProperty("giftId", giftId);
        sent.addProperty("anchorIncome", income);
        return sent;
    }

    // ---- money ----

    private JsonObject product(String productId) {
        JsonObject products = seed.getAsJsonObject("products");
        for (String list : new String[]{"diamonds", "vipMembers"}) {
            for (JsonElement p : products.getAsJsonArray(list)) {
                if (p.getAsJsonObject().get("productId").getAsString().equals(productId)) return p.getAsJsonObject();
            }
        }
        throw new Refusal(BAD_REQUEST, "no such product " + productId);
    }

    private List<JsonObject> channelsOf(String country) {
        JsonObject all = seed.getAsJsonObject("paymentChannels");
        List<JsonObject> list = new ArrayList<>();
        all.getAsJsonArray(all.has(country) ? country : "*").forEach(c -> list.add(c.getAsJsonObject()));
        return list;
    }

    private JsonObject channelOf(String country, String channelId) {
        for (JsonObject c : channelsOf(country)) {
            if (c.get("channelId").getAsString().equals(channelId)) return c;
        }
        throw new Refusal(BAD_REQUEST, "no channel " + channelId + " in " + country);
    }

    private static int channelBonus(JsonObject product, JsonObject channel) {
        return product.get("bonus").getAsInt() + product.get("diamond").getAsInt() * channel.get("bonusPercent").getAsInt() / 100;
    }

    private Object paymentChannels(Req r) {
        JsonObject product = product(r.str("productId"));
        int type = r.num("type", 0);
        JsonArray channels = new JsonArray();
        for (JsonObject c : channelsOf(r.str("country"))) {
            boolean serves = false;
            for (JsonElement t : c.getAsJsonArray("types")) serves |= t.getAsInt() == type;
            if (!serves) continue;
            long price = Math.round(product.get("currentPrice").getAsLong() * c.get("centsPerUsdCent").getAsDouble());
            JsonObject o = new JsonObject();
            o.addProperty("channelId", c.get("channelId").getAsString());
            o.addProperty("name", c.get("name").getAsString());
            o.addProperty("methodCode", c.get("methodCode").getAsString());
            o.addProperty("iconUrl", url(c.get("iconUrl").getAsString()));
            o.addProperty("currency", c.get("currency").getAsString());
            o.addProperty("currentPrice", price);
            o.addProperty("localPrice", String.format(Locale.US, "%s %.2f", c.get("currency").getAsString(), price / 100.0));
            o.addProperty("bonus", channelBonus(product, c));
            o.addProperty("promotion", c.get("promotion").getAsString());
            channels.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("channels", channels);
        return result;
    }

    private Object createOrder(Req r) {
        Order order = new Order();
        order.uid = r.user.uid;
        order.productId = product(r.str("productId")).get("productId").getAsString();
        order.country = r.str("country") != null ? r.str("country") : r.user.country;
        JsonObject channel = channelOf(order.country, r.str("channelId"));
        order.channelId = channel.get("channelId").getAsString();
        order.orderId = "TB" + seq++;
        orders.put(order.orderId, order);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", order.orderId);
        o.addProperty("channelName", channel.get("name").getAsString());
        o.addProperty("pageUrl", order.channelId.equals("google") ? "" : baseUrl() + "/pay/" + order.orderId);
        return o;
    }

    /**
     * Credits a Google purchase (its JSON, from a reported order or a submitted receipt) once per
     * purchase: a repeat is answered but credits nothing. The SKU is "tabi_" + productId.
     */
    private Object googleCredit(Person user, String content) {
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(content).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(BAD_REQUEST, "unreadable purchase");
        }
        if (purchase.has("purchaseState") && purchase.get("purchaseState").getAsInt() != 0) return false;
        String sku = purchase.has("productId") ? purchase.get("productId").getAsString()
                : purchase.getAsJsonArray("productIds").get(0).getAsString();
        JsonObject product = product(sku.startsWith("tabi_") ? sku.substring(5) : sku);
        String key = "google:" + (purchase.has("orderId") ? purchase.get("orderId").getAsString()
                : purchase.has("purchaseToken") ? purchase.get("purchaseToken").getAsString() : content);
        Order order = purchase.has("obfuscatedAccountId") ? orders.get(purchase.get("obfuscatedAccountId").getAsString()) : null;
        if (order != null) order.state = "paid";
        credit(user, product, key, channelOf(user.country, "google"));
        return true;
    }

    private void credit(Person user, JsonObject product, String key, JsonObject channel) {
        if (!creditedKeys.add(key)) return;
        String productId = product.get("productId").getAsString();
        JsonObject first = seed.getAsJsonObject("firstRecharge");
        int bonus = !user.bought && first.get("productId").getAsString().equals(productId)
                ? first.get("bonus").getAsInt() : channelBonus(product, channel);
        user.bought = true;
        boolean vip = product.get("type").getAsInt() == VIP_TYPE;
        if (vip) {
            long days = product.get("vipDays").getAsLong();
            user.vipExpiredDate = Math.max(user.vipExpiredDate, System.currentTimeMillis()) + days * 24 * 3600 * 1000;
        }
        int diamonds = product.get("diamond").getAsInt() + bonus;
        if (diamonds > 0) flow(user, vip ? CAT_VIP : CAT_RECHARGE, diamonds, INCOME, product.get("title").getAsString());
        long tradeId = seq++;
        trades.put(tradeId, false);
        JsonObject message = new JsonObject();
        message.addProperty("content", product.get("paySuccessfulTips").getAsString());
        message.addProperty("type", vip ? 1 : 0);
        message.addProperty("amount", product.get("currentPrice").getAsLong());
        message.addProperty("currency", product.get("currency").getAsString());
        message.addProperty("channelName", channel.get("name").getAsString());
        message.addProperty("bonus", bonus);
        message.addProperty("productId", productId);
        message.addProperty("tradeId", tradeId);
        deliver(new ImMessage(OFFICIAL_UID, user.uid, "official", gson.toJson(message), null));
    }

    /** The first-recharge offer, until the user's first purchase. */
    private Object firstRecharge(Req r) {
        if (r.user.bought) return null;
        JsonObject first = seed.getAsJsonObject("firstRecharge");
        JsonObject product = product(first.get("productId").getAsString());
        JsonObject o = first.deepCopy();
        o.add("diamond", product.get("diamond"));
        o.add("currency", product.get("currency"));
        o.add("currentPrice", product.get("currentPrice"));
        return o;
    }

    /** The bonus of one watched ad and how many are left in the period timeKey; report gives one. */
    private JsonObject adBonus(Person user, String timeKey, boolean report) {
        String period = timeKey == null ? "" : timeKey;
        int left = user.adLeft.computeIfAbsent(period, k -> basic.get("adBonusCount").getAsInt());
        int bonus = left > 0 ? basic.get("adBonus").getAsInt() : 0;
        if (report && left > 0) {
            user.adLeft.put(period, --left);
            flow(user, CAT_AD, bonus, INCOME, "Ad bonus");
        }
        JsonObject o = new JsonObject();
        o.addProperty("bonus", bonus);
        o.addProperty("leftOverCount", left);
        return o;
    }
}
