/*
 * Operation selector for KeyManager.buildKeyBlock; fromName needs the exact constant name, case
 * included.
 */
package com.dorroro.keymanager;

public enum KeyOperation {
    MAKE_DATA,
    CHECK_DATA;

    public static KeyOperation fromName(String name) {
        return KeyOperation.valueOf(KeyOperation.class, name);
    }

    public static KeyOperation[] copyValues() {
        return KeyOperation.values().clone();
    }
}
