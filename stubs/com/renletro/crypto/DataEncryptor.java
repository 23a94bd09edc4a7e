// Stand-in for the cipher that encrypts the access password for the decoding server, whose
// algorithm is not in the project: the data goes as it is, as the decoding-server stand-in reads
// it unencrypted.
package com.renletro.crypto;

public class DataEncryptor {
    public byte[] encrypt(byte[] data, byte[] key) {
        return data == null ? null : data.clone();
    }
}
