package com.renletro.text;

import com.renletro.util.ByteCodec;

/** The card data as hex text, for IdentityCardZ.originalString. */
public class BytesToText {
    public static String convert(byte[] data) {
        return data == null ? null : ByteCodec.toHexString(data, 0, 0, data.length);
    }
}
