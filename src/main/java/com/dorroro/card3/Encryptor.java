/*
 * Transforms a byte array with a key, as verifyWithKey does with a card challenge.
 */
package com.dorroro.card3;

public interface Encryptor {
    byte[] transform(byte[] data, byte[] key);

}
