/*
 * MAC algorithm selectors: five base modes, then DISPERSE_ and DISPERSE_DOUBLE_ forms of four of
 * them, MAC_CBC having neither. fromName needs an exact constant name.
 */
package com.dorroro.pinpad6;

public enum MacAlgorithm {
    MAC_X99,
    MAC_X919,
    MAC_ECB,
    MAC_9606,
    MAC_CBC,
    DISPERSE_MAC_X99,
    DISPERSE_MAC_X919,
    DISPERSE_MAC_ECB,
    DISPERSE_MAC_9606,
    DISPERSE_DOUBLE_MAC_X99,
    DISPERSE_DOUBLE_MAC_X919,
    DISPERSE_DOUBLE_MAC_ECB,
    DISPERSE_DOUBLE_MAC_9606;

    public static MacAlgorithm fromName(String name) {
        return MacAlgorithm.valueOf(MacAlgorithm.class, name);
    }

    public static MacAlgorithm[] copyValues() {
        return MacAlgorithm.values().clone();
    }
}
