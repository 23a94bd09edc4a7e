package com.pos.device.picc;

import com.pos.device.SDKException;

/**
 * Stand-in for the POS device SDK's contactless reader (a device that can't be had here). Its
 * field stays empty: each search ends after its timeout with SEARCH_NO_CARD, unless it is stopped
 * first.
 */
public class PiccReader {
    public static final int SEARCH_NO_CARD = -1;
    private static final PiccReader INSTANCE = new PiccReader();
    private Thread search;

    public static PiccReader getInstance() {
        return INSTANCE;
    }

    public synchronized void startSearchCard(final int timeoutMs, byte[] cardTypes, final PiccReaderCallback callback) {
        stopSearchCard();
        search = new Thread(() -> {
            try {
                Thread.sleep(timeoutMs);
                callback.a(SEARCH_NO_CARD, 0);
            } catch (InterruptedException stopped) {
                // the search was stopped: no report
            }
        }, "picc-search");
        search.setDaemon(true);
        search.start();
    }

    public synchronized void stopSearchCard() {
        if (search != null) {
            search.interrupt();
            search = null;
        }
    }

    public void release() throws SDKException {
        stopSearchCard();
    }
}
