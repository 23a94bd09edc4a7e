package com.branono.json;

import org.json.JSONArray;

public class ParamList extends JsonValue {
    final JSONArray json;

    public ParamList() {
        this(new JSONArray());
    }

    ParamList(JSONArray json) {
        this.json = json;
    }

    public ParamList add(Object value) {
        json.put(unwrap(value));
        return this;
    }

    /** The entry at index as an object; null when it is not one. */
    public JsonObject get(int index) {
        Object value = wrap(json.opt(index));
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    public int size() {
        return json.length();
    }

    @Override
    public String toJsonString() {
        return json.toString();
    }
}
