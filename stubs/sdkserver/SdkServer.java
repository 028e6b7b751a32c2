// Stands in for the SDK server behind every http(s)://*.example/ URL in the code (sdk-server.example,
// sdk-server.vendor.example, api.example, analytics.example, analysis.example, analysis-mkt.example),
// which stubs/hosts points at 127.0.0.1. It keeps accounts, phone codes, tokens, phone and real-name
// state, orders and the reports it is sent in memory, and answers each endpoint the code calls in
// the JSON its beans read: {"ret":1,"msg":...,"content":...} or {"ret":0,"msg":"what is wrong"}.
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The SDK server stand-in: HTTP on port 80 and HTTPS on port 443 of the address that the hosts
 * file gives the SDK server's names (127.0.0.1 in stubs/hosts).
 * <p>
 * Started once per JVM by {@link #start()}. Robolectric loads this class once per sandbox, so the
 * state lives in JDK types under a system property that every copy of the class shares, and a start
 * that finds the port taken takes the server as running. On its own: {@link #main(String[])}.
 */
public final class SdkServer implements HttpHandler {

    private static final String TOKEN_INVALID = "登录已失效，请重新登录";
    private static final long CODE_LIFE_MS = 5 * 60 * 1000L;
    private static final long TOKEN_LIFE_MS = 7 * 24 * 3600 * 1000L;
    private static final List<String> PAY_TYPES = Arrays.asList("alipay", "wechat", "channel");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static boolean sStarted;
    private static boolean sListening;

    public static void main(String[] args) throws InterruptedException {
        start();
        if (!sListening) {
            System.out.println("port 80 is taken: the SDK server stand-in already runs");
            return;
        }
        System.out.println("SDK server stand-in on port 80 (http) and 443 (https)");
        Thread.currentThread().join();
    }

    /**
     * Starts the server unless it already runs in this JVM. The keystore is the file named by
     * -Dsdkserver.keystore, else by -Djavax.net.ssl.trustStore (the build makes one file for both).
     */
    public static synchronized void start() {
        if (sStarted) {
            return;
        }
        try {
            InetAddress address = InetAddress.getByName("sdk-server.example");
            HttpServer http;
            try {
                http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            } catch (BindException taken) {
                sStarted = true;
                return;
            }
            HttpsServer https;
            try {
                https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            } catch (Exception e) {
                http.stop(0);
                throw e;
            }
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", new SdkServer());
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "sdk-server");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
            }
            sStarted = true;
            sListening = true;
        } catch (Exception e) {
            throw new IllegalStateException("SDK server stand-in could not start", e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("sdkserver.keystore", System.getProperty("javax.net.ssl.trustStore"));
        char[] password = System.getProperty("sdkserver.keystorePassword",
                System.getProperty("javax.net.ssl.trustStorePassword", "sdkserver")).toCharArray();
        if (file == null) {
            throw new IllegalStateException("no keystore: pass -Dsdkserver.keystore or -Djavax.net.ssl.trustStore");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    // ---- state, shared by every class loader's copy of this class ----

    /**
     * All state, in JDK types only. It is kept in a one-element array so the property prints short.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        Properties properties = System.getProperties();
        synchronized (properties) {
            Object[] holder = (Object[]) properties.get("sdkserver.state");
            if (holder == null) {
                holder = new Object[]{new ConcurrentHashMap<String, Object>()};
                properties.put("sdkserver.state", holder);
            }
            return (Map<String, Object>) holder[0];
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T part(String name) {
        Map<String, Object> state = state();
        Object part = state.get(name);
        if (part == null) {
            if (name.equals("requests") || name.equals("ingots")) {
                part = Collections.synchronizedList(new ArrayList<>());
            } else if (name.equals("settings")) {
                Map<String, Object> settings = new ConcurrentHashMap<>();
                settings.put("certification_switch", 1);
                settings.put("items", list(map("personal", list("account"),
                        "customer_service", list("customer_help", "faq"))));
                settings.put("unavailable", Collections.synchronizedSet(new HashSet<String>()));
                part = settings;
            } else {
                part = new ConcurrentHashMap<>();
            }
            Object earlier = state.putIfAbsent(name, part);
            part = earlier != null ? earlier : part;
        }
        return (T) part;
    }

    /**
     * The code last sent to this phone and still kept, or null.
     */
    public static String codeFor(String phone) {
        Map<String, Map<String, Object>> codes = part("codes");
        Map<String, Object> code = codes.get(phone);
        return code == null ? null : (String) code.get("code");
    }

    /**
     * The paths of the requests this server got over plain http, not https, oldest first.
     */
    public static List<String> plainRequests() {
        List<String> paths = new ArrayList<>();
        List<String[]> requests = part("requests");
        synchronized (requests) {
            for (String[] request : requests) {
                if (request[2].equals("http")) {
                    paths.add(request[0]);
                }
            }
        }
        return paths;
    }

    /**
     * The bodies of the requests this server got on a path such as "oauth" or "agent/log", oldest
     * first.
     */
    public static List<String> requests(String path) {
        List<String> bodies = new ArrayList<>();
        List<String[]> requests = part("requests");
        synchronized (requests) {
            for (String[] request : requests) {
                if (request[0].equals(path)) {
                    bodies.add(request[1]);
                }
            }
        }
        return bodies;
    }

    /**
     * A copy of the account with this user id, user name or bound phone, or null.
     */
    public static Map<String, String> account(String key) {
        synchronized (state()) {
            Map<String, String> account = find(key);
            return account == null ? null : new LinkedHashMap<>(account);
        }
    }

    /**
     * Changes a setting: "certification_switch" (an Integer that getVelvonexParams answers) or
     * "items" (a List of Maps that getItems answers).
     */
    public static void setting(String name, Object value) {
        Map<String, Object> settings = part("settings");
        settings.put(name, value);
    }

    /**
     * While on, requests to the path (such as "agent/log") are answered with HTTP 503.
     */
    public static void unavailable(String path, boolean on) {
        Map<String, Object> settings = part("settings");
        @SuppressWarnings("unchecked") Set<String> paths = (Set<String>) settings.get("unavailable");
        if (on) {
            paths.add(path);
        } else {
            paths.remove(path);
        }
    }

    /**
     * Forgets every account, code, token, order and request, and restores the settings.
     */
    public static void reset() {
        synchronized (state()) {
            state().clear();
        }
    }

    // ---- HTTP ----

    @Override
    @SuppressWarnings("unchecked")
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            log(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + "/" + path + " " + body, false);
            if (path.isEmpty() || path.equals("index.html")) {
                send(exchange, 200, "text/html; charset=utf-8", Page.HTML);
                return;
            }
            Map<String, Object> settings = part("settings");
            if (((Set<?>) settings.get("unavailable")).contains(path)) {
                send(exchange, 503, "application/json", json(fail("服务暂不可用")));
                return;
            }
            Map<String, Object> request = new LinkedHashMap<>();
            form(exchange.getRequestURI().getRawQuery(), request);
            Map<String, Object> answer;
            // Told by the body, not the header: Volley sends its form type beside the JSON one.
            if (!body.trim().startsWith("{") && !body.trim().startsWith("[")) {
                form(body, request);
            } else {
                try {
                    Object parsed = GSON.fromJson(body, Object.class);
                    if (parsed instanceof Map) {
                        request.putAll((Map<String, Object>) parsed);
                    } else {
                        request.put("data", parsed);
                    }
                } catch (RuntimeException e) {
                    send(exchange, 400, "application/json", json(fail("请求格式错误")));
                    return;
                }
            }
            synchronized (state()) {
                List<String[]> requests = part("requests");
                requests.add(new String[]{path, body, exchange instanceof HttpsExchange ? "https" : "http"});
                answer = answer(path, request);
            }
            send(exchange, answer == null ? 404 : 200, "application/json",
                    json(answer == null ? fail("接口不存在：" + path) : answer));
        } catch (RuntimeException e) {
            log("error " + e, true);
            send(exchange, 500, "application/json", json(fail("服务器错误：" + e)));
        }
    }

    private static void form(String text, Map<String, Object> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * One line of JSON, every non-ASCII character written as a JSON escape of its UTF-16 code.
     */
    private static String json(Map<String, Object> answer) {
        StringBuilder out = new StringBuilder();
        for (char c : GSON.toJson(answer).toCharArray()) {
            out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }

    /**
     * Writes the line to the log file (-Dsdkserver.log, else sdkserver.log in the temp folder), and
     * to standard output when asked.
     */
    private static synchronized void log(String line, boolean out) {
        if (out) {
            System.out.println(line);
        }
        String file = System.getProperty("sdkserver.log", System.getProperty("java.io.tmpdir") + "/sdkserver.log");
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8, true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            System.out.println("sdk-server log: " + e);
        }
    }

    // ---- endpoints ----

    private static Map<String, Object> answer(String path, Map<String, Object> q) {
        switch (path) {
            case "accountRegister":
                return accountRegister(q);
            case "quickRegister":
                return quickRegister();
            case "accountLogin":
                return accountLogin(q);
            case "phoneRegister":
            case "phoneLogin":
                return phoneLogin(q, path.equals("phoneRegister"));
            case "autoLogin": {
                Map<String, String> account = byToken(q);
                return account == null ? fail(TOKEN_INVALID) : ok("登录成功", loginContent(account));
            }
            case "oauth":
                return oauth(q);
            case "accessToken":
                return accessToken(q);
            case "sendCode":
            case "sendCodeV2":
                return sendCode(q, path.equals("sendCodeV2"));
            case "verifyCode": {
                String error = checkCode(s(q, "user", "mobile_phone"), s(q, "user", "verify_code"), s(q, "scene"));
                return error != null ? fail(error)
                        : ok("验证成功", map("mobile_phone", s(q, "user", "mobile_phone"), "scene", s(q, "scene")));
            }
            case "getUserInfo": {
                Map<String, String> account = byToken(q);
                return account == null ? fail(TOKEN_INVALID)
                        : ok("获取成功", map("user", userContent(account), "channel_token", map()));
            }
            case "bindPhone":
            case "changePhone":
            case "unbindPhone":
                return phone(path, q);
            case "certification":
                return certification(q);
            case "forgetPassword":
            case "changePassword":
            case "resetPassword":
                return password(path, q);
            case "getItems": {
                Map<String, Object> settings = part("settings");
                return ok("获取成功", settings.get("items"));
            }
            case "getVelvonexParams": {
                Map<String, Object> settings = part("settings");
                return ok("获取成功", map("velvonex_params",
                        map("certification_switch", settings.get("certification_switch"))));
            }
            case "payTypeList":
                return ok("获取成功", list(map("pay_type", "alipay", "pay_name", "支付宝"),
                        map("pay_type", "wechat", "pay_name", "微信")));
            case "order":
                return order(q);
            case "deviceActive":
                return deviceActive(q);
            case "agent/log": {
                Object events = q.containsKey("data") ? q.get("data") : q.get("clicks");
                return ok("上报成功", map("count", events instanceof List ? ((List<?>) events).size() : 1));
            }
            case "ingotConsumption":
                return ingotConsumption(q);
            default:
                return null;
        }
    }

    private static Map<String, Object> accountRegister(Map<String, Object> q) {
        String name = s(q, "velvonex_user", "user_name");
        String password = s(q, "velvonex_user", "password");
        if (name.isEmpty() || password.isEmpty()) {
            return fail(name.isEmpty() ? "帐号不能为空" : "密码不能为空");
        }
        if (byName(name) != null) {
            return fail("该帐号已存在");
        }
        Map<String, String> account = newAccount(name, password.toLowerCase(), "");
        return ok("注册成功", map("velvonex_user", map("user_id", account.get("user_id"), "user_name", name)));
    }

    private static Map<String, Object> quickRegister() {
        String name;
        do {
            name = "vx" + (10000000 + ThreadLocalRandom.current().nextInt(90000000));
        } while (byName(name) != null);
        String letters = "abcdefghijkmnpqrstuvwxyz";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(i % 2 == 0 ? letters.charAt(ThreadLocalRandom.current().nextInt(letters.length()))
                    : (char) ('0' + ThreadLocalRandom.current().nextInt(10)));
        }
        Map<String, String> account = newAccount(name, md5(password.toString()), "");
        return ok("注册成功", map("velvonex_user",
                map("user_id", account.get("user_id"), "user_name", name, "password", password.toString())));
    }

    private static Map<String, Object> accountLogin(Map<String, Object> q) {
        String name = s(q, "velvonex_user", "user_name");
        Map<String, String> account = byName(name);
        if (account == null) {
            account = byPhone(name);
        }
        if (account == null) {
            return fail("帐号不存在");
        }
        if (account.get("password").isEmpty()
                || !account.get("password").equalsIgnoreCase(s(q, "velvonex_user", "password"))) {
            return fail("密码错误");
        }
        return ok("登录成功", loginContent(account));
    }

    /**
     * phoneLogin logs in the account bound to the phone, or makes one; phoneRegister only makes one.
     */
    private static Map<String, Object> phoneLogin(Map<String, Object> q, boolean register) {
        String phone = s(q, "velvonex_user", "mobile_phone");
        Map<String, String> account = byPhone(phone);
        if (register && account != null) {
            return fail("该手机号已注册");
        }
        String error = checkCode(phone, s(q, "velvonex_user", "verify_code"), "phone_login", "phone_register");
        if (error != null) {
            return fail(error);
        }
        if (account == null) {
            account = newAccount(byName(phone) == null ? phone : "vx" + phone, "", phone);
        }
        useCode(phone);
        return ok(register ? "注册成功" : "登录成功", loginContent(account));
    }

    /**
     * Takes the channel's login result (the authorize code a login answered) and answers the
     * SDK's own authorize code, which the game's server exchanges at accessToken.
     */
    private static Map<String, Object> oauth(Map<String, Object> q) {
        Object params = q.get("login_params");
        String code = params instanceof Map ? s(q, "login_params", "authorize_code") : str(params);
        String userId = takeCode(code, "login");
        if (userId == null) {
            return fail("登录参数无效");
        }
        return ok("授权成功", map("velvonex_token", map("authorize_code", newCode("oauth", userId))));
    }

    /**
     * The game's server turns the authorize code that oauth answered into the user and an access
     * token (not called by the SDK itself).
     */
    private static Map<String, Object> accessToken(Map<String, Object> q) {
        String code = s(q, "authorize_code");
        String userId = takeCode(code.isEmpty() ? s(q, "velvonex_token", "authorize_code") : code, "oauth");
        if (userId == null) {
            return fail("授权码无效或已使用");
        }
        long expire = System.currentTimeMillis() + TOKEN_LIFE_MS;
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> tokens = part("tokens");
        tokens.put(token, userId + "|" + expire);
        Map<String, String> account = find(userId);
        return ok("获取成功", map("velvonex_token", map("access_token", token, "expire", expire / 1000),
                "user", map("user_id", userId, "user_name", account.get("user_name"))));
    }

    private static Map<String, Object> sendCode(Map<String, Object> q, boolean withToken) {
        String phone = s(q, "user", "mobile_phone");
        String scene = s(q, "scene");
        Map<String, String> owner = byPhone(phone);
        if (withToken) {
            Map<String, String> account = byToken(q);
            if (account == null) {
                return fail(TOKEN_INVALID);
            }
            if ((scene.equals("unbind_phone") || scene.equals("forget_password"))
                    && !phone.equals(account.get("mobile_phone"))) {
                return fail("手机号与绑定手机号不一致");
            }
        }
        if (!phone.matches("\\d{11}")) {
            return fail("手机号格式不正确");
        }
        switch (scene) {
            case "phone_login":
            case "phone_register":
                break;
            case "bind_phone":
                if (owner != null) {
                    return fail("该手机号已被绑定");
                }
                break;
            case "forget_password":
            case "unbind_phone":
                if (owner == null) {
                    return fail("该手机号未绑定帐号");
                }
                break;
            default:
                return fail("不支持的验证码场景：" + scene);
        }
        String code = String.valueOf(100000 + ThreadLocalRandom.current().nextInt(900000));
        Map<String, Map<String, Object>> codes = part("codes");
        codes.put(phone, map("scene", scene, "code", code, "expire", System.currentTimeMillis() + CODE_LIFE_MS));
        log("code " + phone + " " + scene + " " + code, true);
        return ok("验证码已发送", map("mobile_phone", phone, "scene", scene, "expire", CODE_LIFE_MS / 1000));
    }

    private static Map<String, Object> phone(String path, Map<String, Object> q) {
        Map<String, String> account = byToken(q);
        if (account == null) {
            return fail(TOKEN_INVALID);
        }
        String bound = account.get("mobile_phone");
        String phone = s(q, "user", "mobile_phone");
        String error;
        if (path.equals("unbindPhone")) {
            error = bound.isEmpty() ? "帐号未绑定手机号" : checkCode(bound, s(q, "user", "verify_code"), "unbind_phone");
            phone = "";
        } else if (path.equals("bindPhone")) {
            error = !bound.isEmpty() ? "帐号已绑定手机号" : byPhone(phone) != null ? "该手机号已被绑定"
                    : checkCode(phone, s(q, "user", "verify_code"), "bind_phone");
        } else {
            String bindCode = s(q, "bind_verify_code");
            error = bound.isEmpty() ? "帐号未绑定手机号" : byPhone(phone) != null ? "该手机号已被绑定"
                    : checkCode(bound, s(q, "unbind_verify_code"), "unbind_phone");
            if (error == null) {
                error = checkCode(phone, bindCode.isEmpty() ? s(q, "user", "verify_code") : bindCode, "bind_phone");
            }
        }
        if (error != null) {
            return fail(error);
        }
        useCode(bound);
        useCode(phone);
        account.put("mobile_phone", phone);
        String done = path.equals("bindPhone") ? "绑定成功" : path.equals("changePhone") ? "换绑成功" : "解绑成功";
        return ok(done, map("user", userContent(account)));
    }

    private static Map<String, Object> certification(Map<String, Object> q) {
        Map<String, String> account = byToken(q);
        if (account == null) {
            return fail(TOKEN_INVALID);
        }
        String name = s(q, "user", "real_name").trim();
        String idCard = s(q, "user", "id_card").trim();
        if (name.isEmpty()) {
            return fail("请输入真实姓名");
        }
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return fail("身份证号码格式不正确");
        }
        account.put("real_name", name);
        account.put("id_card", idCard);
        account.put("area_code", s(q, "user", "area_code"));
        return ok("实名认证成功", map("user", userContent(account)));
    }

    private static Map<String, Object> password(String path, Map<String, Object> q) {
        String phone = s(q, "velvonex_user", "mobile_phone");
        String password = s(q, "velvonex_user", path.equals("changePassword") ? "new_password" : "password");
        Map<String, String> account = path.equals("forgetPassword") ? byPhone(phone) : byToken(q);
        String error;
        if (account == null) {
            error = path.equals("forgetPassword") ? "该手机号未绑定帐号" : TOKEN_INVALID;
        } else if (password.isEmpty()) {
            error = "密码不能为空";
        } else if (path.equals("changePassword")) {
            error = account.get("password").equalsIgnoreCase(s(q, "velvonex_user", "password")) ? null : "原密码错误";
        } else if (!phone.equals(account.get("mobile_phone"))) {
            error = "手机号与绑定手机号不一致";
        } else {
            error = checkCode(phone, s(q, "velvonex_user", "verify_code"), "forget_password");
        }
        if (error != null) {
            return fail(error);
        }
        useCode(phone);
        account.put("password", password.toLowerCase());
        return ok("密码修改成功", map("velvonex_user",
                map("user_id", account.get("user_id"), "user_name", account.get("user_name"))));
    }

    /**
     * The core's order (pay type "channel", answered with an empty pay_params) and the login
     * plugin's (alipay or wechat, answered with the pay URL the payment app opens).
     */
    private static Map<String, Object> order(Map<String, Object> q) {
        Map<String, String> account = byToken(q);
        if (account == null) {
            return fail(TOKEN_INVALID);
        }
        String cpOrderNo = s(q, "cp_order", "cp_order_no");
        String money = s(q, "cp_order", "cp_money");
        String payType = s(q, "payment", "pay_type");
        if (cpOrderNo.isEmpty()) {
            return fail("缺少游戏订单号");
        }
        if (!money.matches("[1-9]\\d*")) {
            return fail("订单金额错误");
        }
        if (!PAY_TYPES.contains(payType)) {
            return fail("不支持的支付方式：" + payType);
        }
        Map<String, Map<String, String>> orders = part("orders");
        String paymentNo = "P" + System.currentTimeMillis() + (orders.size() + 1);
        String notifyUrl = s(q, "cp_order", "notify_url");
        Map<String, String> order = map("payment_no", paymentNo, "user_id", account.get("user_id"),
                "cp_order_no", cpOrderNo, "cp_money", money, "pay_type", payType, "notify_url", notifyUrl,
                "product_id", s(q, "cp_order", "product", "product_id"), "status", "unpaid");
        orders.put(paymentNo, order);
        Object payParams = payType.equals("channel") ? list()
                : map("pay_url", payType + "://pay?payment_no=" + paymentNo + "&cp_money=" + money);
        return ok("下单成功", map("payment", map("payment_no", paymentNo, "pay_type", payType,
                "notify_url", notifyUrl, "cp_order_no", cpOrderNo), "pay_params", payParams));
    }

    private static Map<String, Object> deviceActive(Map<String, Object> q) {
        String device = s(q, "device", "device_uuid");
        if (device.isEmpty()) {
            device = s(q, "device", "device_id").isEmpty() ? s(q, "device", "android_id") : s(q, "device", "device_id");
        }
        if (device.isEmpty()) {
            return fail("缺少设备信息");
        }
        Map<String, String> devices = part("devices");
        boolean isNew = devices.put(device, s(q, "game", "game_id")) == null;
        return ok("激活成功", map("is_new", isNew ? 1 : 0));
    }

    private static Map<String, Object> ingotConsumption(Map<String, Object> q) {
        for (String key : new String[]{"game_id", "user_id", "role_id"}) {
            if (s(q, key).isEmpty() || s(q, key).equals("null")) {
                return fail("缺少参数：" + key);
            }
        }
        List<Map<String, Object>> ingots = part("ingots");
        ingots.add(new LinkedHashMap<>(q));
        return ok("上报成功", map("ingot_id", String.valueOf(ingots.size())));
    }

    // ---- accounts, tokens and codes ----

    private static Map<String, String> newAccount(String name, String password, String phone) {
        Map<String, Map<String, String>> accounts = part("accounts");
        String userId = String.valueOf(10001 + accounts.size());
        Map<String, String> account = new ConcurrentHashMap<>(map("user_id", userId, "user_name", name,
                "password", password, "mobile_phone", phone, "real_name", "", "id_card", "", "area_code", ""));
        accounts.put(userId, account);
        return account;
    }

    private static Map<String, String> byName(String name) {
        return first("user_name", name);
    }

    private static Map<String, String> byPhone(String phone) {
        return phone.isEmpty() ? null : first("mobile_phone", phone);
    }

    private static Map<String, String> find(String key) {
        Map<String, Map<String, String>> accounts = part("accounts");
        Map<String, String> account = accounts.containsKey(key) ? accounts.get(key) : byName(key);
        return account != null ? account : byPhone(key);
    }

    private static Map<String, String> first(String field, String value) {
        Map<String, Map<String, String>> accounts = part("accounts");
        for (Map<String, String> account : accounts.values()) {
            if (account.get(field).equals(value)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The account whose unexpired access token is velvonex_token.access_token, when the request's
     * user id (under user or velvonex_user), if any, is that account's.
     */
    private static Map<String, String> byToken(Map<String, Object> q) {
        Map<String, String> tokens = part("tokens");
        String entry = tokens.get(s(q, "velvonex_token", "access_token"));
        if (entry == null || Long.parseLong(entry.substring(entry.indexOf('|') + 1)) < System.currentTimeMillis()) {
            return null;
        }
        String userId = entry.substring(0, entry.indexOf('|'));
        String claimed = s(q, "user", "user_id").isEmpty() ? s(q, "velvonex_user", "user_id") : s(q, "user", "user_id");
        Map<String, Map<String, String>> accounts = part("accounts");
        return claimed.isEmpty() || claimed.equals(userId) ? accounts.get(userId) : null;
    }

    private static Map<String, Object> loginContent(Map<String, String> account) {
        return map("velvonex_token", map("authorize_code", newCode("login", account.get("user_id"))));
    }

    private static Map<String, Object> userContent(Map<String, String> account) {
        return map("user_id", account.get("user_id"), "user_name", account.get("user_name"),
                "mobile_phone", account.get("mobile_phone"),
                "is_bind_phone", account.get("mobile_phone").isEmpty() ? 0 : 1,
                "is_certification", account.get("id_card").isEmpty() ? 0 : 1);
    }

    /**
     * A one-time authorize code of a kind: "login" (answered by the login endpoints, taken by oauth)
     * or "oauth" (answered by oauth, taken by accessToken).
     */
    private static String newCode(String kind, String userId) {
        String code = kind + UUID.randomUUID().toString().replace("-", "");
        Map<String, String> codes = part("authorize");
        codes.put(code, userId);
        return code;
    }

    private static String takeCode(String code, String kind) {
        Map<String, String> codes = part("authorize");
        return code.startsWith(kind) ? codes.remove(code) : null;
    }

    /**
     * Null when code is the unexpired code last sent to the phone for one of the scenes, else what
     * is wrong. The code stays until useCode, so verifyCode can check it before the step that uses
     * it.
     */
    private static String checkCode(String phone, String code, String... scenes) {
        Map<String, Map<String, Object>> codes = part("codes");
        Map<String, Object> sent = codes.get(phone);
        if (sent == null) {
            return "请先获取验证码";
        }
        if (!Arrays.asList(scenes).contains(sent.get("scene")) || !sent.get("code").equals(code)) {
            return "验证码错误";
        }
        return (Long) sent.get("expire") < System.currentTimeMillis() ? "验证码已过期" : null;
    }

    private static void useCode(String phone) {
        Map<String, Map<String, Object>> codes = part("codes");
        codes.remove(phone);
    }

    // ---- small helpers ----

    private static Map<String, Object> ok(String msg, Object content) {
        return map("ret", 1, "msg", msg, "content", content);
    }

    private static Map<String, Object> fail(String msg) {
        return map("ret", 0, "msg", msg);
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... keysAndValues) {
        Map<String, V> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], (V) keysAndValues[i + 1]);
        }
        return map;
    }

    private static List<Object> list(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    /**
     * The text at a path of keys in the request, "" when missing; whole numbers lose Gson's ".0".
     */
    private static String s(Map<String, Object> q, String... keys) {
        Object value = q;
        for (String key : keys) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return str(value);
    }

    private static String str(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : String.valueOf(value);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
