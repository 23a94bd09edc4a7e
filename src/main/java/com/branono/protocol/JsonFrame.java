/*
 * Carries a JSON document with HEAD and BODY members as the payload of a Frame. getData serialises
 * the document in the chosen charset, so Frame.toBytes sends JSON text. setData replaces the
 * document with the parsed bytes, so Frame.parseFrom fills it. The body helpers work only while
 * BODY is an object.
 */
package com.branono.protocol;

import android.util.Log;

import com.branono.json.JsonObject;
import com.branono.json.JsonValue;

import java.io.UnsupportedEncodingException;

public class JsonFrame extends Frame {
    protected JsonObject json = new JsonObject();
    protected String charset = "UTF-8";

    public JsonFrame() {
        this("UTF-8");
    }

    public JsonFrame(String charset) {
        this.charset = charset;
    }

    private JsonObject getHead() {
        // Creates and stores an empty HEAD on first use.
        JsonObject head = json.getJsonObject("HEAD");
        if (head == null)
            json.put("HEAD", head = new JsonObject());
        return head;
    }

    public JsonFrame setBody(JsonObject body) {
        json.put("BODY", body);
        return this;
    }

    public JsonFrame putBodyValue(String key, Object value) {
        JsonValue body = this.getBody();
        if (body == null) {
            // Creates BODY when it is absent so a value can be added.
            this.setBody((JsonObject) (body = new JsonObject()));
        }
        if (body instanceof JsonObject) {
            ((JsonObject) body).put(key, value);
        } else {
            throw new RuntimeException("不能将值设置到 JSONArray 对象");
        }
        return this;
    }

    public Object getBodyValue(String key) {
        JsonValue body = this.getBody();
        if (body == null) return null;
        if (body instanceof JsonObject) {
            return ((JsonObject) body).get(key);
        } else {
            throw new RuntimeException("不能从 JSONArray 对象获取值");
        }
    }

    @Override
    public byte[] getData() {
        try {
            return json.toJsonString().getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            // On an unknown charset the error is logged and an empty payload is returned.
            Log.e("", e.getMessage());
        }
        return new byte[0];
    }

    @Override
    public Frame setData(byte... data) {
        try {
            json = JsonValue.parse(new String(data, charset));
        } catch (UnsupportedEncodingException e) {
            // On an unknown charset the previous document is kept.
            Log.e("", e.getMessage());
        }
        return this;
    }

    public Integer getCode() {
        // Reads CODE from HEAD, creating an empty HEAD if none exists.
        return getHead().getInt("CODE");
    }

    public JsonValue getBody() {
        return (JsonValue) json.get("BODY");
    }
}
