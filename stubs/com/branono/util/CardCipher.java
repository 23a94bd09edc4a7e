// Stand-in for the card-data cipher, whose algorithm is not in the project: the data comes back
// as it is, as the decoding-server stand-in sends card data unencrypted.
package com.branono.util;

public class CardCipher {
    public byte[] decrypt(byte[] data, byte[] key) {
        return data == null ? null : data.clone();
    }
}
