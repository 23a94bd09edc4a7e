package com.branono.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObject extends JsonValue {
    final JSONObject json;

    public JsonObject() {
        this(new JSONObject());
    }

    JsonObject(JSONObject json) {
        this.json = json;
    }

    public JsonObject put(String key, Object value) {
        try {
            json.put(key, unwrap(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return this;
    }

    /** Null when the key is absent; objects and arrays come back as JsonObject and ParamList. */
    public Object get(String key) {
        return wrap(json.opt(key));
    }

    public JsonObject getJsonObject(String key) {
        Object value = get(key);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    /** 0 when the key is absent or not a number. */
    public int getInt(String key) {
        return json.optInt(key, 0);
    }

    /** Null when the key is absent or not a number. */
    public Integer getInteger(String key) {
        Object value = get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof String) {
            try {
                return Integer.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public String toJsonString() {
        return json.toString();
    }
}
