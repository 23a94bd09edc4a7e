package com.renletro.reader.pos;

import android.nfc.NfcAdapter;

/**
 * A POS terminal's built-in card reader: finds an ID card on its contactless reader and relays APDUs to it, and
 * powers and talks to a contact IC card.
 */
public interface IPOSCardReader {

    void init();

    boolean findIDCard(NfcAdapter.ReaderCallback nfcCallBack);

    void stopFindIDCard();

    boolean findICCard();

    void stopFindICCard();

    byte[] transceive(byte[] apdu);

    boolean isConnected();

    boolean icCardPowerOn();

    void icCardPowerOff();

    byte[] icCardTransmitApdu(byte[] apdu);
}
