package com.branono.reader;

/**
 * Which RFCOMM socket ConnectThread opens. The secure service-record socket is the default; the
 * fixed channel and the insecure socket are for phones known to fail with it, and no such phone
 * is listed.
 */
final class DeviceCompat {
    private DeviceCompat() {
    }

    static boolean shouldUseFixChannel() {
        return false;
    }

    static boolean shouldUseSecure() {
        return true;
    }
}
