/*
 * Bundles a MacType, its KeySpec and the MAC bytes for the MAC-checked print calls in Printer2.
 */
package com.dorroro.printer4;

import com.dorroro.pinpad6.KeySpec;

public class MacData {
    private KeySpec key;
    private MacType macType;
    private byte[] mac;

    /**
     * Takes macType before key, the reverse of the field order.
     */
    public MacData(MacType macType, KeySpec key, byte[] mac) {
        this.key = key;
        this.macType = macType;
        this.mac = mac;
    }

    /**
     * Both key and mac are null here, so getKey and getMac on this instance return null.
     */
    public static final MacData empty() {
        return new MacData(MacType.MAC_NONE, null, null);
    }

    public KeySpec getKey() {
        return key;
    }

    public MacType getMacType() {
        return macType;
    }

    public byte[] getMac() {
        return mac;
    }
}
