/*
 * Tells whether USB is plugged in; fromName resolves the exact constant name through Enum.valueOf.
 */
package com.dorroro.device9;

public enum UsbState {
    USB_UNPLUGGED,
    USB_PLUGGED;

    public static UsbState fromName(String name) {
        return UsbState.valueOf(UsbState.class, name);
    }

    public static UsbState[] allValues() {
        return UsbState.values().clone();
    }
}
