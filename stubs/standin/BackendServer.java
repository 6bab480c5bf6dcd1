/*
 * Stand-in for the app's backend HTTP API (https://server.example, https://mall.example), which
 * can't be had here: a small HTTP server on the loopback address that answers each path from the
 * seeded data file backend-data.json, in the envelope the app reads.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers {"status":0,"result":...} from the data file's "paths", or from "keyed" where the path
 * has an answer for the value of its named param (a known pick-up code, say); a login path
 * ("login") checks username and password (plain, or its MD5 with enc=true) against the seeded
 * "account" and "accounts", answers errmsg when they are wrong and an account's own "answer" where
 * it has one; a request whose token is no account's answers status 401; joining a store
 * (/registerToStore.json) with one of the "invites" puts the invite's store into the account's
 * answer; "files" are served as they are.
 * Every request is recorded, path and params, so that a run can show what the app sent.
 */
public class BackendServer {

    private static final int STATUS_TOKEN_EXPIRED = 401;

    private final HttpServer server;
    private final JSONObject data;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    /** One request the app sent. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private BackendServer(int port) throws IOException {
        data = JSON.parseObject(read(BackendServer.class.getResourceAsStream("backend-data.json")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port of the loopback address. */
    public static BackendServer start() throws IOException {
        return new BackendServer(0);
    }

    /** The base that the app's setting backend.url takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The seeded account's login token. */
    public String token() {
        return data.getJSONObject("account").getString("token");
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request to the path, or null. */
    public Request lastRequest(String path) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(read(exchange.getRequestBody())));
        requests.add(new Request(path, params));

        String file = data.getJSONObject("files").getString(path);
        String body = file != null ? file : answer(path, params).toJSONString();
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> params) {
        boolean login = data.getJSONArray("login").contains(path);
        JSONObject account = login ? account("username", params.get("username")) : account("token", params.get("token"));
        if (login) {
            String password = account == null ? null : "true".equals(params.get("enc"))
                    ? md5(account.getString("password")) : account.getString("password");
            if (account == null || !password.equals(params.get("password"))) {
                return envelope(1, null, "用户名或密码错误");
            }
            if (account.containsKey("answer")) {
                return envelope(0, account.get("answer"), null);
            }
        } else if (params.containsKey("token") && account == null) {
            return envelope(STATUS_TOKEN_EXPIRED, null, "登录已失效，请重新登录");
        }
        JSONObject invite = data.getJSONObject("invites").getJSONObject(params.get("inviteCode"));
        if ("/registerToStore.json".equals(path) && invite != null && account != null
                && account.containsKey("answer")) {
            account.getJSONObject("answer").putAll(invite);
        }
        JSONObject keyed = data.getJSONObject("keyed").getJSONObject(path);
        if (keyed != null) {
            JSONObject answers = keyed.getJSONObject("answers");
            String value = params.get(keyed.getString("param"));
            if (answers.containsKey(value)) {
                return envelope(0, answers.get(value), null);
            }
        }
        JSONObject paths = data.getJSONObject("paths");
        if (!paths.containsKey(path)) {
            return envelope(404, null, "接口不存在：" + path);
        }
        return envelope(0, paths.get(path), null);
    }

    /** The seeded account ("account" or one of "accounts") whose key has the value, or null. */
    private JSONObject account(String key, String value) {
        JSONArray all = new JSONArray();
        all.add(data.getJSONObject("account"));
        all.addAll(data.getJSONArray("accounts"));
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getString(key).equals(value)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject envelope(int status, Object result, String errmsg) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("status", status);
        if (result != null) {
            envelope.put("result", result);
        }
        if (errmsg != null) {
            envelope.put("errmsg", errmsg);
        }
        return envelope;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
