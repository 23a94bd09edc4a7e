/*
 * Creates one SharedPreferenceStorage on first use and returns that same object on every call.
 * Only the first call's context is used, and later contexts are ignored.
 */
package com.soltalor.jdtx;

import android.content.Context;

import com.soltalor.jdcommunication.data.prefs.SharedPreferenceStorage;

public class SharedPreferenceProvider {

    private static final SharedPreferenceProvider ourInstance = new SharedPreferenceProvider();

    private SharedPreferenceStorage sharedPreferenceStorage;

    public static SharedPreferenceStorage getInstance(Context context) {
        if (ourInstance.sharedPreferenceStorage == null) {
            ourInstance.sharedPreferenceStorage = new SharedPreferenceStorage(context);
        }
        return ourInstance.sharedPreferenceStorage;
    }

    private SharedPreferenceProvider() {
    }
}
