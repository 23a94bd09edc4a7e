package com.renletro.message;

import com.branono.json.JsonObject;
import com.branono.json.JsonValue;

import java.io.UnsupportedEncodingException;

/**
 * A frame whose data is a JSON object {"HEAD":{"CODE":..},"BODY":{..}}, as
 * com.branono.protocol.JsonFrame: put and get work on BODY, the result code is HEAD.CODE.
 */
public class MapMessage extends ApduMessage {
    private JsonObject json = new JsonObject();

    private JsonObject body() {
        JsonObject body = json.getJsonObject("BODY");
        if (body == null) {
            json.put("BODY", body = new JsonObject());
        }
        return body;
    }

    public MapMessage put(String key, Object value) {
        body().put(key, value);
        return this;
    }

    public Object get(String key) {
        return body().get(key);
    }

    public Integer getResultCode() {
        JsonObject head = json.getJsonObject("HEAD");
        return head == null ? null : head.getInteger("CODE");
    }

    @Override
    public byte[] getData() {
        try {
            return json.toJsonString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    @Override
    public MapMessage setData(byte... data) {
        try {
            json = JsonValue.parse(new String(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
        return this;
    }
}
