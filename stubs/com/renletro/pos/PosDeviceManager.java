package com.renletro.pos;

import android.os.Bundle;

import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.utils.PosByteArray;
import com.renletro.listener.CardSearchListener;

/**
 * Stand-in for the POS device SDK's device manager (the terminal can't be had). Its card reader
 * hands on to the terminal's card service through com.pos.sdk's PosCardManager: a search opens the
 * contactless reader and waits for a card, and APDUs go to the contactless card.
 */
public class PosDeviceManager {
    private static final PosDeviceManager INSTANCE = new PosDeviceManager();
    private final CardReader cardReader = new CardReader();

    public static PosDeviceManager getInstance() {
        return INSTANCE;
    }

    public CardReader getCardReader() {
        return cardReader;
    }

    public static class CardReader {
        private PosCardManager.EventListener searchListener;

        /** Starts a search of up to timeoutMs; the listener hears of the card found or the failure. */
        public void searchCard(int timeoutMs, final CardSearchListener listener) throws Exception {
            final PosCardManager manager = PosCardManager.getDefault();
            cancelSearchCard();
            if (manager.open(PosCardManager.POSCARD_READER_CATEGORY_PICC, null) != 0) {
                throw new Exception("card reader open failed");
            }
            searchListener = new PosCardManager.EventListener() {
                @Override
                public void onCardDetected(PosCardManager m, int cardType) {
                    m.unregisterListener(this);
                    listener.onSuccess(cardType);
                }

                @Override
                public void onError(PosCardManager m, int error, int extra) {
                    m.unregisterListener(this);
                    listener.onError(error, error == PosCardManager.POSCARD_ERROR_DETECT_TIMEOUT ? "timeout" : "detect error");
                }
            };
            manager.registerListener(searchListener);
            Bundle options = new Bundle();
            options.putInt(PosCardManager.PICCCARD_READER_KEY_MODE, PosCardManager.PICCCARD_READER_DETECT_CARD_MODE_EMV);
            manager.detectCard(options, timeoutMs);
        }

        public void cancelSearchCard() {
            if (searchListener != null) {
                PosCardManager manager = PosCardManager.getDefault();
                manager.unregisterListener(searchListener);
                manager.close();
                searchListener = null;
            }
        }

        /** Sends apdu to the contactless card; the reply is in the result's buffer. */
        public PosByteArray transmitApdu(byte[] apdu) throws Exception {
            PosByteArray response = new PosByteArray();
            if (PosCardManager.getDefault().PiccCardTransmitCmd(apdu, response) < 0) {
                throw new Exception("card exchange failed");
            }
            return response;
        }
    }
}
