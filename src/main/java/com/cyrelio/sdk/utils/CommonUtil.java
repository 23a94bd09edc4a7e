package com.cyrelio.sdk.utils;

import org.json.JSONObject;

/** Values of the server's JSON messages, with a default when the key is missing. */
public class CommonUtil {

    public static String GetJsonStringValue(JSONObject json, String key) {
        return json.optString(key, null);
    }

    public static int GetJsonIntValue(JSONObject json, String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    public static long GetJsonLongValue(JSONObject json, String key, long defaultValue) {
        return json.optLong(key, defaultValue);
    }
}
