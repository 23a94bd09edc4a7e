package com.branono.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Collection;
import java.util.Map;

/**
 * A JSON object (JsonObject) or array (ParamList), kept as org.json values.
 */
public abstract class JsonValue {

    /**
     * Parses JSON text into a JsonObject or a ParamList; the caller's type picks which one it
     * expects.
     */
    @SuppressWarnings("unchecked")
    public static <T extends JsonValue> T parse(String text) {
        try {
            return (T) wrap(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public abstract String toJsonString();

    @Override
    public String toString() {
        return toJsonString();
    }

    /** org.json objects and arrays become JsonObject and ParamList; JSONObject.NULL becomes null. */
    static Object wrap(Object value) {
        if (value instanceof JSONObject) return new JsonObject((JSONObject) value);
        if (value instanceof JSONArray) return new ParamList((JSONArray) value);
        if (value == JSONObject.NULL) return null;
        return value;
    }

    /** The reverse of wrap, for values put into this API, maps and collections included. */
    static Object unwrap(Object value) {
        if (value instanceof JsonObject) return ((JsonObject) value).json;
        if (value instanceof ParamList) return ((ParamList) value).json;
        if (value instanceof Map) return new JSONObject((Map) value);
        if (value instanceof Collection) return new JSONArray((Collection) value);
        return value == null ? JSONObject.NULL : value;
    }
}
