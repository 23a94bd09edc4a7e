/*
 * Declares a key-management device contract: storing, importing and encoding keys by CipherType,
 * reading public and private key info as CardInfo, naming keys, and building key blocks or
 * generating a main key. These last two return a KeyBlock whose KeyResult tells success or the
 * kind of failure.
 */
package com.dorroro.keymanager;

import com.dorroro.device9.CardInfo;
import com.dorroro.device9.DeviceDescriptor;

public interface KeyManager extends DeviceDescriptor {
    void storeKey(CipherType keyType, byte[] bytes);
    void importKey(CipherType keyType, byte[] bytes) throws UnsupportedOperationException;
    CardInfo getPublicKey();
    CardInfo getPrivateKey();
    String encodeKey(CipherType keyType, byte[] bytes);
    void setKeyName(String name);
    byte[] getKeyData();

    @Deprecated
    void importLegacyKey(byte[] bytes);
    @Deprecated
    void saveKey(byte[] bytes);
    @Deprecated
    void loadKey(byte[] bytes) throws UnsupportedOperationException;

    KeyBlock buildKeyBlock(KeyOperation keyOperation, KeyAlgorithm algorithm, int majorVersion, int minorVersion, byte[] algorithmInfo, byte[] validationInfo, byte[] keyData);
    KeyBlock generateMainKey(int algorithm, int lenBits, int usage);
}
