// Stand-in for the Umeng analytics SDK (vendor, not served): keeps no statistics.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
