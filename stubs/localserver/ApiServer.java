// Stands in for the app's backend: the API server behind the manifest's "api_base_url" and "report_url".
package localserver;

import com.app.port.WdVideo;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's backend on 127.0.0.1, with its state in memory: users, questions, rewards,
 * withdrawals, feedback, the update offer and the reports. Every answer is the envelope
 * {code, message, data}, code 1 meaning success; a request without the signed common params is
 * refused. Tests start it with {@link #start(int)}, change the public settings and read the state.
 */
public class ApiServer {
    /** The version the app is installed with; offering it means no update. */
    public static final String INSTALLED_VERSION = "1.0";
    public static final int REWARD_COINS = 100;
    public static final int REWARD_CENTS = 10;
    /** Every third claim also pays this subsidy. */
    public static final int SUBSIDY_COINS = 50;
    public static final int SUBSIDY_CENTS = 5;
    /** Withdraw amounts in cents; an option's id is its position + 1. */
    public static final int[] WITHDRAW_CENTS = {30, 100, 500, 1000, 2000, 5000};
    private static final String[] TITLES = {"春风", "夏夜", "秋叶", "冬雪", "晨光", "晚霞"};
    /**
     * The params SignInterceptor adds. A GET signs these decoded but the URL's own params as they
     * stand in the URL, still encoded.
     */
    private static final Set<String> ADDED = new HashSet<>(Arrays.asList("package_name", "app_name",
            "device_id", "equipment", "app_version", "sys_version", "site_id", "soft_id", "mac", "oaid",
            "login_token", "userid", "timestamp", "once_code"));

    public volatile String updateVersion = INSTALLED_VERSION;
    public volatile int updateCompel;
    /** false leaves the offered update without a download URL. */
    public volatile boolean updateDownload = true;
    public volatile String updateLog = "1. 修复已知问题<br>2. 优化使用体验";
    public volatile byte[] updateFile = new byte[64 * 1024];
    /** Non-zero: api/config answers with this code (1010 ends the app). */
    public volatile int configFailCode;
    /** Non-zero: api/user answers with this code. */
    public volatile int userFailCode;
    /** Non-null: api/bindwx refuses with this message. */
    public volatile String bindError;
    /** Non-zero: api/index answers with this code. */
    public volatile int indexFailCode;
    /** The next this many API calls answer HTTP 500. */
    public volatile int httpFailures;
    public volatile long suspendCountdown;
    public volatile String adWaitTime = "30";
    public volatile String tipsCountdown = "3";
    public final List<String> playAdType = new CopyOnWriteArrayList<>();
    public final List<String> filterAd = new CopyOnWriteArrayList<>();
    public final List<String> filterInsertAd = new CopyOnWriteArrayList<>();
    /** null leaves bind_wx out of the user info. */
    public volatile String wxAppId = "wx_local_app";
    public volatile String wxAppSecret = "wx_local_secret";
    /** A null key leaves service_qq out. */
    public volatile String serviceQq = "123456789";
    public volatile String serviceKey = "local_group_key";
    /** A null text leaves conversion_tips out. */
    public volatile String tipsCode = "LOCAL8321";
    public volatile String tipsText = "复制口令 <b>LOCAL8321</b> 领取新人奖励";

    /** Users by device_id and by token; WeChat codes by the user they were bound to. */
    public final Map<String, User> usersByDevice = new ConcurrentHashMap<>();
    public final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    public final Map<String, User> wxOwners = new ConcurrentHashMap<>();
    /**
     * The params of the stored calls, by path: feedback, app lists, reward claims, ad events
     * ("report/event") and errors, reports and the generic calls; "download" keeps each download's
     * query.
     */
    private final Map<String, List<Map<String, String>>> calls = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final String base;
    private final Gson gson = new Gson();
    private final byte[] song = wav();
    private int nextUserId = 100001;
    private int nextRecordId = 1;

    /** One user's state. Money is kept in cents. */
    public static class User {
        public final String id;
        public final String token;
        public int coins;
        public int cents;
        /** Questions done; the current one is number question + 1. */
        public int question;
        public int claims;
        public int lastReward;
        public boolean wxBound;
        /** Newest first; status "1" under review, "2" passed. */
        public final List<Map<String, Object>> records = new CopyOnWriteArrayList<>();

        User(String id, String token) {
            this.id = id;
            this.token = token;
        }
    }

    private ApiServer(int port) throws IOException {
        base = "http://127.0.0.1:" + port + "/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer apiServer = new ApiServer(port);
        apiServer.server.start();
        return apiServer;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8321;
        start(port);
        System.out.println("API server on http://127.0.0.1:" + port + "/");
    }

    /** The params of the accepted calls to path so far, oldest first. */
    public List<Map<String, String>> calls(String path) {
        List<Map<String, String>> list = calls.get(path);
        return list == null ? Collections.<Map<String, String>>emptyList() : list;
    }

    public User userById(String id) {
        for (User user : usersByDevice.values()) {
            if (user.id.equals(id)) return user;
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.isEmpty()) {
                send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("song/")) {
                send(exchange, 200, "audio/wav", song);
            } else if (path.startsWith("download/")) {
                record("download", Collections.singletonMap("query", exchange.getRequestURI().getRawQuery()));
                send(exchange, 200, "application/vnd.android.package-archive", updateFile);
            } else if (httpFailures > 0) {
                httpFailures--;
                send(exchange, 500, "text/plain", "busy".getBytes(StandardCharsets.UTF_8));
            } else {
                String query = exchange.getRequestURI().getRawQuery();
                Map<String, String> params = new HashMap<>();
                parseForm(query, params);
                parseForm(read(exchange.getRequestBody()), params);
                Map<String, Object> answer;
                synchronized (this) {
                    answer = signed(exchange.getRequestMethod(), query, params)
                            ? answer(path, params) : fail("请求缺少签名参数或签名错误");
                }
                if (answer == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** The envelope for one signed call, or null for an unknown path. */
    private Map<String, Object> answer(String path, Map<String, String> p) {
        User user = userFor(p);
        switch (path) {
            case "api/index":
                return indexFailCode != 0 ? envelope(indexFailCode, "题目加载失败", null) : ok(indexConfig(user));
            case "api/config":
                return configFailCode != 0 ? envelope(configFailCode, "配置加载失败", null) : ok(appConfig());
            case "api/user":
                return userFailCode != 0 ? envelope(userFailCode, "用户信息加载失败", null) : ok(userInfo(user, p.get("site_id")));
            case "api/update":
                return ok(map("version", updateVersion, "compel_update", updateCompel, "update_log", updateLog,
                        "down_url", updateDownload ? base + "download/app-" + updateVersion + ".apk" : null));
            case "api/bindwx":
                return bindWx(user, p);
            case "api/reward":
                record(path, p);
                return claimReward(user, p);
            case "api/withdraw":
                return withdraw(user, p.get("event"));
            case "api/withdraw/records":
                return ok(map("list", user.records));
            case "api/feedback":
                if (p.get("type") == null || p.get("type").trim().isEmpty()) return fail("反馈内容不能为空");
                break;
            case "api/aderror":
                record(path, p);
                return ok(map("play_ad_type", playAdType));
            case "api/applist":
            case "api/action":
            case "api/query":
            case "api/request":
            case "api/form":
            case "api/submit":
            case "api/report":
            case "report/event":
                break;
            default:
                return null;
        }
        record(path, p);
        return ok(null);
    }

    private void record(String path, Map<String, String> p) {
        List<Map<String, String>> list = calls.get(path);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            calls.put(path, list);
        }
        list.add(p);
    }

    /** The user of the token, else of the device, made the first time the device is seen. */
    private User userFor(Map<String, String> p) {
        User user = p.get("login_token") == null ? null : usersByToken.get(p.get("login_token"));
        if (user == null) user = usersByDevice.get(p.get("device_id"));
        if (user == null) {
            user = new User(String.valueOf(nextUserId++), UUID.randomUUID().toString().replace("-", ""));
            usersByDevice.put(p.get("device_id"), user);
            usersByToken.put(user.token, user);
        }
        return user;
    }

    private Map<String, Object> userInfo(User user, String siteId) {
        return map("userid", user.id, "usertoken", user.token, "nickname", "用户" + user.id, "site_id", siteId,
                "bind_wx", wxAppId == null ? null : map("wx_bind", user.wxBound ? "1" : "0", "appid", wxAppId, "appsecret", wxAppSecret),
                "service_qq", service());
    }

    private Map<String, Object> service() {
        return serviceKey == null ? null : map("qq", serviceQq, "key", serviceKey);
    }

    private Map<String, Object> tips() {
        return tipsText == null ? null : map("code", tipsCode, "activity_txt", tipsText);
    }

    private Map<String, Object> appConfig() {
        Map<String, Object> codes = new LinkedHashMap<>();
        for (String format : new String[]{"banner", "insert", "reward", "splash", "stream"}) {
            codes.put("ad_" + format, Collections.singletonList(map("ad_code", "local_" + format)));
        }
        return map("ad_code_config", codes, "conversion_tips", tips());
    }

    private Map<String, Object> indexConfig(User user) {
        int n = user.question + 1;
        List<Object> answers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            boolean right = i == n % 2;
            answers.add(map("index_num", String.valueOf(i + 1), "is_true", right ? "1" : "0",
                    "title", TITLES[(right ? n : n + 3) % TITLES.length]));
        }
        Map<String, Object> question = map("id", String.valueOf(n), "question", "第" + n + "首：这首歌叫什么？",
                "file_path", base + "song/" + n + ".wav", "answer", answers);
        return map("checkpoint", question, "video_coin_amount", String.valueOf(user.coins),
                "video_money_amount", yuan(user.cents), "reward_video_coin", String.valueOf(REWARD_COINS),
                "reward_video_money", yuan(REWARD_CENTS), "correct_all_num", String.valueOf(user.claims),
                "show_video_ad", "1", "ad_wait_time", adWaitTime, "tips_countdown_time", tipsCountdown,
                "suspend_countdown", suspendCountdown, "play_ad_type", playAdType, "filter_ad", filterAd,
                "filter_insert_ad", filterInsertAd, "conversion_tips", tips());
    }

    /** Binds the WeChat code to the user, or answers the user it already belongs to. */
    private Map<String, Object> bindWx(User user, Map<String, String> p) {
        String code = null;
        try {
            Map<?, ?> data = gson.fromJson(new String(Base64.getDecoder().decode(p.get("data")), StandardCharsets.UTF_8), Map.class);
            code = (String) data.get("code");
        } catch (RuntimeException e) {
            // an unreadable body leaves code null
        }
        if (isEmpty(code)) return fail("微信授权失败");
        if (bindError != null) return fail(bindError);
        User owner = wxOwners.get(code);
        if (owner != null && owner != user) {
            return ok(map("is_bind", "2", "is_change", "1", "change_data", userInfo(owner, p.get("site_id"))));
        }
        wxOwners.put(code, user);
        user.wxBound = true;
        return ok(map("is_bind", "2", "is_change", "0"));
    }

    private Map<String, Object> claimReward(User user, Map<String, String> p) {
        if (isEmpty(p.get("trans_id"))) return fail("视频未完成，无法领取奖励");
        user.claims++;
        boolean subsidy = user.claims % 3 == 0;
        int total = REWARD_COINS + (subsidy ? SUBSIDY_COINS : 0);
        user.coins += total;
        user.cents += REWARD_CENTS + (subsidy ? SUBSIDY_CENTS : 0);
        user.question++;
        int diff = total - user.lastReward;
        user.lastReward = total;
        String prompt = "余额已满足全部提现金额";
        for (int amount : WITHDRAW_CENTS) {
            if (amount > user.cents) {
                prompt = "还差" + yuan(amount - user.cents) + "元即可提现" + yuan(amount) + "元";
                break;
            }
        }
        Map<String, Object> reward = map("reward_coin", String.valueOf(REWARD_COINS), "my_coin", String.valueOf(user.coins),
                "my_money", yuan(user.cents), "contrast_status", diff > 0 ? "+" : diff < 0 ? "-" : null,
                "contrast_txt", diff == 0 ? null : "比上次" + (diff > 0 ? "多" : "少") + Math.abs(diff) + "金币",
                "prompt_txt", prompt, "show_video_ad", "1", "ad_wait_time", adWaitTime,
                "play_ad_type", playAdType, "filter_ad", filterAd, "filter_insert_ad", filterInsertAd);
        if (subsidy) {
            reward.put("subsidy_coin_user", String.valueOf(SUBSIDY_COINS));
            reward.put("subsidy_coin_money", yuan(SUBSIDY_CENTS));
        }
        return ok(map("reward_coin", reward, "conversion_tips", tips()));
    }

    /** With an option id, withdraws that amount first; answers the withdraw page either way. */
    private Map<String, Object> withdraw(User user, String optionId) {
        if (!isEmpty(optionId)) {
            int index = optionId.matches("\\d+") ? Integer.parseInt(optionId) - 1 : -1;
            if (index < 0 || index >= WITHDRAW_CENTS.length) return fail("提现金额不存在");
            int amount = WITHDRAW_CENTS[index];
            if (user.cents < amount) return fail("余额不足，暂时无法提现");
            user.cents -= amount;
            Date now = new Date();
            user.records.add(0, map("id", String.valueOf(nextRecordId++), "amount", yuan(amount), "account", "微信",
                    "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now), "status", "1", "is_vip_service", "0",
                    "group", new SimpleDateFormat("yyyy-MM-dd").format(now)));
        }
        List<Object> options = new ArrayList<>();
        for (int i = 0; i < WITHDRAW_CENTS.length; i++) {
            int amount = WITHDRAW_CENTS[i];
            options.add(map("id", String.valueOf(i + 1), "sort", String.valueOf(i + 1), "money", yuan(amount),
                    "describe", "满" + yuan(amount) + "元可提", "tips", "提现" + yuan(amount) + "元，预计1-3个工作日到账",
                    "status", user.cents >= amount ? "1" : "0", "service_qq", amount >= 100 ? service() : null));
        }
        return ok(map("limit_coin", String.valueOf(user.coins), "limit_amount", yuan(user.cents), "normal", options,
                "tips", "1. 每日可提现一次<br>2. 提现将在1-3个工作日内到账", "withdraw_title", "提现申请成功",
                "service_qq", service()));
    }

    /** Whether the call carries the common params and the signature SignInterceptor makes. */
    private boolean signed(String method, String query, Map<String, String> p) {
        for (String key : new String[]{"timestamp", "once_code", "signature", "device_id"}) {
            if (isEmpty(p.get(key))) return false;
        }
        Map<String, String> signedParams = new HashMap<>();
        if ("GET".equals(method)) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=");
                if (kv.length == 2 && !kv[0].trim().isEmpty()) {
                    signedParams.put(kv[0], ADDED.contains(kv[0]) ? decode(kv[1]) : kv[1]);
                }
            }
        } else {
            signedParams.putAll(p);
        }
        signedParams.remove("signature");
        // A POST loses the "rs" flag before it is sent, so either variant is accepted.
        if ("1".equals(signedParams.get("rs"))) signedParams.remove("rs");
        String signature = p.get("signature");
        return signature.equals(sign(signedParams, false)) || signature.equals(sign(signedParams, true));
    }

    private static String sign(Map<String, String> params, boolean inner) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!isEmpty(entry.getValue())) keys.add(entry.getKey());
        }
        Collections.sort(keys);
        String query;
        try {
            StringBuilder sb = new StringBuilder();
            for (String key : inner ? keys.subList(WdVideo.g(), WdVideo.s()) : keys) {
                sb.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(params.get(key), "UTF-8"));
            }
            if (inner) sb.append(WdVideo.c());
            query = sb.substring(1);
        } catch (Exception e) {
            // as in SignInterceptor: too few keys give ""
            query = "";
        }
        String md5 = md5(Base64.getEncoder().encodeToString(query.getBytes(StandardCharsets.UTF_8)));
        return md5.substring(WdVideo.h(inner), Math.min(WdVideo.h(inner) + WdVideo.i(inner), md5.length()));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> ok(Object data) {
        return envelope(1, "success", data);
    }

    private static Map<String, Object> fail(String message) {
        return envelope(0, message, null);
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        return map("code", code, "message", message, "data", data);
    }

    /** A map of the given keys and values, in order. Gson leaves the null values out. */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String yuan(int cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (isEmpty(form)) return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A quarter second of a 440 Hz tone: 8 kHz, 8-bit mono WAV. */
    private static byte[] wav() {
        int samples = 2000;
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            buffer.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return buffer.array();
    }
}
