package com.dorroro.activity;

import android.content.Context;

import com.dorroro.language.LanguageUtils;

/**
 * The base of the JavaScript bridges: the context they run in and the checks of the parameters a
 * page passes. A failed check throws with the parameter's name, which the page gets as the error.
 */
public class BaseBridge {
    protected Context context;

    protected void checkNotNull(Object value, String name) throws Exception {
        if (value == null) {
            throw new Exception(LanguageUtils.getInstance().localize(name + "不可为null", name + " cannot be null"));
        }
    }

    protected void checkMin(long value, String name, long min) throws Exception {
        if (value < min) {
            throw new Exception(LanguageUtils.getInstance().localize(name + "不能小于" + min + ":" + value,
                    name + " cannot be less than " + min + ":" + value));
        }
    }

    protected void checkMax(long value, String name, long max) throws Exception {
        if (value > max) {
            throw new Exception(LanguageUtils.getInstance().localize(name + "不能大于" + max + ":" + value,
                    name + " cannot be greater than " + max + ":" + value));
        }
    }

    protected void checkEquals(long value, String name, long expected) throws Exception {
        if (value != expected) {
            throw new Exception(LanguageUtils.getInstance().localize(name + "必须为" + expected + ":" + value,
                    name + " must be " + expected + ":" + value));
        }
    }

    /** value must be one of allowed. */
    protected void checkParam(int value, String name, int[] allowed) throws Exception {
        for (int a : allowed) {
            if (a == value) {
                return;
            }
        }
        throw new Exception(LanguageUtils.getInstance().localize(name + "取值非法:" + value, name + " is invalid:" + value));
    }
}
