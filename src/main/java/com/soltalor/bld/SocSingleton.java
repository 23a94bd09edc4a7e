/*
 * Keeps a single soc object for the process, created eagerly when the class loads. Each codestr
 * call is forwarded to it with the same two arguments, and its JSONObject result is returned
 * unchanged.
 */
package com.soltalor.bld;

import com.robot.idcard.soc;

import org.json.JSONObject;

public class SocSingleton {
    private soc socInstance;
    private static final SocSingleton ourInstance = new SocSingleton();

    public static SocSingleton getInstance() {
        return ourInstance;
    }

    private SocSingleton() {
        if (null == socInstance) {
            socInstance = new soc();
        }
    }

    public JSONObject codestr(String in, String val) {
        return socInstance.codestr(in, val);
    }
}
