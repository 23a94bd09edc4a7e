/*
 * Algorithm selector passed to KeyManager.buildKeyBlock; fromName needs the exact constant name,
 * case included.
 */
package com.dorroro.keymanager;

public enum KeyAlgorithm {
    ECB_TDES,
    PUBLIC_KEY,
    PRIVATE_KEY;

    public static KeyAlgorithm fromName(String name) {
        return KeyAlgorithm.valueOf(KeyAlgorithm.class, name);
    }

    public static KeyAlgorithm[] copyValues() {
        return KeyAlgorithm.values().clone();
    }
}
