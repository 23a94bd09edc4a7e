package com.ct.xb.idcardscan;

import android.content.Context;

import lib.common.PreferenceUtils;

/**
 * The Kaer reader server's settings, kept in the preferences; the default address is this
 * machine, the other defaults are Constant's.
 */
public class Utils {

    public static String getIp(Context context) {
        return PreferenceUtils.getStringValue(context, "kaer_ip", "localhost");
    }

    public static int getPort(Context context) {
        return Integer.parseInt(PreferenceUtils.getStringValue(context, "kaer_port", String.valueOf(Constant.port)));
    }

    public static String getAccount(Context context) {
        return PreferenceUtils.getStringValue(context, "kaer_account", Constant.acc);
    }

    public static String getPassword(Context context) {
        return PreferenceUtils.getStringValue(context, "kaer_password", Constant.pwd);
    }

    public static boolean getIsWss(Context context) {
        return PreferenceUtils.getBooleanValue(context, "kaer_wss", false);
    }
}
