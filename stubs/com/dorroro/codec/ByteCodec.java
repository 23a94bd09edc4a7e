// Stand-in: BouncyCastle's Base64 encoder under the name the rsa code imports; bcprov does the work.
package com.dorroro.codec;

import org.bouncycastle.util.encoders.Base64;

public class ByteCodec {
    public static byte[] convert(byte[] data) {
        return Base64.encode(data);
    }

    public static byte[] parse(String data) {
        return Base64.decode(data);
    }
}
