// Stand-in for the app's backend (R.string.base_url), which can't be had: a small HTTP server on this
// machine that answers the start path's calls from a data file (stubs/backend/data.json).
// doLogin checks the account and the MD5 of the password and opens a session with a new token;
// getUserInfo and every other call need a live token (else err 9999, as the app expects); logout
// closes the session. Other calls answer with the logged-in user's entry under "replies" in the data
// file, or err 404 when it has none. Run: java -cp <classes> backend.BackendServer [data.json] [port]
// changePwd checks the old password (by its MD5, as doLogin does) and keeps the new one for the next login.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public BackendServer(File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
    }

    /**
     * Listens on the loopback address at port; calls are expected under prefix (e.g. "/app/").
     */
    public BackendServer start(int port, final String prefix) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        HttpHandler handler = exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                String api = path.startsWith(prefix) ? path.substring(prefix.length()) : path.substring(1);
                Map<String, String> params = params(exchange);
                reply(exchange, answer(api, params));
            } catch (RuntimeException e) {
                reply(exchange, error(500, String.valueOf(e.getMessage())));
            }
        };
        server.createContext(prefix, handler);
        // The address search's srbuser/* calls name a host of their own: sent here as to an HTTP proxy
        // (http.proxyHost/http.proxyPort), their request lines carry the whole URL, whose path is read.
        server.createContext("/srbuser/", handler);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    JsonObject answer(String api, Map<String, String> params) {
        if ("doLogin".equals(api)) {
            return login(params.get("loginName"), params.get("loginPwd"));
        }
        JsonObject user = sessions.get(String.valueOf(params.get("token")));
        if (user == null) {
            return error(9999, data.get("sessionExpired").getAsString());
        }
        if ("logout".equals(api)) {
            sessions.remove(params.get("token"));
            return error(0, "");
        }
        if ("getUserInfo".equals(api)) {
            JsonObject reply = error(0, "");
            copy(user, reply, "user", "manager", "menuList");
            return reply;
        }
        if ("changePwd".equals(api)) {
            String key = "PAY".equals(params.get("pwdType")) ? "payPassword" : "password";
            if (!user.has(key) || !md5(user.get(key).getAsString()).equals(md5(String.valueOf(params.get("oldPwd"))))) {
                return error(1, data.get("loginFailed").getAsString());
            }
            user.addProperty(key, params.get("newPwd"));
            return error(0, "");
        }
        JsonObject replies = user.getAsJsonObject("replies");
        String key = params.containsKey("pullNewType") ? api + "?pullNewType=" + params.get("pullNewType") : api;
        JsonElement reply = replies == null ? null : replies.get(key);
        if (reply == null) {
            return error(404, "no such call: " + api);
        }
        JsonObject answer = reply.getAsJsonObject().deepCopy();
        answer.addProperty("err", 0);
        return answer;
    }

    private JsonObject login(String loginName, String md5Pwd) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("loginName").getAsString().equals(loginName)) {
                if (!md5(user.get("password").getAsString()).equalsIgnoreCase(String.valueOf(md5Pwd))) {
                    break;
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, user);
                JsonObject reply = error(0, "");
                reply.addProperty("token", token);
                copy(user, reply, "user", "manager", "menuList");
                return reply;
            }
        }
        return error(1, data.get("loginFailed").getAsString());
    }

    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            if (from.has(name)) {
                to.add(name, from.get(name).deepCopy());
            }
        }
    }

    private static JsonObject error(int err, String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("err", err);
        reply.addProperty("desc", desc);
        return reply;
    }

    private void reply(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The query parameters and, for a form post, the body's.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new ConcurrentHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        // A multipart upload (a picture) carries no form fields to read.
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            decode(body.toString("UTF-8"), params);
        }
        return params;
    }

    private static void decode(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        File file = new File(args.length > 0 ? args[0] : "stubs/backend/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18089;
        new BackendServer(file).start(port, "/app/");
        System.out.println("backend stand-in on http://localhost:" + port + "/app/");
    }
}
