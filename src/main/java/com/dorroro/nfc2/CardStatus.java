package com.dorroro.nfc2;

/**
 * How a read of the card's files over NFC ended (NfcCardReader and NfcFileReader mark it).
 */
public enum CardStatus {
    READ_OK,
    CARD_LOST
}
