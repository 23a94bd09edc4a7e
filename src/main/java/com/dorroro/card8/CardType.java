/*
 * Card types a reader can be told to accept; fromName needs the exact constant name.
 */
package com.dorroro.card8;

public enum CardType {
    ACARD,
    BCARD,
    M1CARD;

    public static CardType fromName(String name) {
        return CardType.valueOf(CardType.class, name);
    }

    public static CardType[] copyValues() {
        return CardType.values().clone();
    }
}
