package com.dorroro.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes a scan screen that has seen no decode activity for five minutes.
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        this.finisher = new Runnable() {
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void close() {
        handler.removeCallbacks(finisher);
    }
}
