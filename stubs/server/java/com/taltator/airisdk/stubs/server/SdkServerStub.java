/*
 * A stand-in for the AiriSDK backend server (the "SDK server" whose base URL a game gives to
 * TaltaTorSDK.init), used by the tests and the example. It answers the JSON API that the SDK's
 * Retrofit interfaces declare (UserServiceApi, CoreServiceApi, BaseServiceApi, AuthNetServiceApi,
 * PayServiceApi) from state kept in memory and small data files in resources/sdkserver/, checks
 * the signed Authorization header, serves the announcements' images under FILE_DOMAIN and
 * listens on the loopback address only. It is not the real server.
 */
package com.taltator.airisdk.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class SdkServerStub {

    /** The key the SDK appends when it signs a request (BaseService.getHeaderAuth). */
    public static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    /** Path under the base URL where the announcements' images are served (FILE_DOMAIN). */
    public static final String FILES_PATH = "files/";
    /** Account states as UserInfo.State carries them; BaseUserService refuses 2 and 3. */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_DESTROYED = 2;
    public static final int STATE_BANNED = 3;

    /** Calls that must name a live session (UID + Token) in their Authorization header. */
    private static final Set<String> USER_CALLS = new HashSet<>(Arrays.asList(
            "/user/detail", "/user/link", "/user/unlink", "/user/destroy", "/user/cancel-destroy",
            "/user/gen-transcode", "/user/set", "/order/create", "/order/confirm", "/order/detail"));
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    /** How long an unused e-mail code blocks a new one (100302): AuthFragment's 60 s countdown. */
    private static final long CODE_INTERVAL_MILLIS = 60_000L;

    /** A linked account (Keys in /user/detail): the platform Type, its id and its name. */
    public static final class Key {
        public final String type;
        public final String openId;
        public volatile String nickName;

        public Key(String type, String openId, String nickName) {
            this.type = type;
            this.openId = openId;
            this.nickName = nickName;
        }
    }

    /** A game account of the stand-in. Tests may read and change its fields. */
    public static final class Account {
        public final String uid;
        public volatile String token;
        public volatile String birthday = "";
        public volatile String transCode = "";
        public volatile int state = STATE_NORMAL;
        public volatile long destroyAt;
        public final List<Key> keys = new CopyOnWriteArrayList<>();

        Account(String uid, String token) {
            this.uid = uid;
            this.token = token;
        }

        public Key key(String type) {
            for (Key k : keys) {
                if (k.type.equalsIgnoreCase(type)) {
                    return k;
                }
            }
            return null;
        }
    }

    /** An order made by /order/create. */
    public static final class Order {
        public final String id;
        public final String uid;
        public final String productId;
        public final String storeProductId;
        public final String extraData;
        public final String notifyUrl;
        public volatile boolean delivered;
        public volatile boolean firstPurchase;
        public final List<String> errors = new CopyOnWriteArrayList<>();

        Order(String id, String uid, String productId, String storeProductId, String extraData, String notifyUrl) {
            this.id = id;
            this.uid = uid;
            this.productId = productId;
            this.storeProductId = storeProductId;
            this.extraData = extraData;
            this.notifyUrl = notifyUrl;
        }
    }

    /** A refusal: answered as HTTP 200 with this Code and Data null. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One API request as the handlers see it. */
    private static final class Call {
        String path;
        JsonObject body = new JsonObject();
        JsonObject head = new JsonObject();
        Account account;

        String head(String name) {
            return str(head, name);
        }
    }

    private static final class SentCode {
        final String code;
        final long sentAt = System.currentTimeMillis();
        boolean used;

        SentCode(String code) {
            this.code = code;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final String region;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();

    private final JsonObject config;
    private final JsonArray products;
    private final JsonArray agreements;
    private final JsonObject errorTexts;
    private JsonArray announcements;
    /** announcement.png, served for every path under FILE_DOMAIN. */
    private final byte[] png;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, SentCode> codes = new HashMap<>();
    private final Map<String, String> taltatorUids = new HashMap<>();
    private final Map<String, String> taltatorTokens = new HashMap<>();
    private final Map<String, Integer> refusals = new HashMap<>();
    private Integer failNext;
    private int uidSeq = 10000000;
    private int orderSeq = 100000;

    private SdkServerStub(String region, int port) throws IOException {
        this.region = region;
        config = load("config_" + region + ".json").getAsJsonObject();
        products = load("products.json").getAsJsonArray();
        agreements = load("agreements.json").getAsJsonArray();
        announcements = load("announcements.json").getAsJsonArray();
        errorTexts = load("error_codes.json").getAsJsonObject();
        png = data("announcement.png");

        routes.put("/user/login", this::login);
        routes.put("/user/detail", this::detail);
        routes.put("/user/link", this::link);
        routes.put("/user/unlink", this::unlink);
        routes.put("/user/destroy", this::destroy);
        routes.put("/user/cancel-destroy", this::cancelDestroy);
        routes.put("/user/gen-transcode", this::genTranscode);
        routes.put("/user/set", this::setBirthday);
        routes.put("/user/agreement", this::agreement);
        routes.put("/common/config", c -> commonConfig());
        routes.put("/common/client-code", c -> clientCode());
        routes.put("/common/announce", c -> one("Announces", announcements.deepCopy()));
        routes.put("/common/log", c -> new JsonObject());
        routes.put("/taltator/send-code", this::sendCode);
        routes.put("/taltator/get-auth", this::getAuth);
        routes.put("/order/products", c -> one("List", products.deepCopy()));
        routes.put("/order/create", this::createOrder);
        routes.put("/order/confirm", this::confirmOrder);
        routes.put("/order/detail", this::orderDetail);
        routes.put("/order/set-error", this::setError);

        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sdk-server-stub");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in for region en, ja or kr on the loopback address; port 0 picks a free port. */
    public static SdkServerStub start(String region, int port) throws IOException {
        String r = region == null ? "" : region.toLowerCase(Locale.ROOT);
        if (!r.equals("en") && !r.equals("ja") && !r.equals("kr")) {
            throw new IllegalArgumentException("region must be en, ja or kr: " + region);
        }
        SdkServerStub server = new SdkServerStub(r, port);
        System.out.println("[SdkServerStub] " + r + " listening at " + server.url());
        return server;
    }

    public static SdkServerStub start(String region) throws IOException {
        return start(region, 0);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The base URL, ending in "/", to give to TaltaTorSDK.init. */
    public String url() {
        String host = http.getAddress().getAddress().getHostAddress();
        if (host.contains(":")) {
            host = "[" + host + "]";
        }
        return "http://" + host + ":" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** AppConfig.FILE_DOMAIN: the announcements' Images are relative to it. */
    public String fileDomain() {
        return url() + FILES_PATH;
    }

    // ---------------------------------------------------------------- hooks for tests

    public synchronized Map<String, Account> accounts() {
        return new LinkedHashMap<>(accounts);
    }

    public synchronized Account account(String uid) {
        return accounts.get(uid);
    }

    /** The account a (Type, OpenID) key belongs to, or null. */
    public synchronized Account accountFor(String type, String openId) {
        return findByKey(type, openId);
    }

    /** Makes an account with one key, as a first login with it would. */
    public synchronized Account createAccount(String type, String openId, String nickName) {
        Account a = newAccount();
        a.keys.add(new Key(type, openId, nickName));
        return a;
    }

    /** Gives the account a new token: its old session is no longer live. */
    public synchronized void expireSession(String uid) {
        Account a = accounts.get(uid);
        if (a != null) {
            a.token = randomHex(16);
        }
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    /** The paths of every request received, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The last code /taltator/send-code made for this e-mail, or null. */
    public synchronized String lastCode(String email) {
        SentCode s = codes.get(email);
        return s == null ? null : s.code;
    }

    /** The next API request is answered with this HTTP status (e.g. 401, 403, 500). */
    public synchronized void failNext(int httpStatus) {
        failNext = httpStatus;
    }

    /** The next request to this path (e.g. "/user/link") is refused with this Code. */
    public synchronized void refuseNext(String path, int code) {
        refusals.put(path.startsWith("/") ? path : "/" + path, code);
    }

    /** Replaces the announcements (a JSON array of AnnouncesBean; "[]" for none). */
    public synchronized void setAnnouncements(String jsonArray) {
        announcements = parse(jsonArray).getAsJsonArray();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/" + FILES_PATH)) {
                send(ex, 200, "image/png", png);
                return;
            }
            String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            synchronized (this) {
                requests.add(path);
                if (failNext != null) {
                    int status = failNext;
                    failNext = null;
                    sendJson(ex, status, envelope(status, "forced status", new JsonObject()));
                    return;
                }
                Function<Call, Object> route = routes.get(path);
                if (route == null) {
                    sendJson(ex, 404, envelope(404, "no such endpoint: " + path, new JsonObject()));
                    return;
                }
                Call call = new Call();
                call.path = path;
                if (!checkAuthorization(ex.getRequestHeaders().getFirst("Authorization"), raw, call)) {
                    sendJson(ex, 403, envelope(403, "bad sign", new JsonObject()));
                    return;
                }
                if (USER_CALLS.contains(path)) {
                    Account a = accounts.get(call.head("UID"));
                    if (a == null || call.head("Token").isEmpty() || !a.token.equals(call.head("Token"))) {
                        sendJson(ex, 401, envelope(401, "no live session", new JsonObject()));
                        return;
                    }
                    call.account = a;
                }
                Integer refusal = refusals.remove(path);
                if (refusal != null) {
                    sendJson(ex, 200, envelope(refusal, "refused by test", JsonNull.INSTANCE));
                    return;
                }
                try {
                    sendJson(ex, 200, envelope(200, "success", route.apply(call)));
                } catch (Refusal r) {
                    sendJson(ex, 200, envelope(r.code, r.getMessage(), JsonNull.INSTANCE));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, envelope(500, String.valueOf(e), new JsonObject()));
        }
    }

    /** Reads Head and Sign; Sign must be md5(Head JSON + body + SIGN_KEY), the Head JSON and body as sent. */
    private boolean checkAuthorization(String auth, String raw, Call call) {
        try {
            call.body = raw.trim().isEmpty() ? new JsonObject() : parse(raw).getAsJsonObject();
            if (auth == null) {
                return false;
            }
            JsonObject a = parse(auth).getAsJsonObject();
            call.head = a.getAsJsonObject("Head");
            String sign = str(a, "Sign");
            String headRaw = rawMember(auth, "Head");
            if (md5(headRaw + raw + SIGN_KEY).equalsIgnoreCase(sign)) {
                return true;
            }
            System.err.println("[SdkServerStub] bad sign on " + call.path + ": head=" + headRaw + " body=" + raw);
            return false;
        } catch (RuntimeException e) {
            System.err.println("[SdkServerStub] bad Authorization on " + call.path + ": " + auth + " (" + e + ")");
            return false;
        }
    }

    // ---------------------------------------------------------------- /user

    private Object login(Call c) {
        String type = str(c.body, "Type");
        String openId = str(c.body, "OpenID");
        String token = str(c.body, "Token");
        if (type.isEmpty() || openId.isEmpty()) {
            throw new Refusal(100190, "verification failed");
        }
        Account a;
        boolean isNew = false;
        if (isTranscode(type)) {
            a = accounts.get(openId);
            if (a == null || a.transCode.isEmpty() || !a.transCode.equals(token)) {
                throw new Refusal(100190, "the supplied uid and transcode do not match");
            }
        } else {
            checkThirdToken(type, openId, token);
            a = findByKey(type, openId);
            if (c.body.has("CheckAccount") && c.body.get("CheckAccount").getAsInt() != 0) {
                // ja asks first whether this platform account already belongs to a game account
                throw a == null ? new Refusal(100900, "not linked to any account") : new Refusal(100901, "linked to an account");
            }
            if (a == null) {
                a = newAccount();
                a.keys.add(new Key(type, openId, str(c.body, "UserName")));
                isNew = true;
            }
        }
        if (a.state == STATE_BANNED) {
            throw new Refusal(100130, "the UID has been banned");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("IsNew", isNew ? 1 : 0);
        data.put("UserInfo", userInfo(a));
        return data;
    }

    private Object detail(Call c) {
        Account a = c.account;
        List<Object> keys = new ArrayList<>();
        for (Key k : a.keys) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Type", k.type);
            m.put("NickName", k.nickName == null ? "" : k.nickName);
            keys.add(m);
        }
        Map<String, Object> destroy = new LinkedHashMap<>();
        destroy.put("DestroyAt", a.destroyAt);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("UserInfo", userInfo(a));
        data.put("Keys", keys);
        data.put("Destroy", destroy);
        return data;
    }

    private Object link(Call c) {
        String type = str(c.body, "Type");
        String openId = str(c.body, "OpenID");
        if (type.isEmpty() || openId.isEmpty()) {
            throw new Refusal(100190, "verification failed");
        }
        checkThirdToken(type, openId, str(c.body, "Token"));
        Account owner = findByKey(type, openId);
        if (owner != null && owner != c.account) {
            throw new Refusal(100200, "this account is linked to another UID");
        }
        if (owner == c.account) {
            throw new Refusal(100202, "already linked");
        }
        if (c.account.key(type) != null) {
            throw new Refusal(100201, "the user is linked to another account of this platform");
        }
        c.account.keys.add(new Key(type, openId, str(c.body, "UserName")));
        return new JsonObject();
    }

    private Object unlink(Call c) {
        Key k = c.account.key(str(c.body, "Type"));
        if (k == null) {
            throw new Refusal(100180, "the link does not exist");
        }
        if (c.account.keys.size() <= 1) {
            throw new Refusal(100213, "the last linked account can not be unlinked");
        }
        c.account.keys.remove(k);
        return new JsonObject();
    }

    private Object destroy(Call c) {
        Account a = c.account;
        if (a.state != STATE_DESTROYED) {
            a.state = STATE_DESTROYED;
            a.destroyAt = now() + 7 * 24 * 3600;
        }
        return new JsonObject();
    }

    private Object cancelDestroy(Call c) {
        Account a = c.account;
        if (a.state != STATE_DESTROYED) {
            throw new Refusal(100232, "the account is not deleted");
        }
        a.state = STATE_NORMAL;
        a.destroyAt = 0;
        return new JsonObject();
    }

    private Object genTranscode(Call c) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        c.account.transCode = sb.toString();
        return userInfo(c.account);
    }

    private Object setBirthday(Call c) {
        String value = str(c.body, "Value");
        if (!"Birthday".equalsIgnoreCase(str(c.body, "Key")) || value.isEmpty()) {
            throw new Refusal(100170, "birthday format is incorrect");
        }
        if (!c.account.birthday.isEmpty()) {
            throw new Refusal(100160, "user has set a birthday");
        }
        LocalDate date = parseDate(value);
        if (date != null && date.isAfter(LocalDate.now())) {
            throw new Refusal(100161, "birthday is greater than current date");
        }
        c.account.birthday = value;
        return new JsonObject();
    }

    private Object agreement(Call c) {
        Set<String> wanted = new HashSet<>();
        if (c.body.has("Type") && c.body.get("Type").isJsonArray()) {
            for (JsonElement e : c.body.getAsJsonArray("Type")) {
                wanted.add(e.getAsString());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : agreements) {
            if (wanted.isEmpty() || wanted.contains(str(e.getAsJsonObject(), "Type"))) {
                list.add(e.deepCopy());
            }
        }
        return one("List", list);
    }

    // ---------------------------------------------------------------- /common

    private Object commonConfig() {
        JsonObject copy = config.deepCopy();
        copy.getAsJsonObject("AppConfig").addProperty("FILE_DOMAIN", fileDomain());
        return copy;
    }

    /** Every listed text: the SDK always asks for All. */
    private Object clientCode() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : errorTexts.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("Code", e.getKey());
            item.addProperty("Value", e.getValue().getAsString());
            list.add(item);
        }
        return one("CodeList", list);
    }

    // ---------------------------------------------------------------- /taltator

    private Object sendCode(Call c) {
        String email = str(c.body, "Account");
        if (email.isEmpty()) {
            throw new Refusal(100305, "account error");
        }
        SentCode last = codes.get(email);
        if (last != null && !last.used && System.currentTimeMillis() - last.sentAt < CODE_INTERVAL_MILLIS) {
            throw new Refusal(100302, "Email sending frequency limit");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(email, new SentCode(code));
        System.out.println("[SdkServerStub] taltator code for " + email + ": " + code);
        return new JsonObject();
    }

    private Object getAuth(Call c) {
        String email = str(c.body, "Account");
        SentCode sent = codes.get(email);
        if (sent == null || sent.used || !sent.code.equals(str(c.body, "Code"))) {
            throw new Refusal(100303, "verification failed");
        }
        sent.used = true;
        String tuid = taltatorUids.get(email);
        if (tuid == null) {
            tuid = "T" + (500000 + taltatorUids.size() + 1);
            taltatorUids.put(email, tuid);
        }
        String token = randomHex(16);
        taltatorTokens.put(tuid, token);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("UID", tuid);
        data.put("Token", token);
        data.put("Account", email);
        return data;
    }

    // ---------------------------------------------------------------- /order

    private Object createOrder(Call c) {
        String id = str(c.body, "ProductId");
        JsonObject product = null;
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            if (id.equals(str(p, "ID")) || id.equals(str(p, "StoreProductID"))) {
                product = p;
            }
        }
        if (product == null) {
            throw new Refusal(200120, "item does not exist");
        }
        if (region.equals("ja") && c.account.birthday.isEmpty()) {
            throw new Refusal(200100, "user birthday not set");
        }
        Order o = new Order("ORD" + (++orderSeq), c.account.uid, str(product, "ID"), str(product, "StoreProductID"),
                str(c.body, "ExtraData"), str(c.body, "NotifyURL"));
        orders.put(o.id, o);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("ID", o.id);
        order.put("StoreProductID", o.storeProductId);
        order.put("GameExtraData", o.extraData);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Order", order);
        return data;
    }

    /** Checks RawData (the purchase's original JSON) against the order: its product and its obfuscated profile id. */
    private Object confirmOrder(Call c) {
        Order o = ownOrder(c);
        JsonObject purchase;
        try {
            purchase = parse(str(c.body, "RawData")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(200150, "purchase data unreadable");
        }
        if (!o.storeProductId.equals(str(purchase, "productId"))) {
            throw new Refusal(200150, "purchase is for another product");
        }
        String profile = str(purchase, "obfuscatedProfileId");
        if (!profile.isEmpty() && !profile.equalsIgnoreCase(md5(o.id))) {
            throw new Refusal(200150, "purchase is for another order");
        }
        if (!o.delivered) {
            boolean first = true;
            for (Order other : orders.values()) {
                first &= !(other.delivered && other.uid.equals(o.uid));
            }
            o.firstPurchase = first;
            o.delivered = true;
        }
        return new JsonObject();
    }

    /** PurchaseEventRecord reads FirstPurchase. */
    private Object orderDetail(Call c) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("FirstPurchase", ownOrder(c).firstPurchase);
        return data;
    }

    private Object setError(Call c) {
        Order o = orders.get(str(c.body, "ID"));
        if (o != null) {
            o.errors.add(str(c.body, "Error"));
        }
        return new JsonObject();
    }

    private Order ownOrder(Call c) {
        Order o = orders.get(str(c.body, "ID"));
        if (o == null || !o.uid.equals(c.account.uid)) {
            throw new Refusal(200160, "order does not exist");
        }
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private Account newAccount() {
        Account a = new Account(String.valueOf(++uidSeq), randomHex(16));
        accounts.put(a.uid, a);
        return a;
    }

    private Account findByKey(String type, String openId) {
        for (Account a : accounts.values()) {
            for (Key k : a.keys) {
                if (k.type.equalsIgnoreCase(type) && k.openId.equals(openId)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** Taltator logins and links carry the token /taltator/get-auth gave; other platforms are trusted. */
    private void checkThirdToken(String type, String openId, String token) {
        if (type.toLowerCase(Locale.ROOT).contains("taltator") && !token.equals(taltatorTokens.get(openId))) {
            throw new Refusal(100190, "the Taltator token is not valid");
        }
    }

    /** AiRiUtils.transPlatform(1): the transcode login's Type. */
    private static boolean isTranscode(String type) {
        return type.equals("transcode");
    }

    private static Map<String, Object> userInfo(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", a.uid);
        m.put("Token", a.token);
        m.put("Birthday", a.birthday);
        m.put("TransCode", a.transCode);
        m.put("State", a.state);
        return m;
    }

    /** Reads yyyy-MM-dd, the form BirthdayFragment sends; null when it can't. */
    private static LocalDate parseDate(String s) {
        try {
            String[] parts = s.trim().split("\\D+");
            if (parts.length >= 3) {
                return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            }
        } catch (RuntimeException ignored) {
            // not a date the stand-in can read: stored as sent
        }
        return null;
    }

    private JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Msg", msg);
        o.add("Data", data == null ? new JsonObject() : gson.toJsonTree(data));
        return o;
    }

    private static JsonObject one(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    private void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The text of the JSON object value of member {@code name} exactly as it appears in {@code json}. */
    private static String rawMember(String json, String name) {
        int i = json.indexOf("\"" + name + "\"");
        if (i < 0) {
            return null;
        }
        int start = json.indexOf('{', i);
        int depth = 0;
        boolean inString = false;
        for (int j = start; j >= 0 && j < json.length(); j++) {
            char ch = json.charAt(j);
            if (inString) {
                if (ch == '\\') {
                    j++;
                } else if (ch == '"') {
                    inString = false;
                }
            } else if (ch == '"') {
                inString = true;
            } else if (ch == '{') {
                depth++;
            } else if (ch == '}' && --depth == 0) {
                return json.substring(start, j + 1);
            }
        }
        return null;
    }

    private static String str(JsonObject o, String name) {
        if (o == null || !o.has(name) || o.get(name).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(name);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Reads a data file from the classpath (resources/sdkserver/), or from the source tree when run from the project root. */
    private static byte[] data(String name) throws IOException {
        InputStream in = SdkServerStub.class.getClassLoader().getResourceAsStream("sdkserver/" + name);
        if (in == null) {
            Path p = Paths.get("stubs", "server", "resources", "sdkserver", name);
            if (!Files.exists(p)) {
                throw new IOException("missing data file sdkserver/" + name);
            }
            in = Files.newInputStream(p);
        }
        try (InputStream data = in) {
            return readAll(data);
        }
    }

    private static JsonElement load(String name) throws IOException {
        return parse(new String(data(name), StandardCharsets.UTF_8));
    }

    /** JsonParser's instance methods: the static ones are missing from older Gson versions. */
    @SuppressWarnings("deprecation")
    private static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

}
