/*
 * Decodes a BCD-packed account number into a masked string for SecureTrackReadResult; it only
 * decodes, and encoding throws.
 */
package com.dorroro.magcard2;

import com.dorroro.codec2.Serializer;
import com.dorroro.util4.ByteConverter;

public class MaskedPanCodec implements Serializer {
    @Override
    public Object deserialize(byte[] bytes, int offset, int length) throws Exception {
        // Reads the bytes as length*2 digits, two per byte; if they come back as
        // 621483EEEEEE1234FFFF, each E becomes * and the first F ends the number, giving
        // 621483******1234.
        String hex = ByteConverter.bcdToString(bytes, offset, length * 2, false);
        String pan = hex.replace('E', '*');
        int index = pan.indexOf('F');
        if (index >= 0) {
            pan = pan.substring(0, index);
        }
        return pan;
    }

    @Override
    public byte[] serialize(Object bean) throws Exception {
        throw new UnsupportedOperationException("not supported this method!");
    }
}
