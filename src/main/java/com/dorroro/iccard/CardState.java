package com.dorroro.iccard;

/**
 * The state of a card in an mPOS IC card slot, as the slot state reply gives it.
 */
public enum CardState {
    NO_CARD, CARD_INSERTED, CARD_POWERED
}
