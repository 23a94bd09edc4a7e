package com.robot.idcard;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the ID-card upload library com.robot.idcard (vendor, not served): codestr posts the
 * card's JSON to the upload address the backend gave and answers the server's JSON reply; an
 * address that can't be reached or a reply that isn't JSON gives an empty object.
 */
public class soc {

    public JSONObject codestr(String in, String val) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(val).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(in.getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream body = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = body.read(buffer)) > 0) {
                reply.write(buffer, 0, n);
            }
            body.close();
            return new JSONObject(reply.toString("UTF-8"));
        } catch (java.io.IOException | JSONException | IllegalArgumentException e) {
            return new JSONObject();
        }
    }
}
