/*
 * Common request parameters pre-filled with the OS, version "2.0", serial, device model, IMEI, app
 * package, source code and Android release.
 */
package com.melvera.sdkx.base;

import android.os.Build;

import java.util.HashMap;

public class ParamMap extends HashMap<String, String> {

    public ParamMap() {
        put("os", "android");
        put("version", "2.0");
        put("sn", App.getSN());
        put("phone", Build.MODEL);
        put("imei", App.getImei());
        put("appId", App.getAppPkgName());
        put("appSourceCode", App.getSourceCode());
        put("sysVersion", Build.VERSION.RELEASE);
    }

    @Override
    public String put(String key, String value) {
        // Stores an empty string in place of null for values added through put, including the
        // constructor's.
        return super.put(key, value == null ? "" : value);
    }
}
