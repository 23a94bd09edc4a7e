// Stand-in for the Smrz SDK's server (NetUtil's URLs, /edcreg/jdOffLineActiveVideo/... and the OAO
// paths), which can't be had. It listens on this machine and answers the SDK's form posts in the
// server's form {returnCode, returnMessage, bean} ("0000" for success): signTheCheck gives the
// reader servers' addresses it was started with, the enabled vendors and a new transaction id,
// when transactionID, param, requestSource and signature are all given; verifyIdentityInfo passes
// a card of that transaction with a name and an 18-character number; saveNfcInfo and
// saveInfoToDBForJd are kept. NetUtil's URL fields point the SDK at it.
//   run: java -cp "$CP" com.melvera.standin.SmrzServer [port [readerHost readerPort]]   (18096)
package com.melvera.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SmrzServer {
    private final HttpServer server;
    private final String readerHost;
    private final int readerPort;
    private final Set<String> transactions = Collections.synchronizedSet(new HashSet<String>());
    /** Each call the server took: its last path segment and its form fields. */
    public final List<Map<String, String>> calls = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public SmrzServer(int port, String readerHost, int readerPort) throws IOException {
        this.readerHost = readerHost;
        this.readerPort = readerPort;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/edcreg/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        SmrzServer s = new SmrzServer(args.length > 0 ? Integer.parseInt(args[0]) : 18096,
                args.length > 2 ? args[1] : "127.0.0.1", args.length > 2 ? Integer.parseInt(args[2]) : 9123);
        System.out.println("Smrz server on http://127.0.0.1:" + s.getPort() + "/edcreg/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base of the SDK's URLs here, e.g. base() + "jdOffLineActiveVideo/signTheCheck". */
    public String base() {
        return "http://127.0.0.1:" + getPort() + "/edcreg/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(read(exchange.getRequestBody()));
        form.put("call", path.substring(path.lastIndexOf('/') + 1));
        calls.add(form);
        JSONObject answer = new JSONObject();
        try {
            answer(form.get("call"), form, answer);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void answer(String call, Map<String, String> form, JSONObject answer) throws JSONException {
        String code = "0000";
        String message = "成功";
        if ("signTheCheck".equals(call)) {
            if (empty(form, "transactionID") || empty(form, "param") || empty(form, "requestSource") || empty(form, "signature")) {
                code = "1001";
                message = "验签失败";
            } else {
                String transactionId = UUID.randomUUID().toString().replace("-", "");
                transactions.add(transactionId);
                JSONObject bean = new JSONObject();
                bean.put("defaultV", "YS");
                for (String vendor : new String[]{"XT", "YS", "SR", "KR"}) {
                    bean.put(vendor + "_ip", readerHost);
                    bean.put(vendor + "_port", String.valueOf(readerPort));
                }
                bean.put("enableVendors", "XT|YS|SR|KR");
                bean.put("transactionId", transactionId);
                bean.put("billId", form.get("transactionID"));
                bean.put("orderId", form.get("transactionID"));
                answer.put("bean", bean);
            }
        } else if ("verifyIdentityInfo".equals(call)) {
            String certNo = form.get("custCertNo");
            if (!transactions.contains(form.get("transactionId"))) {
                code = "1003";
                message = "交易不存在";
            } else if (empty(form, "custName") || certNo == null || certNo.length() != 18) {
                code = "1002";
                message = "证件信息校验失败";
            }
        } else if (!"saveNfcInfo".equals(call) && !"saveInfoToDBForJd".equals(call)) {
            code = "404";
            message = "no such call";
        }
        answer.put("returnCode", code);
        answer.put("returnMessage", message);
    }

    private static boolean empty(Map<String, String> form, String key) {
        return form.get(key) == null || form.get(key).isEmpty();
    }

    private static Map<String, String> parse(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
