package com.dorroro.card8;

/**
 * Adds a getStatus query returning CardStatus to the whole CardReader contract.
 */
public interface ExtendedCardReader extends CardReader {
    CardStatus getStatus();
}
