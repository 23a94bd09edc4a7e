// Stand-in for the new XB SDK's server (NXBSDKUtil.BASEURL, /nxb-api/), which can't be had. It listens
// on this machine and answers in the server's form {code, errorDescription, dataObject} ("0" for
// success), every call checked against its access token: the order of a card phone (getOrder), the
// ICCID check against the order's (checkIccid), the readers' vendor list (getBluetoothList), a
// reader's code decoded here (JLVerifyIdentityApp: the card's 256-byte UCS-2 text block and its
// 1024-byte photo, after four length bytes from the YinNaWS reader, shopType "6"), the
// ID-card check (newVerifyIdentitySdk: a name and an 18-character number pass, answered with both), error reports
// (saveErrorInfo), a transaction id for the photos (getId), the ID photos (uploadPic, each given a
// picture id), the face photo with the two picture ids (livingUpload, which starts the check), and
// the check's result page (getHtInfo: ready once the face photo of the transaction came in).
//   run: java -cp "$CP" elsato.zbkj.com.newxbsdk2.standin.NxbServer [port [phone iccid]]   (port 18091; the order of that card phone and ICCID)
package elsato.zbkj.com.newxbsdk2.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NxbServer {
    private final HttpServer server;
    private final String token;
    /** card phone -> order {orderId, orderIccid, iccidCheck, cityCode} */
    private final Map<String, JsonObject> orders = new HashMap<String, JsonObject>();
    /** Each call the server took: its path, then its body. */
    private final java.util.Set<String> picIds = Collections.synchronizedSet(new java.util.HashSet<String>());
    private final java.util.Set<String> checked = Collections.synchronizedSet(new java.util.HashSet<String>());
    private int next;
    public final List<String[]> calls = Collections.synchronizedList(new ArrayList<String[]>());

    public NxbServer(int port, String token) throws IOException {
        this.token = token;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/nxb-api/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void addOrder(String cardPhone, String orderId, String iccid) {
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("orderIccid", iccid);
        order.addProperty("iccidCheck", "1");
        order.addProperty("cityCode", "025");
        order.addProperty("qrCodeUrl", "http://localhost/qr/" + orderId);
        orders.put(cardPhone, order);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/nxb-api/".length());
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String body = read(exchange.getRequestBody());
        calls.add(new String[]{path, body});
        JsonObject answer;
        if (!token.equals(query.get("access_token"))) {
            answer = fail("401", "无效的access_token");
        } else if ("getOrder".equals(path)) {
            JsonObject order = orders.get(query.get("cardPhone"));
            answer = order == null ? fail("1", "该号码没有待处理的订单") : ok(order);
        } else if ("checkIccid".equals(path)) {
            JsonObject order = orders.get(query.get("cardPhone"));
            answer = order != null && order.get("orderIccid").getAsString().equals(query.get("iccid"))
                    ? ok(new JsonObject()) : fail("1", "ICCID与订单不符");
        } else if ("getBluetoothList".equals(path)) {
            JsonArray list = new JsonArray();
            String[][] vendors = {{"1", "YinNaWS", "INVS"}, {"2", "JingLun", "IDR"}, {"3", "XinTong", "ST"}, {"4", "SenRui", "SR"}, {"5", "KaEr", "KT"}};
            for (String[] v : vendors) {
                JsonObject o = new JsonObject();
                o.addProperty("bluetoothCode", v[0]);
                o.addProperty("bluetoothName", v[1]);
                o.addProperty("equipment", v[2]);
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("bluetoothInfo", list);
            answer = ok(data);
        } else if ("newVerifyIdentitySdk".equals(path)) {
            JsonObject card = JsonParser.parseString(body).getAsJsonObject();
            String name = card.has("name") ? card.get("name").getAsString() : "";
            String number = card.has("identityId") ? card.get("identityId").getAsString() : "";
            JsonObject identity = new JsonObject();
            identity.addProperty("identity_id", number);
            identity.addProperty("name", name);
            answer = !name.isEmpty() && number.length() == 18 ? ok(identity) : fail("1", "身份证信息不完整");
        } else if ("JLVerifyIdentityApp".equals(path)) {
            JsonObject read = JsonParser.parseString(body).getAsJsonObject();
            answer = decode(read.has("resultContent") ? read.get("resultContent").getAsString() : "",
                    read.has("shopType") && "6".equals(read.get("shopType").getAsString()) ? 4 : 0);
        } else if ("saveErrorInfo".equals(path)) {
            answer = ok(new JsonObject());
        } else if ("getId".equals(path)) {
            JsonObject data = new JsonObject();
            data.addProperty("id", "LS" + (++next));
            answer = ok(data);
        } else if ("uploadPic".equals(path)) {
            JsonObject pic = JsonParser.parseString(body).getAsJsonObject();
            if (!pic.has("transactionId") || !pic.has("picData") || pic.get("picData").getAsString().isEmpty()) {
                answer = fail("1", "照片或流水号为空");
            } else {
                String id = "P" + (++next);
                picIds.add(id);
                JsonObject data = new JsonObject();
                data.addProperty("picId", id);
                data.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                answer = ok(data);
            }
        } else if ("livingUpload".equals(path)) {
            JsonObject face = JsonParser.parseString(body).getAsJsonObject();
            if (face.has("picId1") && face.has("picId2") && picIds.contains(face.get("picId1").getAsString())
                    && picIds.contains(face.get("picId2").getAsString())) {
                checked.add(face.get("transactionId").getAsString());
                answer = ok(new JsonObject());
            } else {
                answer = fail("1", "证件照片未上传");
            }
        } else if ("getHtInfo".equals(path)) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            if (!request.has("transactionId") || !checked.contains(request.get("transactionId").getAsString())) {
                answer = ok(new JsonObject());
            } else {
                JsonObject page = new JsonObject();
                page.addProperty("mainTitle", "办理成功");
                page.addProperty("buttonFlg", "1");
                page.addProperty("buttonName", "完成");
                JsonObject data = new JsonObject();
                data.add("pageInfo", page);
                answer = ok(data);
            }
        } else {
            answer = fail("404", "no such call: " + path);
        }
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static JsonObject decode(String content, int at) {
        byte[] data = content.isEmpty() ? new byte[0] : java.util.Base64.getDecoder().decode(content);
        if (data.length < at + 256) {
            return fail("301", "读卡数据有误");
        }
        JsonObject card = new JsonObject();
        card.addProperty("name", ucs2(data, at, 30));
        card.addProperty("gender", "1".equals(ucs2(data, at + 30, 2)) ? "男" : "女");
        card.addProperty("folk", ucs2(data, at + 32, 4));
        card.addProperty("birthday", ucs2(data, at + 36, 16));
        card.addProperty("address", ucs2(data, at + 52, 70));
        card.addProperty("id", ucs2(data, at + 122, 36));
        card.addProperty("agency", ucs2(data, at + 158, 30));
        card.addProperty("expireStart", ucs2(data, at + 188, 16));
        card.addProperty("expireEnd", ucs2(data, at + 204, 16));
        if (data.length >= at + 256 + 1024) {
            card.addProperty("photo", java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(data, at + 256, at + 256 + 1024)));
        }
        return ok(card);
    }

    private static String ucs2(byte[] data, int offset, int length) {
        return new String(data, offset, length, StandardCharsets.UTF_16LE).replace("\0", "").trim();
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("errorDescription", "");
        o.add("dataObject", data);
        return o;
    }

    private static JsonObject fail(String code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("errorDescription", description);
        return o;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    public static void main(String[] args) throws Exception {
        NxbServer server = new NxbServer(args.length > 0 ? Integer.parseInt(args[0]) : 18091, "nxb-token");
        server.addOrder(args.length > 2 ? args[1] : "13900000001", "NXB0001", args.length > 2 ? args[2] : "8986011234567890123");
        System.out.println("NxbServer on port " + server.getPort());
    }
}
