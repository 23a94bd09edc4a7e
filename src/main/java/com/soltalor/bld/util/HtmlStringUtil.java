/*
 * Builds one HTML line of the form "tag : value", with the tag darker than the value. It returns
 * an empty string when the value is null or empty.
 */
package com.soltalor.bld.util;

import android.text.TextUtils;

public class HtmlStringUtil {
    public static String getItemString(String tag, String value) {
        if (TextUtils.isEmpty(value))
            return "";
        String keyColor = "#555555";
        String valueColor = "#999999";
        String tagStr = String.format("<font color='%s'>%s</font> : ", keyColor, tag);
        String valueStr = String.format("<font color=%s>%s</font><br/>", valueColor, value);
        return tagStr + valueStr;
    }
}
