/*
 * Three key type constants for the pinpad package; fromName needs the exact constant name, case
 * included.
 */
package com.dorroro.pinpad6;

public enum KeyType2 {
    TRANSFERKEY_TYPE,
    MAINKEY_TYPE,
    NOKEY_TYPE;

    public static KeyType2 fromName(String name) {
        return KeyType2.valueOf(KeyType2.class, name);
    }

    public static KeyType2[] copyValues() {
        return KeyType2.values().clone();
    }
}
