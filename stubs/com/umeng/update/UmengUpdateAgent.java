// Stand-in for the Umeng update SDK (vendor, discontinued): its server can't be had, so every check
// reports "no update" (status 1) to the listener.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateCheckConfig(boolean checkConfig) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        if (listener != null) {
            listener.onUpdateReturned(1, null);
        }
    }

    public static void forceUpdate(Context context) {
        update(context);
    }

    public static boolean isIgnore(Context context, UpdateResponse response) {
        return response == null || context.getSharedPreferences("umeng_update", Context.MODE_PRIVATE)
                .getBoolean(response.version, false);
    }

    public static void ignoreUpdate(Context context, UpdateResponse response) {
        context.getSharedPreferences("umeng_update", Context.MODE_PRIVATE).edit()
                .putBoolean(response.version, true).apply();
    }
}
