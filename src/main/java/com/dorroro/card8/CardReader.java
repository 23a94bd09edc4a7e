/*
 * Declares the operations of a card reader device on top of DeviceDescriptor: waiting for a card
 * of an accepted type, MIFARE key selection and loading, key and value writes, block reads and
 * writes, raw transceive with a timeout, and key verification, with several calls reporting
 * through CardStatus.
 */
package com.dorroro.card8;

import com.dorroro.device9.DeviceDescriptor;

import java.util.concurrent.TimeUnit;

public interface CardReader extends DeviceDescriptor {
    /**
     * The accepted types come as an array, so one wait can accept several CardType constants at
     * once.
     */
    CardStatus waitForCard(CardType[] acceptableCardTypes, int retryCount, TimeUnit timeUnit);

    void setCardId(byte[] data);
    void selectKeyType(MifareKeyType keyType, int blockNum);
    void writeData(MifareKeyType keyType, byte[] key, int block);
    void loadKey(int block, byte[] key);
    void writeDataWithKey(MifareKeyType keyType, byte[] oldkey, int block, byte[] key);
    void setKey(MifareKeyType keyType, int block, byte[] key);
    byte[] getUid();
    void writeValue(int block, byte[] value);
    void writeBlock(int block, byte[] data);
    byte[] readBlock(int blockNum);
    void setRetryCount(int count);
    byte[] transceive(byte[] data, long timeout, TimeUnit timeUnit);

    /**
     * verifyKey below takes the same card type and millisecond timeout as these two deprecated
     * calls.
     */
    @Deprecated
    CardStatus authenticate(CardType cardType, int timeoutInMilliSeconds);
    @Deprecated
    CardStatus authenticateWithKey(CardType cardType, int timeoutInMilliSeconds, String key);
    CardStatus verifyKey(CardType cardType, int timeoutInMilliSeconds);
}
