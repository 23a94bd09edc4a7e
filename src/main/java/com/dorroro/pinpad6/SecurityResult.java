/*
 * Result codes for pinpad security calls: SUCCESS, a generic FAILED and five specific errors.
 * toString is not overridden, so it gives the constant name.
 */
package com.dorroro.pinpad6;

public enum SecurityResult {
    SUCCESS,
    FAILED,
    PKLENGTH_ERROR,
    MAC_ERROR,
    UNKNOWPKINDEX_ERROR,
    UNKNOWMKINDEX_ERROR,
    PKDATALENGTH_ERROR;

    public static SecurityResult fromName(String name) {
        return SecurityResult.valueOf(SecurityResult.class, name);
    }

    public static SecurityResult[] copyValues() {
        return SecurityResult.values().clone();
    }
}
