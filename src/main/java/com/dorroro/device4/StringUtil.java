/*
 * Placeholder: the constructor and static compare both throw RuntimeException on every call.
 */
package com.dorroro.device4;

/** 仅作为Stub */
public class StringUtil {
    public StringUtil() {
        throw new RuntimeException("Stub!");
    }

    public static int compare(String s, String t) {
        throw new RuntimeException("Stub!");
    }
}
