package com.branono.reader;

import android.os.Build;

/**
 * Which RFCOMM socket ConnectThread opens: the insecure service-record socket where the phone has
 * one (API 10 and later), the secure one before that.
 */
final class DeviceCompat {
    private DeviceCompat() {
    }

    static boolean shouldUseFixChannel() {
        return false;
    }

    static boolean shouldUseSecure() {
        return Build.VERSION.SDK_INT < 10;
    }
}
