/*
 * Placeholder taking an Android Context; both the constructor and translate throw RuntimeException
 * unconditionally.
 */
package com.dorroro.device4;

import android.content.Context;

/** 仅作为Stub */
public class Translator {
    public Translator(Context context) {
        throw new RuntimeException("Stub!");
    }
    public String translate(String s) {
        throw new RuntimeException("Stub!");
    }
}
