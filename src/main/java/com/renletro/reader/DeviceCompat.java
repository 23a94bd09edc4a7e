package com.renletro.reader;

/**
 * Which RFCOMM socket ConnectThread opens, as com.branono.reader.DeviceCompat: the secure
 * service-record socket; no phone that needs the fixed channel or the insecure socket is listed.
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
