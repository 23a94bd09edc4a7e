/*
 * Tells whether a card is held in the reader or absent, with exact-name lookup and a fresh array
 * of all values.
 */
package com.dorroro.device9;

public enum CardPosition {
    HOLD,
    NOT_IN;

    public static CardPosition fromName(String name) {
        return Enum.valueOf(CardPosition.class, name);
    }

    public static CardPosition[] allValues() {
        return values().clone();
    }

}
