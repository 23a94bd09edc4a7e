/*
 * Lists how the device is charging; fromName throws IllegalArgumentException for an unknown name,
 * and allValues returns a fresh array callers may change.
 */
package com.dorroro.device9;

public enum ChargeMode {

    UNCHARGED,
    CHARGE_OVER_USB,
    QUICK_CHARGER_OVER_USB,
    CHARGE_OVER_ADAPTER;

    public static ChargeMode fromName(String name) {
        return Enum.valueOf(ChargeMode.class, name);
    }

    public static ChargeMode[] allValues() {
        return values().clone();
    }

}
