// Stand-in for the XiaoBai SDK's server (Global.URL_BASE, /ec-api), which can't be had. It listens
// on this machine and answers the SDK's JSON posts in the server's form {code, description, object}
// ("200" for success): the access token (every other call must carry it in an access_token header,
// or gets "401"), log-in and register against its user list, the saler status, the salers calls,
// notices, the order list and count, error reports and the bug video (multipart, answered with a
// report id). ID checks: the card's own data (YuyueVerifyIdentity, newVerifyIdentitySdk) passes
// when it has a name and an 18-character number; a reader's code (JLVerifyIdentityApp) is the
// card's 256-byte text block and 1024-byte photo (after four length bytes for type "6"), decoded
// here from its UCS-2 fields.
//   run: java -cp "$CP" com.ct.xb.standin.XbServer [port [phone password]]   (port 18090)
package com.ct.xb.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class XbServer {
    private final HttpServer server;
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    private String token;
    /** Each call the server took: its path, then its body as text. */
    public final List<String[]> calls = Collections.synchronizedList(new ArrayList<String[]>());

    public XbServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ec-api/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        XbServer server = new XbServer(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
        if (args.length > 2) {
            server.addUser(args[1], args[2], "业务员", "1");
        }
        System.out.println("XiaoBai SDK server on http://localhost:" + server.getPort() + "/ec-api");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addUser(String phone, String password, String userName, String status) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("pwd", password);
        user.addProperty("userName", userName);
        user.addProperty("status", status);
        users.put(phone, user);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/ec-api".length());
        byte[] body = readAll(exchange.getRequestBody());
        calls.add(new String[]{path, new String(body, StandardCharsets.UTF_8)});
        JsonObject answer;
        try {
            answer = answer(path, exchange, body);
        } catch (RuntimeException e) {
            answer = result("500", "请求有误:" + e.getMessage(), null);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(out);
        stream.close();
    }

    private synchronized JsonObject answer(String path, HttpExchange exchange, byte[] body) {
        if (path.equals("/oauth2/access_token")) {
            JsonObject request = json(body);
            if (!"client_credentials".equals(text(request, "grant_type"))) {
                return result("400", "授权类型错误", null);
            }
            token = UUID.randomUUID().toString();
            JsonObject object = new JsonObject();
            object.addProperty("access_token", token);
            object.addProperty("expires_in", 7200);
            return result("200", "成功", object);
        }
        if (token == null || !token.equals(exchange.getRequestHeaders().getFirst("access_token"))) {
            return result("401", "token无效", null);
        }
        if (path.equals("/cpt/error/saveErrorVideo")) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.startsWith("multipart/form-data") || body.length == 0) {
                return result("400", "没有视频文件", null);
            }
            JsonObject object = new JsonObject();
            object.addProperty("id", "BUG" + calls.size());
            return result("200", "成功", object);
        }
        JsonObject request = json(body);
        switch (path) {
            case "/cpt/user/newLogin": {
                JsonObject user = users.get(text(request, "phoneNum"));
                if (user == null || !text(user, "pwd").equals(text(request, "pwd"))) {
                    return result("201", "账号或密码错误", null);
                }
                JsonObject object = user.deepCopy();
                object.remove("pwd");
                return result("200", "登录成功", object);
            }
            case "/cpt/user/register":
                if (users.containsKey(text(request, "phoneNum"))) {
                    return result("202", "该号码已注册", null);
                }
                addUser(text(request, "phoneNum"), text(request, "pwd"), text(request, "userName"), "1");
                return result("200", "注册成功", null);
            case "/cpt/user/selectSalers": {
                JsonObject user = users.get(text(request, "phoneNum"));
                if (user == null) {
                    return result("203", "用户不存在", null);
                }
                JsonObject object = new JsonObject();
                object.addProperty("phone", text(user, "phone"));
                object.addProperty("userName", text(user, "userName"));
                object.addProperty("status", text(user, "status"));
                return result("200", "成功", object);
            }
            case "/cpt/user/addSalers":
            case "/cpt/user/confirm":
            case "/cpt/user/updateById":
            case "/cpt/error/saveErrorInfo":
                return result("200", "成功", null);
            case "/cpt/goods/notice":
            case "/cpt/order/orderList": {
                JsonObject object = new JsonObject();
                object.addProperty(path.endsWith("notice") ? "surplusCount" : "totalCount", 0);
                object.add("list", new com.google.gson.JsonArray());
                return result("200", "成功", object);
            }
            case "/cpt/order/orderCount":
                return result("200", "成功", new JsonParser().parse("0"));
            case "/cpt/order/YuyueVerifyIdentity":
            case "/cpt/order/newVerifyIdentitySdk":
                return verify(request, path.contains("Yuyue"));
            case "/cpt/order/JLVerifyIdentityApp":
                return decode(text(request, "resultContent"), "6".equals(text(request, "type")) ? 4 : 0);
            default:
                return result("404", "没有这个接口:" + path, null);
        }
    }

    private JsonObject verify(JsonObject request, boolean appointment) {
        String name = text(request, "name");
        String number = text(request, "identityId");
        if (name.isEmpty() || number.length() != 18) {
            return result("300", "身份证信息校验失败", null);
        }
        JsonObject object = new JsonObject();
        object.addProperty("name", name);
        object.addProperty("identity_id", number);
        object.addProperty("address", text(request, "identityAddress"));
        object.addProperty("photo", text(request, "api_photo"));
        object.addProperty("photo_id", "P" + calls.size());
        object.addProperty("orderId", appointment ? "Y" + calls.size() : "");
        return result("200", "验证成功", object);
    }

    /** The card's text block (UCS-2): name, sex, nation, birth, address, number, office, dates. */
    private JsonObject decode(String content, int at) {
        byte[] data = content.isEmpty() ? new byte[0] : Base64.getDecoder().decode(content);
        if (data.length < at + 256) {
            return result("301", "读卡数据有误", null);
        }
        JsonObject object = new JsonObject();
        object.addProperty("certType", "");
        object.addProperty("name", ucs2(data, at, 30));
        object.addProperty("gender", "1".equals(ucs2(data, at + 30, 2)) ? "男" : "女");
        object.addProperty("folk", ucs2(data, at + 32, 4));
        object.addProperty("birthday", ucs2(data, at + 36, 16));
        object.addProperty("address", ucs2(data, at + 52, 70));
        object.addProperty("id", ucs2(data, at + 122, 36));
        object.addProperty("agency", ucs2(data, at + 158, 30));
        object.addProperty("expireStart", ucs2(data, at + 188, 16));
        object.addProperty("expireEnd", ucs2(data, at + 204, 16));
        if (data.length >= at + 256 + 1024) {
            object.addProperty("photo", Base64.getEncoder().encodeToString(Arrays.copyOfRange(data, at + 256, at + 256 + 1024)));
        }
        return result("200", "成功", object);
    }

    private static String ucs2(byte[] data, int offset, int length) {
        return new String(data, offset, length, StandardCharsets.UTF_16LE).replace("\0", "").trim();
    }

    private static JsonObject result(String code, String description, com.google.gson.JsonElement object) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("description", description);
        if (object != null) {
            result.add("object", object);
        }
        return result;
    }

    private static JsonObject json(byte[] body) {
        return new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
    }

    private static String text(JsonObject object, String name) {
        return object == null || !object.has(name) || object.get(name).isJsonNull() ? "" : object.get(name).getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
