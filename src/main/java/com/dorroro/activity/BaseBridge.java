package com.dorroro.activity;

import android.content.Context;

/**
 * The base of the JavaScript bridges: the context they run in and the checks of the parameters a
 * page passes.
 */
public class BaseBridge {
    protected Context context;
}
