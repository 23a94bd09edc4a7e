package com.ct.xb.common.util;

import android.content.Context;

public class AppUtil {

    /** The app's version name, or "" when it can't be read. */
    public static String getCurAppVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
