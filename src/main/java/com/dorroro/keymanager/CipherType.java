/*
 * Tells KeyManager calls whether key bytes are symmetric or asymmetric; fromName needs an exact
 * constant name.
 */
package com.dorroro.keymanager;

public enum CipherType {
    SYMMETRIC,
    ASYMMETRIC;

    public static CipherType fromName(String name) {
        return CipherType.valueOf(CipherType.class, name);
    }

    public static CipherType[] copyValues() {
        return CipherType.values().clone();
    }
}
