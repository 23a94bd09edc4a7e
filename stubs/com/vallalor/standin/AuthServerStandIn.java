// Stand-in for the cloud reader's authentication server (Constant.AUTH_SERVER), which can't be
// had: an HTTP server on this machine. GET /auth checks the request's signature, the SHA-1 hex of
// appId, the app's secret, businessExt, nonce and timestamp joined (as the apps sign it), and
// answers {"resultFlag":"0","errorMsg":"","resultContent":<a new token>}, or resultFlag "-1" with
// the reason for an unknown app or a wrong signature.
// Run: java -cp <classes> com.vallalor.standin.AuthServerStandIn <port> <appId>=<secret>...
package com.vallalor.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthServerStandIn {
    private final HttpServer server;
    private final Map<String, String> secrets;

    public AuthServerStandIn(int port, Map<String, String> secrets) throws IOException {
        this.secrets = secrets;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/auth", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address to set as Constant.AUTH_SERVER. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/auth";
    }

    private static Map<String, String> query(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static String sha1Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String flag = "-1";
        String message;
        String content = "";
        try {
            Map<String, String> p = query(exchange.getRequestURI().getRawQuery());
            String secret = secrets.get(p.get("appId"));
            if (secret == null) {
                message = "unknown appId";
            } else if (!sha1Hex(p.get("appId") + secret + p.get("businessExt") + p.get("nonce") + p.get("timestamp"))
                    .equals(p.get("signature"))) {
                message = "signature mismatch";
            } else {
                flag = "0";
                message = "";
                content = UUID.randomUUID().toString();
            }
        } catch (Exception e) {
            message = String.valueOf(e.getMessage());
        }
        byte[] body;
        try {
            body = new JSONObject().put("resultFlag", flag).put("errorMsg", message).put("resultContent", content)
                    .toString().getBytes("UTF-8");
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> secrets = new HashMap<String, String>();
        for (int i = 1; i < args.length; i++) {
            secrets.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        AuthServerStandIn standIn = new AuthServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8090, secrets);
        System.out.println("auth server stand-in at " + standIn.getUrl());
        Thread.currentThread().join();
    }
}
