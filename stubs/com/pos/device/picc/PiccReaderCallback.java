package com.pos.device.picc;

/** Stand-in for the POS device SDK's card-search callback: a(result, cardType) ends each search. */
public interface PiccReaderCallback {
    void a(int result, int cardType);
}
